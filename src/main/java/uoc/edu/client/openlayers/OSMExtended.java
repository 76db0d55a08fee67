/*
 * Wraps a native OpenLayers OSM layer as a gwt-openlayers Layer. The public constructor builds the
 * layer with OSMExtendedImpl under the given name.
 */
package uoc.edu.client.openlayers;

import org.gwtopenmaps.openlayers.client.layer.Layer;
import org.gwtopenmaps.openlayers.client.util.JSObject;

public class OSMExtended extends Layer {

    protected OSMExtended(JSObject element) {
        super(element);
    }

    public OSMExtended(String name) {
        this(OSMExtendedImpl.OSM(name));
    }

}
