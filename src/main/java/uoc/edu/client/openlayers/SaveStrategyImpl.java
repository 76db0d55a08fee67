package uoc.edu.client.openlayers;

import com.google.gwt.user.client.Command;

import org.gwtopenmaps.openlayers.client.util.JSObject;

public class SaveStrategyImpl {

    /**
     * Returns a new native save strategy each time; nothing is cached between calls.
     */
    public static native JSObject create() /*-{
		return new $wnd.OpenLayers.Strategy.Save();
    }-*/;

	public static native void save(JSObject strategy, Command onSuccess, Command onFailure) /*-{
		var done = function(event) {
			strategy.events.un({"success": done, "fail": done});
			(event.type == "success" ? onSuccess : onFailure).@com.google.gwt.user.client.Command::execute()();
		};
		strategy.events.on({"success": done, "fail": done});
		strategy.save();
    }-*/;
}
