/*
 * Declares the GWT RPC contract for Esdeveniment records, served under the esdeveniment path. It
 * offers three operations: fetch all, fetch one page, and delete one.
 */
package uoc.edu.client.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import uoc.edu.shared.model.Esdeveniment;

@RemoteServiceRelativePath("esdeveniment")
public interface EsdevenimentService extends RemoteService {
	List<Esdeveniment> getAll() throws IllegalArgumentException;
	/**
	 * Overloads getAll with a GXT PagingLoadConfig. It returns one page in a PagingLoadResult
	 * instead of the full list.
	 */
	PagingLoadResult<Esdeveniment> getAll(PagingLoadConfig config) throws IllegalArgumentException;
	void delete(Esdeveniment esdeveniment) throws IllegalArgumentException;
}
