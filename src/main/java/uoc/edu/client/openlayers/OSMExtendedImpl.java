package uoc.edu.client.openlayers;

import org.gwtopenmaps.openlayers.client.util.JSObject;

public class OSMExtendedImpl {

    /**
     * Passes the layer name through unchanged, with empty strings as the other two constructor
     * arguments.
     */
    public static native JSObject OSM(String layerName) /*-{
		return new $wnd.OpenLayers.Layer.OSM(layerName, '', '');
    }-*/;

}
