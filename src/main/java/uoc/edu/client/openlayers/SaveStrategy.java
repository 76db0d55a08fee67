package uoc.edu.client.openlayers;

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

    public void save() {
    	SaveStrategyImpl.save(getJSObject());
    }
}
