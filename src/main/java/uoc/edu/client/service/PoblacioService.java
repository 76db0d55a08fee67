/*
 * Declares the synchronous GWT RPC contract for fetching every Poblacio. The relative path
 * poblacio places the service under the module base URL.
 */
package uoc.edu.client.service;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import uoc.edu.shared.model.Poblacio;

@RemoteServiceRelativePath("poblacio")
public interface PoblacioService extends RemoteService {
	List<Poblacio> getAll() throws IllegalArgumentException;
}
