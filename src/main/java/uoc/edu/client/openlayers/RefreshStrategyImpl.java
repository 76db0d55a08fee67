/*
 * Holds JSNI helpers that create an OpenLayers Refresh strategy and call refresh() on whatever
 * strategy object is passed in.
 */
package uoc.edu.client.openlayers;

import org.gwtopenmaps.openlayers.client.util.JSObject;

public class RefreshStrategyImpl {

    public static native JSObject create() /*-{
		return new $wnd.OpenLayers.Strategy.Refresh();
    }-*/;

    public static native void refresh(JSObject strategy) /*-{
    	strategy.refresh();
    }-*/;
}
