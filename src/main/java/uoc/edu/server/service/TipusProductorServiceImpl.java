/*
 * Answers GWT remote calls for TipusProductor records: full and paged listing, saving and
 * deletion, each passed unchanged to a TipusProductorDAO. The DAO is autowired from the Spring
 * context by the inherited init or set through the setter. Until one of them runs, every call
 * fails with NullPointerException.
 */
package uoc.edu.server.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import uoc.edu.client.service.TipusProductorService;
import uoc.edu.server.dao.TipusProductorDAO;
import uoc.edu.shared.model.TipusProductor;

/**
 * Servei que serveix les peticions referents als <code>TipusProductor</code>
 *
 */
public class TipusProductorServiceImpl extends SpringGwtServlet implements
		TipusProductorService {

	@Autowired
	private TipusProductorDAO tipusProductorDAO;
	
	@Override
	public PagingLoadResult<TipusProductor> getAll(PagingLoadConfig config)
			throws IllegalArgumentException {
		return tipusProductorDAO.getAll(config);
	}

	/**
	 * Single entry point for inserting and updating, leaving the DAO to tell the two apart.
	 */
	@Override
	public void save(TipusProductor tipusProductor) throws IllegalArgumentException {
		tipusProductorDAO.save(tipusProductor);
	}

	@Override
	public void delete(TipusProductor tipusProductor) throws IllegalArgumentException {
		tipusProductorDAO.delete(tipusProductor);
	}

	public TipusProductorDAO getTipusProductorDAO() {
		return tipusProductorDAO;
	}

	public void setTipusProductorDAO(TipusProductorDAO tipusProductorDAO) {
		this.tipusProductorDAO = tipusProductorDAO;
	}

	@Override
	public List<TipusProductor> getAll() throws IllegalArgumentException {
		return tipusProductorDAO.getAll();
	}
}
