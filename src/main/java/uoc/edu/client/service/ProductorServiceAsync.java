/*
 * Asynchronous client side of the productor RPC service, reached under the productor path. Beside
 * a paged listing and delete, it serves two assignments, events and products. Each assignment has
 * a pair of source and target list getters keyed by producer id, plus a save that sends both lists
 * back with that id. Util shares one lazily built proxy.
 */
package uoc.edu.client.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.List;

import uoc.edu.shared.model.Esdeveniment;
import uoc.edu.shared.model.Producte;
import uoc.edu.shared.model.Productor;

public interface ProductorServiceAsync {
	void getAll(PagingLoadConfig config, AsyncCallback<PagingLoadResult<Productor>> callback);
	void delete(Productor productor, AsyncCallback<Void> asyncCallback);

	// Assignació Esdeveniments
	void getAllEsdevenimentsSource(Integer productorId, AsyncCallback<List<Esdeveniment>> asyncCallback);
	/**
	 * Takes the same productorId as getAllEsdevenimentsSource. The two results make up one
	 * assignment view.
	 */
	void getAllEsdevenimentsTarget(Integer productorId, AsyncCallback<List<Esdeveniment>> asyncCallback);
	/**
	 * Sends both lists and the id together. The callback gets Void once the server has handled
	 * them.
	 */
	void saveEsdeveniments(List<Esdeveniment> esdevenimentsSource, List<Esdeveniment> esdevenimentsTarget, Integer productorId, AsyncCallback<Void> asyncCallback);

	// Assignació Productes
	void getAllProductesSource(Integer productorId, AsyncCallback<List<Producte>> asyncCallback);
	/**
	 * Pairs with getAllProductesSource for the same productorId.
	 */
	void getAllProductesTarget(Integer productorId, AsyncCallback<List<Producte>> asyncCallback);
	/**
	 * Same shape as saveEsdeveniments: the source list, then the target list, then the id, then
	 * the callback.
	 */
	void saveProductes(List<Producte> productesSource, List<Producte> productesTarget, Integer productorId, AsyncCallback<Void> asyncCallback);
	
	public static final class Util { 
		private static ProductorServiceAsync instance;

		/**
		 * Creates the proxy on the first call only, with the module base URL plus productor as its
		 * entry point. Later calls return that same instance.
		 */
		public static final ProductorServiceAsync getInstance(){
			if ( instance == null ) {
				instance = (ProductorServiceAsync) GWT.create( ProductorService.class );
				ServiceDefTarget target = (ServiceDefTarget) instance;
				target.setServiceEntryPoint( GWT.getModuleBaseURL() + "productor" );
			}
			return instance;
		}
		private Util() {}
	}
}
