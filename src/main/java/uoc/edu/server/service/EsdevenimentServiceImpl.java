/*
 * Answers GWT remote calls for Esdeveniment records. Paged listing, full listing and deletion all
 * go straight to an EsdevenimentDAO with no extra logic. The DAO is injected when the inherited
 * init autowires this servlet from the Spring context, so a call made before init would find it
 * null.
 */
package uoc.edu.server.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import uoc.edu.client.service.EsdevenimentService;
import uoc.edu.server.dao.EsdevenimentDAO;
import uoc.edu.shared.model.Esdeveniment;

/**
 * Servei que serveix les peticions referents als <code>Esdeveniments</code>
 * 
 */
public class EsdevenimentServiceImpl extends SpringGwtServlet implements EsdevenimentService {

	@Autowired
	private EsdevenimentDAO esdevenimentDAO;
	
	/**
	 * The paging config from the GXT grid is passed through untouched, and the result is whatever
	 * page the DAO returns for it.
	 */
	@Override
	public PagingLoadResult<Esdeveniment> getAll(PagingLoadConfig config)
			throws IllegalArgumentException {
		return esdevenimentDAO.getAll(config);
	}

	@Override
	public void delete(Esdeveniment esdeveniment) throws IllegalArgumentException {
		esdevenimentDAO.delete(esdeveniment);
	}

	
	public EsdevenimentDAO getEsdevenimentDAO() {
		return esdevenimentDAO;
	}

	public void setEsdevenimentDAO(EsdevenimentDAO esdevenimentDAO) {
		this.esdevenimentDAO = esdevenimentDAO;
	}

	@Override
	public List<Esdeveniment> getAll() throws IllegalArgumentException {
		return esdevenimentDAO.getAll();
	}

}
