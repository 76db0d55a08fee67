/*
 * Offers one JSNI method whose body hands null back to Java.
 */
package uoc.edu.client.openlayers;

public class UpdateStateImpl {

    public static native String create() /*-{
		return null;
    }-*/;
}
