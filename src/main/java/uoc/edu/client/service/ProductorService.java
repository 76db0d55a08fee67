package uoc.edu.client.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import uoc.edu.shared.model.Esdeveniment;
import uoc.edu.shared.model.Producte;
import uoc.edu.shared.model.Productor;

@RemoteServiceRelativePath("productor")
public interface ProductorService extends RemoteService {
	/**
	 * Only a paged getAll exists here, unlike the unpaged overloads in the other services.
	 */
	PagingLoadResult<Productor> getAll(PagingLoadConfig config) throws IllegalArgumentException;
	void delete(Productor productor) throws IllegalArgumentException;

	// Assignació Esdeveniments
	List<Esdeveniment> getAllEsdevenimentsSource(Integer productorId) throws IllegalArgumentException;
	List<Esdeveniment> getAllEsdevenimentsTarget(Integer productorId) throws IllegalArgumentException;
	/**
	 * Takes both the source and the target lists together with the producer id. It pairs with the
	 * two getters above.
	 */
	void saveEsdeveniments(List<Esdeveniment> esdevenimentsSource, List<Esdeveniment> esdevenimentsTarget, Integer productorId) throws IllegalArgumentException;

	// Assignació Productes
	List<Producte> getAllProductesSource(Integer productorId) throws IllegalArgumentException;
	List<Producte> getAllProductesTarget(Integer productorId) throws IllegalArgumentException;
	/**
	 * Same three-part shape as saveEsdeveniments: the source list, then the target list, then the
	 * producer id.
	 */
	void saveProductes(List<Producte> productesSource, List<Producte> productesTarget, Integer productorId) throws IllegalArgumentException;
}
