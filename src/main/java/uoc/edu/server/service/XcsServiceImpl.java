/*
 * Answers GWT remote calls for XCS records and for the set of Productor linked to each XCS.
 * Listing and deletion go to XcsDAO. The links use XcsProductorDAO, which lists the source and
 * target producers for one XCS and receives the delete and create calls from saveProductors. Both
 * DAOs are autowired by the inherited init.
 */
package uoc.edu.server.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import uoc.edu.client.service.XcsService;
import uoc.edu.server.dao.XcsDAO;
import uoc.edu.server.dao.XcsProductorDAO;
import uoc.edu.shared.model.Productor;
import uoc.edu.shared.model.XCS;

/**
 * Servei que serveix les peticions referents als <code>XCS</code>
 * 
 */
public class XcsServiceImpl extends SpringGwtServlet implements XcsService {

	@Autowired
	private XcsDAO xcsDAO;
	@Autowired
	private XcsProductorDAO xcsProductorDAO;
	
	@Override
	public PagingLoadResult<XCS> getAll(PagingLoadConfig config)
			throws IllegalArgumentException {
		return xcsDAO.getAll(config);
	}

	@Override
	public void delete(XCS xcs) throws IllegalArgumentException {
		xcsDAO.delete(xcs);
	}

	@Override
	public List<Productor> getAllProductorsSource(Integer idXcs)
			throws IllegalArgumentException {
		return xcsProductorDAO.getAllSource(idXcs);
	}

	@Override
	public List<Productor> getAllProductorsTarget(Integer idXcs)
			throws IllegalArgumentException {
		return xcsProductorDAO.getAllTarget(idXcs);
	}

	/**
	 * Deletes before it creates, so a producer in both lists stays linked, and an exists check
	 * guards each write so unchanged links cause no write. Example: XCS 3 is linked to producers 5
	 * and 6, with notSelected [6] and selected [5,8]; this deletes (3,6), skips 5 and creates
	 * (3,8).
	 */
	@Override
	public void saveProductors(List<Productor> notSelected,
			List<Productor> selected, Integer idXcs)
			throws IllegalArgumentException {
		for (Productor productor: notSelected) {
			if (xcsProductorDAO.exists(idXcs, productor.getId())) {
				xcsProductorDAO.delete(idXcs, productor.getId());
			}
		}
		for (Productor productor: selected) {
			if (!xcsProductorDAO.exists(idXcs, productor.getId())) {
				xcsProductorDAO.create(idXcs, productor.getId());
			}
		}
	}

	public XcsDAO getXcsDAO() {
		return xcsDAO;
	}

	public void setXcsDAO(XcsDAO xcsDAO) {
		this.xcsDAO = xcsDAO;
	}

	public XcsProductorDAO getXcsProductorDAO() {
		return xcsProductorDAO;
	}

	public void setXcsProductorDAO(XcsProductorDAO xcsProductorDAO) {
		this.xcsProductorDAO = xcsProductorDAO;
	}

	@Override
	public List<XCS> getAll() throws IllegalArgumentException {
		return xcsDAO.getAll();
	}
}
