/*
 * Declares the GWT RPC contract for Producte records under the producte path. It offers a full
 * listing, a paged listing, and saving or deleting one record.
 */
package uoc.edu.client.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import uoc.edu.shared.model.Producte;

@RemoteServiceRelativePath("producte")
public interface ProducteService extends RemoteService {
	List<Producte> getAll() throws IllegalArgumentException;
	PagingLoadResult<Producte> getAll(PagingLoadConfig config) throws IllegalArgumentException;
	/**
	 * Sends one Producte to the server and returns nothing.
	 */
	void save(Producte producte) throws IllegalArgumentException;
	void delete(Producte producte) throws IllegalArgumentException;
}
