/*
 * Runs one search across three kinds of marker (XCS, Productor and Esdeveniment) and returns them
 * as a single list of SearchResult. Each DAO gets the same SearchConfig, and the service only
 * concatenates their answers. The three DAOs are autowired by the inherited init.
 */
package uoc.edu.server.service;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import uoc.edu.client.service.SearchService;
import uoc.edu.server.dao.EsdevenimentDAO;
import uoc.edu.server.dao.ProductorDAO;
import uoc.edu.server.dao.XcsDAO;
import uoc.edu.shared.model.SearchConfig;
import uoc.edu.shared.model.SearchResult;

/**
 * Servei que serveix les peticions referents a les cerques
 * 
 */
public class SearchServiceImpl extends SpringGwtServlet implements SearchService {

	@Autowired
	private XcsDAO xcsDAO;
	@Autowired
	private ProductorDAO productorDAO;
	@Autowired
	private EsdevenimentDAO esdevenimentDAO;

	@Override
	public List<SearchResult> search(SearchConfig searchConfig)
			throws IllegalArgumentException {
		
		// Results keep DAO order: all XCS markers first, then producers, then events, with no
		// sorting or duplicate removal. If one DAO throws, nothing is returned.
		List<SearchResult> result = new ArrayList<SearchResult>();
		result.addAll(xcsDAO.getAllMarkers(searchConfig));
		result.addAll(productorDAO.getAllMarkers(searchConfig));
		result.addAll(esdevenimentDAO.getAllMarkers(searchConfig));
		
		return result;
	}
	
	public XcsDAO getXcsDAO() {
		return xcsDAO;
	}

	public void setXcsDAO(XcsDAO xcsDAO) {
		this.xcsDAO = xcsDAO;
	}

	public ProductorDAO getProductorDAO() {
		return productorDAO;
	}

	public void setProductorDAO(ProductorDAO productorDAO) {
		this.productorDAO = productorDAO;
	}

	public EsdevenimentDAO getEsdevenimentDAO() {
		return esdevenimentDAO;
	}

	public void setEsdevenimentDAO(EsdevenimentDAO esdevenimentDAO) {
		this.esdevenimentDAO = esdevenimentDAO;
	}

}
