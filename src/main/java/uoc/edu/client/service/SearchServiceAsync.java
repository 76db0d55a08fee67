/*
 * Gives the client an asynchronous handle on the search RPC, which sends a SearchConfig and later
 * passes the list of SearchResult to the callback. Util builds one shared proxy on first use and
 * points it at the module's "search" endpoint.
 */
package uoc.edu.client.service;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.List;

import uoc.edu.shared.model.SearchConfig;
import uoc.edu.shared.model.SearchResult;

public interface SearchServiceAsync {
	void search(SearchConfig config, AsyncCallback<List<SearchResult>> asyncCallback);

	public static final class Util {
		private static SearchServiceAsync instance;

		public static final SearchServiceAsync getInstance(){
			if ( instance == null ) {
				instance = (SearchServiceAsync) GWT.create( SearchService.class );
				ServiceDefTarget target = (ServiceDefTarget) instance;
				target.setServiceEntryPoint( GWT.getModuleBaseURL() + "search" );
			}
			return instance;
		}
		private Util() {}
	}
}
