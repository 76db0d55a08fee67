/*
 * Declares the GWT RPC contract for TipusProductor records under the tipusproductor path. It
 * offers a full listing, a paged listing, and saving or deleting one record.
 */
package uoc.edu.client.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import uoc.edu.shared.model.TipusProductor;

@RemoteServiceRelativePath("tipusproductor")
public interface TipusProductorService extends RemoteService {
	List<TipusProductor> getAll() throws IllegalArgumentException;
	/**
	 * Paged overload: the config picks the slice, and the PagingLoadResult carries that slice.
	 */
	PagingLoadResult<TipusProductor> getAll(PagingLoadConfig config) throws IllegalArgumentException;
	void save(TipusProductor tipusproductor) throws IllegalArgumentException;
	void delete(TipusProductor tipusproductor) throws IllegalArgumentException;
}
