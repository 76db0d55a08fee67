/*
 * Declares one GWT RPC call under the search path. It takes a SearchConfig and returns a list of
 * SearchResult.
 */
package uoc.edu.client.service;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import uoc.edu.shared.model.SearchConfig;
import uoc.edu.shared.model.SearchResult;

@RemoteServiceRelativePath("search")
public interface SearchService extends RemoteService {
	List<SearchResult> search(final SearchConfig config) throws IllegalArgumentException;
}
