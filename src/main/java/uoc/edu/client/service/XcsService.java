/*
 * Declares the GWT RPC contract for XCS records under the xcs path. It covers full and paged
 * listing, delete, and assigning Productor records to one XCS through source and target lists
 * keyed by xcsId.
 */
package uoc.edu.client.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import uoc.edu.shared.model.Productor;
import uoc.edu.shared.model.XCS;

@RemoteServiceRelativePath("xcs")
public interface XcsService extends RemoteService {
	List<XCS> getAll() throws IllegalArgumentException;
	/**
	 * Returns one page chosen by the GXT PagingLoadConfig instead of the full list.
	 */
	PagingLoadResult<XCS> getAll(PagingLoadConfig config) throws IllegalArgumentException;
	void delete(XCS xcs) throws IllegalArgumentException;
	
	// Assignació Productors
	List<Productor> getAllProductorsSource(Integer xcsId) throws IllegalArgumentException;
	/**
	 * Takes the same xcsId as getAllProductorsSource, so both lists describe one XCS.
	 */
	List<Productor> getAllProductorsTarget(Integer xcsId) throws IllegalArgumentException;
	
	/**
	 * Takes both the source and the target productor lists, plus the xcs id the getters above use.
	 */
	void saveProductors(List<Productor> productorsSource, List<Productor> productorsTarget, Integer xcsId) throws IllegalArgumentException;
}
