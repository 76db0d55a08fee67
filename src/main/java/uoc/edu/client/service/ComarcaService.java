/*
 * Declares the synchronous GWT RPC contract for fetching every Comarca. The relative path comarca
 * places the service under the module base URL.
 */
package uoc.edu.client.service;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import uoc.edu.shared.model.Comarca;

@RemoteServiceRelativePath("comarca")
public interface ComarcaService extends RemoteService {
	/**
	 * The client calls this through ComarcaServiceAsync.getAll.
	 */
	List<Comarca> getAll() throws IllegalArgumentException;
}
