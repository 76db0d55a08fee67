/*
 * Client-side asynchronous mirror of XcsService. Each method takes the same arguments plus a
 * callback for the list, the page or Void. The productor assignment follows three steps: load
 * source and target for an xcsId, edit them, then send both lists back through saveProductors.
 * Util shares one proxy.
 */
package uoc.edu.client.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.List;

import uoc.edu.shared.model.Productor;
import uoc.edu.shared.model.XCS;

public interface XcsServiceAsync {
	void getAll(AsyncCallback<List<XCS>> callback);
	void getAll(PagingLoadConfig config, AsyncCallback<PagingLoadResult<XCS>> callback);
	void delete(XCS xcs, AsyncCallback<Void> asyncCallback);

	void getAllProductorsSource(Integer xcsId, AsyncCallback<List<Productor>> asyncCallback);
	/**
	 * Pairs with getAllProductorsSource for the same xcsId.
	 */
	void getAllProductorsTarget(Integer xcsId, AsyncCallback<List<Productor>> asyncCallback);
	
	/**
	 * Sends both lists with the xcsId. The callback gets Void once the server has handled them.
	 */
	void saveProductors(List<Productor> productorsSource, List<Productor> productorsTarget, Integer xcsId, AsyncCallback<Void> asyncCallback);

	public static final class Util { 
		private static XcsServiceAsync instance;

		/**
		 * Builds the proxy lazily on the first call and binds it to the module base URL plus xcs.
		 * Every later call returns that instance.
		 */
		public static final XcsServiceAsync getInstance(){
			if ( instance == null ) {
				instance = (XcsServiceAsync) GWT.create( XcsService.class );
				ServiceDefTarget target = (ServiceDefTarget) instance;
				target.setServiceEntryPoint( GWT.getModuleBaseURL() + "xcs" );
			}
			return instance;
		}
		private Util() {}
	}

}
