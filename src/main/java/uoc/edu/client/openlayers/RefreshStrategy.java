package uoc.edu.client.openlayers;

import org.gwtopenmaps.openlayers.client.strategy.Strategy;
import org.gwtopenmaps.openlayers.client.util.JSObject;

public class RefreshStrategy extends Strategy {

    protected RefreshStrategy(JSObject strategy) {
        super(strategy);
    }

    /**
     * Each instance wraps its own native refresh strategy, built by RefreshStrategyImpl.
     */
    public RefreshStrategy() {
        this(RefreshStrategyImpl.create());
    }

    public void refresh() {
    	RefreshStrategyImpl.refresh(getJSObject());
    }
}
