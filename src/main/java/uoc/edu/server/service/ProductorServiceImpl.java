/*
 * Answers GWT remote calls for Productor records and for their links to Esdeveniment and Producte
 * items. Paged listing and deletion go to a ProductorDAO. Each link set uses its own DAO, which
 * lists the source and target items for one producer and takes the delete and create calls that
 * sync a new choice back. All three DAOs are autowired by the inherited init. The save methods
 * turn two lists into link deletions and creations, touching only links whose state changes.
 */
package uoc.edu.server.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import uoc.edu.client.service.ProductorService;
import uoc.edu.server.dao.ProductorDAO;
import uoc.edu.server.dao.ProductorEsdevenimentDAO;
import uoc.edu.server.dao.ProductorProducteDAO;
import uoc.edu.shared.model.Esdeveniment;
import uoc.edu.shared.model.Producte;
import uoc.edu.shared.model.Productor;

/**
 * Servei que serveix les peticions referents als <code>Productors</code>
 * 
 */
public class ProductorServiceImpl extends SpringGwtServlet implements ProductorService {

	@Autowired
	private ProductorDAO productorDAO;
	@Autowired
	private ProductorEsdevenimentDAO productorEsdevenimentDAO;
	@Autowired
	private ProductorProducteDAO productorProducteDAO;
	
	@Override
	public PagingLoadResult<Productor> getAll(PagingLoadConfig config)
			throws IllegalArgumentException {
		return productorDAO.getAll(config);
	}

	@Override
	public void delete(Productor productor) throws IllegalArgumentException {
		productorDAO.delete(productor);
	}

	public ProductorDAO getProductorDAO() {
		return productorDAO;
	}

	public void setProductorDAO(ProductorDAO productorDAO) {
		this.productorDAO = productorDAO;
	}

	public ProductorEsdevenimentDAO getProductorEsdevenimentDAO() {
		return productorEsdevenimentDAO;
	}

	public void setProductorEsdevenimentDAO(
			ProductorEsdevenimentDAO productorEsdevenimentDAO) {
		this.productorEsdevenimentDAO = productorEsdevenimentDAO;
	}

	/**
	 * Both list methods key on idProductor only, and the DAO decides which items count as source
	 * and which as target.
	 */
	@Override
	public List<Esdeveniment> getAllEsdevenimentsSource(Integer idProductor)
			throws IllegalArgumentException {
		return productorEsdevenimentDAO.getAllSource(idProductor);
	}

	@Override
	public List<Esdeveniment> getAllEsdevenimentsTarget(Integer idProductor)
			throws IllegalArgumentException {
		return productorEsdevenimentDAO.getAllTarget(idProductor);
	}

	/**
	 * Removes links first, then adds them, so an Esdeveniment present in both lists ends up linked
	 * because the second loop recreates what the first deleted. The exists checks mean delete is
	 * called only for existing links and create only for missing ones. Example: producer 7 is
	 * linked to events 1 and 2, with notSelected [2,3] and selected [1,4]; this gives one delete
	 * (7,2) and one create (7,4). A null list throws NullPointerException at its loop.
	 */
	@Override
	public void saveEsdeveniments(List<Esdeveniment> notSelected,
			List<Esdeveniment> selected, Integer idProductor)
			throws IllegalArgumentException {
		for (Esdeveniment esdeveniment: notSelected) {
			if (productorEsdevenimentDAO.exists(idProductor, esdeveniment.getId())) {
				productorEsdevenimentDAO.delete(idProductor, esdeveniment.getId());
			}
		}
		for (Esdeveniment esdeveniment: selected) {
			if (!productorEsdevenimentDAO.exists(idProductor, esdeveniment.getId())) {
				productorEsdevenimentDAO.create(idProductor, esdeveniment.getId());
			}
		}
	}

	public ProductorProducteDAO getProductorProducteDAO() {
		return productorProducteDAO;
	}

	public void setProductorProducteDAO(ProductorProducteDAO productorProducteDAO) {
		this.productorProducteDAO = productorProducteDAO;
	}

	@Override
	public List<Producte> getAllProductesSource(Integer idProductor)
			throws IllegalArgumentException {
		return productorProducteDAO.getAllSource(idProductor);	}

	@Override
	public List<Producte> getAllProductesTarget(Integer idProductor)
			throws IllegalArgumentException {
		return productorProducteDAO.getAllTarget(idProductor);
	}

	/**
	 * Runs the same two-pass sync as saveEsdeveniments, applied to Producte links through
	 * ProductorProducteDAO. Each element costs one exists query plus at most one write.
	 */
	@Override
	public void saveProductes(List<Producte> notSelected,
			List<Producte> selected, Integer idProductor)
			throws IllegalArgumentException {
		for (Producte producte: notSelected) {
			if (productorProducteDAO.exists(idProductor, producte.getId())) {
				productorProducteDAO.delete(idProductor, producte.getId());
			}
		}
		for (Producte producte : selected) {
			if (!productorProducteDAO.exists(idProductor, producte.getId())) {
				productorProducteDAO.create(idProductor, producte.getId());
			}
		}
	}
}
