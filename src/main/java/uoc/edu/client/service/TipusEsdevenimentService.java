/*
 * Declares the GWT RPC contract for TipusEsdeveniment records under the tipusesdeveniment path. It
 * offers a full listing, a paged listing, and saving or deleting one record.
 */
package uoc.edu.client.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import uoc.edu.shared.model.TipusEsdeveniment;

@RemoteServiceRelativePath("tipusesdeveniment")
public interface TipusEsdevenimentService extends RemoteService {
	List<TipusEsdeveniment> getAll() throws IllegalArgumentException;
	/**
	 * Overloads getAll with a GXT PagingLoadConfig. It returns just the requested page wrapped in
	 * a PagingLoadResult.
	 */
	PagingLoadResult<TipusEsdeveniment> getAll(PagingLoadConfig config) throws IllegalArgumentException;
	void save(TipusEsdeveniment tipusesdeveniment) throws IllegalArgumentException;
	void delete(TipusEsdeveniment tipusesdeveniment) throws IllegalArgumentException;
}
