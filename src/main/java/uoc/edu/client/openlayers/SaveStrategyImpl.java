package uoc.edu.client.openlayers;

import org.gwtopenmaps.openlayers.client.util.JSObject;

public class SaveStrategyImpl {

    /**
     * Returns a new native save strategy each time; nothing is cached between calls.
     */
    public static native JSObject create() /*-{
		return new $wnd.OpenLayers.Strategy.Save();
    }-*/;

	public static native void save(JSObject strategy) /*-{
		strategy.save();
    }-*/;
}
