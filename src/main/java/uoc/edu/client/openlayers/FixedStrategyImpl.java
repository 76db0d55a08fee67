/*
 * Creates a new OpenLayers Fixed strategy through JSNI, reading OpenLayers from the host window
 * ($wnd).
 */
package uoc.edu.client.openlayers;

import org.gwtopenmaps.openlayers.client.util.JSObject;

public class FixedStrategyImpl {

    public static native JSObject create() /*-{
		return new $wnd.OpenLayers.Strategy.Fixed();
    }-*/;
}
