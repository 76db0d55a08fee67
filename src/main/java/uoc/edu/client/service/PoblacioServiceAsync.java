/*
 * Gives the client its asynchronous view of the poblacio service. getAll returns at once and later
 * hands the list to the callback, and Util shares one proxy.
 */
package uoc.edu.client.service;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.List;

import uoc.edu.shared.model.Poblacio;

public interface PoblacioServiceAsync {
	void getAll(AsyncCallback<List<Poblacio>> asyncCallback);
	
	public static final class Util { 
		private static PoblacioServiceAsync instance;

		/**
		 * Creates the proxy on the first call only and aims it at the module base URL plus
		 * poblacio. This matches the path declared on PoblacioService.
		 */
		public static final PoblacioServiceAsync getInstance(){
			if ( instance == null ) {
				instance = (PoblacioServiceAsync) GWT.create( PoblacioService.class );
				ServiceDefTarget target = (ServiceDefTarget) instance;
				target.setServiceEntryPoint( GWT.getModuleBaseURL() + "poblacio" );
			}
			return instance;
		}
		private Util() {}
	}
}
