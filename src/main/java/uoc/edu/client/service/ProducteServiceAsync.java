/*
 * Mirrors ProducteService for client calls. Each method adds a callback that receives the list,
 * the page or Void once the server replies.
 */
package uoc.edu.client.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.List;

import uoc.edu.shared.model.Producte;

public interface ProducteServiceAsync {
	void getAll(AsyncCallback<List<Producte>> callback);
	/**
	 * The callback receives a PagingLoadResult limited to the offset and limit carried in the
	 * config.
	 */
	void getAll(PagingLoadConfig config, AsyncCallback<PagingLoadResult<Producte>> callback);
	/**
	 * Void callback: success means the server returned without throwing.
	 */
	void save(Producte producte, AsyncCallback<Void> asyncCallback);
	void delete(Producte producte, AsyncCallback<Void> asyncCallback);
	
	public static final class Util { 
		private static ProducteServiceAsync instance;

		/**
		 * Builds the proxy lazily on the first call and binds it to the module base URL plus
		 * producte. Every later caller shares that instance.
		 */
		public static final ProducteServiceAsync getInstance(){
			if ( instance == null ) {
				instance = (ProducteServiceAsync) GWT.create( ProducteService.class );
				ServiceDefTarget target = (ServiceDefTarget) instance;
				target.setServiceEntryPoint( GWT.getModuleBaseURL() + "producte" );
			}
			return instance;
		}
		private Util() {}
	}
}
