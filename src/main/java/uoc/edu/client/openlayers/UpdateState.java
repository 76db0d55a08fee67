/*
 * Wraps a native strategy in the Strategy type. Its public constructor builds that strategy with
 * FixedStrategyImpl.create, the same OpenLayers Fixed strategy that FixedStrategy uses.
 */
package uoc.edu.client.openlayers;

import org.gwtopenmaps.openlayers.client.strategy.Strategy;
import org.gwtopenmaps.openlayers.client.util.JSObject;

public class UpdateState extends Strategy {

    protected UpdateState(JSObject strategy) {
        super(strategy);
    }

    public UpdateState() {
        this(FixedStrategyImpl.create());
    }
}
