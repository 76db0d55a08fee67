/*
 * Mirrors EsdevenimentService for client calls. Each method takes the same arguments plus a
 * callback that gets the result, or Void for delete, once the server answers.
 */
package uoc.edu.client.service;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.List;

import uoc.edu.shared.model.Esdeveniment;

public interface EsdevenimentServiceAsync {
	void getAll(AsyncCallback<List<Esdeveniment>> callback);
	/**
	 * Paged variant: the callback receives a PagingLoadResult holding only the page the config
	 * asks for.
	 */
	void getAll(PagingLoadConfig config, AsyncCallback<PagingLoadResult<Esdeveniment>> callback);
	/**
	 * The callback gets Void, so success carries no value.
	 */
	void delete(Esdeveniment esdeveniment, AsyncCallback<Void> callback);
	
	public static final class Util { 
		private static EsdevenimentServiceAsync instance;

		/**
		 * Builds the proxy lazily on the first call and binds it to the module base URL plus
		 * esdeveniment. Every later call returns that same instance.
		 */
		public static final EsdevenimentServiceAsync getInstance(){
			if ( instance == null ) {
				instance = (EsdevenimentServiceAsync) GWT.create( EsdevenimentService.class );
				ServiceDefTarget target = (ServiceDefTarget) instance;
				target.setServiceEntryPoint( GWT.getModuleBaseURL() + "esdeveniment" );
			}
			return instance;
		}
		private Util() {}
	}
}
