/*
 * Mirrors TipusEsdevenimentService for client code. Each method adds a callback that receives the
 * list, the page or Void when the reply arrives, and Util keeps one shared proxy.
 */
package uoc.edu.client.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.List;

import uoc.edu.shared.model.TipusEsdeveniment;

public interface TipusEsdevenimentServiceAsync {
	void getAll(AsyncCallback<List<TipusEsdeveniment>> asyncCallback);
	/**
	 * The callback receives only the page that the config's offset and limit select.
	 */
	void getAll(PagingLoadConfig config, AsyncCallback<PagingLoadResult<TipusEsdeveniment>> callback);
	void save(TipusEsdeveniment tipusesdeveniment, AsyncCallback<Void> asyncCallback);
	void delete(TipusEsdeveniment tipusesdeveniment, AsyncCallback<Void> asyncCallback);
	
	public static final class Util { 
		private static TipusEsdevenimentServiceAsync instance;

		/**
		 * Builds the proxy lazily on the first call and binds it to the module base URL plus
		 * tipusesdeveniment. Every later call reuses it.
		 */
		public static final TipusEsdevenimentServiceAsync getInstance(){
			if ( instance == null ) {
				instance = (TipusEsdevenimentServiceAsync) GWT.create( TipusEsdevenimentService.class );
				ServiceDefTarget target = (ServiceDefTarget) instance;
				target.setServiceEntryPoint( GWT.getModuleBaseURL() + "tipusesdeveniment" );
			}
			return instance;
		}
		private Util() {}
	}
}
