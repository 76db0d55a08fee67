package uoc.edu.client.openlayers;

import com.google.gwt.user.client.Command;

import org.gwtopenmaps.openlayers.client.strategy.Strategy;
import org.gwtopenmaps.openlayers.client.util.JSObject;

public class SaveStrategy extends Strategy {

    protected SaveStrategy(JSObject strategy) {
        super(strategy);
    }

    /**
     * Each instance wraps its own native save strategy, built by SaveStrategyImpl.
     */
    public SaveStrategy() {
        this(SaveStrategyImpl.create());
    }

    /**
     * Saves the layer's changed features; once the WFS server has answered, onSuccess runs if it
     * applied them and onFailure if it did not.
     */
    public void save(Command onSuccess, Command onFailure) {
    	SaveStrategyImpl.save(getJSObject(), onSuccess, onFailure);
    }
}
