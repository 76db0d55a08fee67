/*
 * Mirrors TipusProductorService for client code. Each call returns immediately and the callback
 * later gets the list, the page or Void, and Util shares one proxy.
 */
package uoc.edu.client.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.List;

import uoc.edu.shared.model.TipusProductor;

public interface TipusProductorServiceAsync {
	void getAll(AsyncCallback<List<TipusProductor>> asyncCallback);
	void getAll(PagingLoadConfig config, AsyncCallback<PagingLoadResult<TipusProductor>> callback);
	
	/**
	 * Void callback: success carries no value, only that the server did not throw.
	 */
	void save(TipusProductor tipusproductor, AsyncCallback<Void> asyncCallback);
	void delete(TipusProductor tipusproductor, AsyncCallback<Void> asyncCallback);
	
	public static final class Util { 
		private static TipusProductorServiceAsync instance;

		/**
		 * Creates the proxy on the first call only and points it at the module base URL plus
		 * tipusproductor. All later callers get the same instance.
		 */
		public static final TipusProductorServiceAsync getInstance(){
			if ( instance == null ) {
				instance = (TipusProductorServiceAsync) GWT.create( TipusProductorService.class );
				ServiceDefTarget target = (ServiceDefTarget) instance;
				target.setServiceEntryPoint( GWT.getModuleBaseURL() + "tipusproductor" );
			}
			return instance;
		}
		private Util() {}
	}
}
