/*
 * Answers GWT remote calls for the Poblacio list by delegating to a PoblacioDAO that the inherited
 * init autowires from the Spring web application context.
 */
package uoc.edu.server.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import uoc.edu.client.service.PoblacioService;
import uoc.edu.server.dao.PoblacioDAO;
import uoc.edu.shared.model.Poblacio;

/**
 * Servei que serveix les peticions referents a les <code>Poblacions</code>
 *
 */
public class PoblacioServiceImpl extends SpringGwtServlet implements
		PoblacioService {

	/**
	 * Set by autowiring in init or through setPoblacioDAO, and null before either has run.
	 */
	@Autowired
	private PoblacioDAO poblacioDAO;
	
	@Override
	public List<Poblacio> getAll() throws IllegalArgumentException {
		return poblacioDAO.getAll();
	}
	
	public PoblacioDAO getPoblacioDAO() {
		return poblacioDAO;
	}

	public void setPoblacioDAO(PoblacioDAO poblacioDAO) {
		this.poblacioDAO = poblacioDAO;
	}
}
