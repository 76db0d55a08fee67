/*
 * Answers GWT remote calls for TipusEsdeveniment records: full and paged listing, saving and
 * deletion, each passed unchanged to a TipusEsdevenimentDAO. The DAO is autowired from the Spring
 * context by the inherited init, and the setter can replace it. Until one of them runs, every call
 * fails with NullPointerException.
 */
package uoc.edu.server.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import uoc.edu.client.service.TipusEsdevenimentService;
import uoc.edu.server.dao.TipusEsdevenimentDAO;
import uoc.edu.shared.model.TipusEsdeveniment;

/**
 * Servei que serveix les peticions referents als <code>TipusEsdeveniment</code>
 *
 */
public class TipusEsdevenimentServiceImpl extends SpringGwtServlet implements
		TipusEsdevenimentService {

	@Autowired
	private TipusEsdevenimentDAO tipusEsdevenimentDAO;
	
	/**
	 * Paged form for GXT grids, while the no-argument getAll below returns the whole list.
	 */
	@Override
	public PagingLoadResult<TipusEsdeveniment> getAll(PagingLoadConfig config)
			throws IllegalArgumentException {
		return tipusEsdevenimentDAO.getAll(config);
	}

	@Override
	public void save(TipusEsdeveniment tipusEsdeveniment) throws IllegalArgumentException {
		tipusEsdevenimentDAO.save(tipusEsdeveniment);
	}

	@Override
	public void delete(TipusEsdeveniment tipusEsdeveniment) throws IllegalArgumentException {
		tipusEsdevenimentDAO.delete(tipusEsdeveniment);
	}
	
	public TipusEsdevenimentDAO getTipusEsdevenimentDAO() {
		return tipusEsdevenimentDAO;
	}

	public void setTipusEsdevenimentDAO(TipusEsdevenimentDAO tipusEsdevenimentDAO) {
		this.tipusEsdevenimentDAO = tipusEsdevenimentDAO;
	}

	@Override
	public List<TipusEsdeveniment> getAll() throws IllegalArgumentException {
		return tipusEsdevenimentDAO.getAll();
	}

}
