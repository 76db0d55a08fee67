/*
 * Answers GWT remote calls for Producte records, offering full and paged listing, saving and
 * deletion. Each method hands off in one line to a ProducteDAO that the inherited init autowires
 * from the Spring context, so any validation or error comes from the DAO.
 */
package uoc.edu.server.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import uoc.edu.client.service.ProducteService;
import uoc.edu.server.dao.ProducteDAO;
import uoc.edu.shared.model.Producte;

/**
 * Servei que serveix les peticions referents als <code>Productes</code>
 * 
 */
public class ProducteServiceImpl extends SpringGwtServlet implements ProducteService {

	@Autowired
	private ProducteDAO producteDAO;

	@Override
	public List<Producte> getAll() throws IllegalArgumentException {
		return producteDAO.getAll();
	}
	
	public ProducteDAO getProducteDAO() {
		return producteDAO;
	}

	public void setProducteDAO(ProducteDAO producteDAO) {
		this.producteDAO = producteDAO;
	}

	@Override
	public PagingLoadResult<Producte> getAll(PagingLoadConfig config)
			throws IllegalArgumentException {
		return producteDAO.getAll(config);
	}

	/**
	 * The same call serves new and existing products, and the service does not tell the two apart.
	 */
	@Override
	public void save(Producte producte) throws IllegalArgumentException {
		producteDAO.save(producte);
	}

	@Override
	public void delete(Producte producte) throws IllegalArgumentException {
		producteDAO.delete(producte);
	}

}
