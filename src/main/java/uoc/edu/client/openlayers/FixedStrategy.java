/*
 * Wraps a native OpenLayers Fixed strategy in the gwt-openlayers Strategy type. The public
 * constructor builds that object through FixedStrategyImpl.create.
 */
package uoc.edu.client.openlayers;

import org.gwtopenmaps.openlayers.client.strategy.Strategy;
import org.gwtopenmaps.openlayers.client.util.JSObject;

public class FixedStrategy extends Strategy {

    protected FixedStrategy(JSObject strategy) {
        super(strategy);
    }

    public FixedStrategy() {
        this(FixedStrategyImpl.create());
    }
}
