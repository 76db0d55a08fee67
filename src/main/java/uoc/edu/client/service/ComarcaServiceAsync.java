/*
 * Gives the client its asynchronous view of the comarca RPC service. getAll returns at once and
 * later hands the list to the callback, and Util shares one proxy.
 */
package uoc.edu.client.service;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.List;

import uoc.edu.shared.model.Comarca;

public interface ComarcaServiceAsync {
	void getAll(AsyncCallback<List<Comarca>> asyncCallback);
	
	public static final class Util { 
		private static ComarcaServiceAsync instance;

		/**
		 * Creates the proxy on the first call only. It points the proxy at the module base URL
		 * plus comarca, matching the service path; for example, a base of .../app/ gives
		 * .../app/comarca. Later calls reuse the same proxy.
		 */
		public static final ComarcaServiceAsync getInstance(){
			if ( instance == null ) {
				instance = (ComarcaServiceAsync) GWT.create( ComarcaService.class );
				ServiceDefTarget target = (ServiceDefTarget) instance;
				target.setServiceEntryPoint( GWT.getModuleBaseURL() + "comarca" );
			}
			return instance;
		}
		/**
		 * A private constructor keeps Util from being instantiated.
		 */
		private Util() {}
	}
}
