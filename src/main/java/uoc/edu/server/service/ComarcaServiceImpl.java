/*
 * Answers GWT remote calls for the Comarca list by handing each one to a ComarcaDAO, which the
 * inherited init fills in from the Spring web application context.
 */
package uoc.edu.server.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import uoc.edu.client.service.ComarcaService;
import uoc.edu.server.dao.ComarcaDAO;
import uoc.edu.shared.model.Comarca;

/**
 * Servei que serveix les peticions referents a les <code>Comarques</code>
 *
 */
public class ComarcaServiceImpl extends SpringGwtServlet implements
		ComarcaService {

	/**
	 * Stays null until init has autowired it.
	 */
	@Autowired
	private ComarcaDAO comarcaDAO;
	
	@Override
	public List<Comarca> getAll() throws IllegalArgumentException {
		return comarcaDAO.getAll();
	}
	
	public ComarcaDAO getComarcaDAO() {
		return comarcaDAO;
	}

	public void setComarcaDAO(ComarcaDAO comarcaDAO) {
		this.comarcaDAO = comarcaDAO;
	}

}
