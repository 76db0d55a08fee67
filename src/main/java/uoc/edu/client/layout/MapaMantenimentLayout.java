package uoc.edu.client.layout;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.google.gwt.user.client.Element;

import org.gwtopenmaps.openlayers.client.Bounds;
import org.gwtopenmaps.openlayers.client.LonLat;
import org.gwtopenmaps.openlayers.client.MapOptions;
import org.gwtopenmaps.openlayers.client.MapWidget;
import org.gwtopenmaps.openlayers.client.OpenLayers;
import org.gwtopenmaps.openlayers.client.Style;
import org.gwtopenmaps.openlayers.client.control.DrawFeature;
import org.gwtopenmaps.openlayers.client.control.DrawFeatureOptions;
import org.gwtopenmaps.openlayers.client.control.ModifyFeature;
import org.gwtopenmaps.openlayers.client.control.ModifyFeatureOptions;
import org.gwtopenmaps.openlayers.client.control.NavToolbar;
import org.gwtopenmaps.openlayers.client.control.PanZoomBar;
import org.gwtopenmaps.openlayers.client.event.LayerLoadEndListener;
import org.gwtopenmaps.openlayers.client.feature.VectorFeature;
import org.gwtopenmaps.openlayers.client.filter.FeatureIdFilter;
import org.gwtopenmaps.openlayers.client.filter.Filter;
import org.gwtopenmaps.openlayers.client.handler.PointHandler;
import org.gwtopenmaps.openlayers.client.layer.Layer;
import org.gwtopenmaps.openlayers.client.layer.TransitionEffect;
import org.gwtopenmaps.openlayers.client.layer.Vector;
import org.gwtopenmaps.openlayers.client.layer.VectorOptions;
import org.gwtopenmaps.openlayers.client.layer.WMS;
import org.gwtopenmaps.openlayers.client.layer.WMSOptions;
import org.gwtopenmaps.openlayers.client.layer.WMSParams;
import org.gwtopenmaps.openlayers.client.protocol.WFSProtocol;
import org.gwtopenmaps.openlayers.client.protocol.WFSProtocolOptions;
import org.gwtopenmaps.openlayers.client.strategy.Strategy;

import uoc.edu.client.openlayers.FixedStrategy;
import uoc.edu.client.openlayers.OSMExtended;
import uoc.edu.client.openlayers.RefreshStrategy;
import uoc.edu.client.openlayers.SaveStrategy;

/**
 * Layout que conté el mapa de la pàgina de mantenniment dels elements geogràfics de la base de dades i
 * i totes les funcionalitats per accedir al WFS i editar les capes vectorials. En el moment de crear el objecte,
 * s'ha d'indicar el nom de la capa vectorial i la icona que es mostrarà al mapa a l'element
 * que es vol editar.
 * Els campos més importants d'aquest objecte son:
 * - MapWidget mapWidget: essent aquest el mapa.
 * - WMS wmsLayer: essent la capa del imatge de fons.
 * - Vector wfsLayer: essent la capa vectorial que conté els elements editables.
 * - DrawFeature drawFeature i ModifyFeature modifyFeature: controls per editar el mapa. 
 */
public class MapaMantenimentLayout extends ContentPanel
{
	
	/**
	 * Identifier of the feature being edited; 0 or less means creation mode. The constructor
	 * builds the initial WFS filter from this default value.
	 */
	private Integer featureId = 0;			// Identificador de la entitat que s'està editant, 0 si s'està creant.
	private String icon;					// Resource que conté el nom de la icona.
	private String wfsLayerName;  			// Nom de la capa vectorial.

	private MapWidget mapWidget;			// Mapa.
	private WFSProtocolOptions wfsProtocolOptions;
	private OSMExtended osm;
	private WMS wmsLayer;					// Capa de imatge de fons.
	private Vector wfsLayer;				// Capa vectorial que conté les entitats geogràfiques.
	private SaveStrategy saveStrategy;		// Estratègia de serguardat.
	private RefreshStrategy refreshStrategy;// Estratègia de refresc.
	private DrawFeature drawFeature;		// Control per pintar punts.
	private ModifyFeature modifyFeature;	// Control per modificar la feature seleccionada.
	
	private VectorFeature feature;			// Feature que s'està editant.
	
	private NavToolbar navToolbar;			// Eines de navegació del mapa.

	// Constructor:
	public MapaMantenimentLayout(String wfsLayerName, String icon)
	{
		super();
		this.wfsLayerName = wfsLayerName;
		this.icon = icon;
		// The component id is the layer name, so there should be at most one instance per layer
		// name on a page to keep ids distinct.
		setId(wfsLayerName);
		
		// Order matters: createWfsLayer reads the wfsLayerName and icon set above, and its
		// load-end handler uses the mapWidget made by createMap.
		createMap();
		createBaseLayer();
		createWfsLayer();
		
		navToolbar = new NavToolbar();

		mapWidget.getMap().addControl(new PanZoomBar());
		// Layers added later draw on top, so the editable features stay above the OSM and WMS
		// backgrounds.
		mapWidget.getMap().addLayers(new Layer[] {osm, wmsLayer, wfsLayer });
		
		// Coordinates are in EPSG:900913 metres, like maxExtent. 238408 lies between 12746 and
		// 374628, and 5069840 between 4932506 and 5295759, so the start view is inside the extent.
		// 12 is the zoom level.
		mapWidget.getMap().setCenter(new LonLat(238408, 5069840), 12);
		
		// Creem el control que pemet introduir elements a la capa vectorial i descarregar-los:
		DrawFeatureOptions drawFeatureOptions = new DrawFeatureOptions();
		// After one point is drawn the layout switches to modify mode, so drawing stops and the
		// new point becomes the feature to save.
		drawFeatureOptions.onFeatureAdded(new DrawFeature.FeatureAddedListener()
		{
			@Override
			public void onFeatureAdded(VectorFeature vectorFeature)
			{
				enableModify();
				feature = vectorFeature;
			}

		});
		
		drawFeature = new DrawFeature(wfsLayer, new PointHandler(), drawFeatureOptions);
		// Both editing controls start inactive; setFeatureId chooses which one to activate.
		drawFeature.deactivate();
		mapWidget.getMap().addControl(drawFeature);

		// Creem el control que pemet moure els elements a la capa vectorial i descarregar-los:
		ModifyFeatureOptions modifyFeatureOptions = new ModifyFeatureOptions();
		modifyFeatureOptions.onModification(new ModifyFeature.OnModificationListener()
		{
			@Override
			public void onModification(VectorFeature feature) {
				// Keeps the latest edited geometry as the current feature.
				MapaMantenimentLayout.this.feature = feature;	
			}
		});
		modifyFeature = new ModifyFeature(wfsLayer, modifyFeatureOptions);
		modifyFeature.deactivate();
		mapWidget.getMap().addControl(modifyFeature);
	}

	/**
	 * Quan es renderitza el layout, s'afegeix el mapa.
	 */
	@Override
	protected void onRender(Element parent, int pos)
	{
		super.onRender(parent, pos);
		// The map widget is only added once the panel is rendered, not in the constructor.
		add(mapWidget);
	}

	/**
	 * Crea el mapa.
	 */
	private void createMap()
	{
		// Extents:
		final Bounds maxExtent = new Bounds(12746.0, 4932506.0, 374628.0, 5295759.0);

		MapOptions defaultMapOptions = new MapOptions();
		// Default controls are removed. The pan-zoom bar is added explicitly, and the navigation
		// toolbar appears only in modify mode.
		defaultMapOptions.removeDefaultControls();
		// The WFS srsName below uses the same projection, so loaded features need no reprojection.
		defaultMapOptions.setProjection("EPSG:900913");
		defaultMapOptions.setMaxExtent(maxExtent);
		// Max resolution is derived from maxExtent and the map size, so the whole extent fits at
		// the lowest zoom.
		defaultMapOptions.setMaxResolutionToAuto();

		mapWidget = new MapWidget("100%", "100%", defaultMapOptions);
	}

	/**
	 * Crea la capa de imatge de fons.
	 */
	private void createBaseLayer()
	{
		osm = new OSMExtended("osm");
		
		// Creem el WMS Layer amb la imatge de fons:
		WMSParams wmsParams = new WMSParams();
		wmsParams.setFormat("image/png");
		wmsParams.setLayers("xcs:planet_osm_line");
		wmsParams.setIsTransparent(true);
		// An empty styles value asks the WMS server for each layer's default style.
		wmsParams.setStyles("");

		WMSOptions wmsLayerParams = new WMSOptions();  
		// Untiled: one image per view. With RESIZE, the old image is stretched while the new one
		// loads.
		wmsLayerParams.setUntiled();
		wmsLayerParams.setLayerOpacity(0.3);
		wmsLayerParams.setTransitionEffect(TransitionEffect.RESIZE);

		// Capa de base:
		wmsLayer = new WMS("base_" + wfsLayerName, "http://localhost:8080/geoserver/wms", wmsParams, wmsLayerParams);
	}

	/**
	 * Crea la capa que conté els elements geogràfics associats a la base de dades. Afegeix els
	 * estils de la capa.
	 */
	private void createWfsLayer()
	{

		// Necessari per WFS:
		OpenLayers.setProxyHost("gwtOpenLayersProxy?targetURL=");
		
		// Creem el protocol WFS:
		wfsProtocolOptions = new WFSProtocolOptions();
		wfsProtocolOptions.setUrl("http://localhost:8080/geoserver/wfs");
		wfsProtocolOptions.setVersion("1.1.0");
		wfsProtocolOptions.setFeatureType(wfsLayerName);
		wfsProtocolOptions.setSrsName("EPSG:900913");
		// WFS feature ids have the form "<layer name>.<id>"; for featureId 7 the filter asks for
		// the single feature "<wfsLayerName>.7".
		Filter filter = new FeatureIdFilter(new String[]{wfsLayerName + "." + featureId});
		wfsProtocolOptions.setFilter(filter);
		wfsProtocolOptions.setFeatureNameSpace("http://uoc.edu/xcs");
		// Must match the name of the geometry attribute in the feature type.
		wfsProtocolOptions.setGeometryName("localitzacio");
		WFSProtocol wfsProtocol = new WFSProtocol(wfsProtocolOptions);
		
		// Opcions de la capa vectorial:
		VectorOptions vectorOptions = new VectorOptions();
		vectorOptions.setProtocol(wfsProtocol);

		// Creem les estratègies del layer: fixa, de guardat i de refresc.
		saveStrategy = new SaveStrategy();
		refreshStrategy = new RefreshStrategy();
		vectorOptions.setStrategies(new Strategy[] {new FixedStrategy(), saveStrategy, refreshStrategy });

		// Icona:
		Style style = new Style();
		style.setExternalGraphic(icon);
		// The icon is drawn at 30 by 30 pixels.
		style.setGraphicSize(30, 30);
		style.setFillOpacity(1);
		vectorOptions.setStyle(style);
		
		// Creem la capa vectorial:
		wfsLayer = new Vector(wfsLayerName, vectorOptions);
		wfsLayer.addLayerLoadEndListener(new LayerLoadEndListener() {

			@Override
			public void onLoadEnd(LayerLoadEndListener.LoadEndEvent eventObject)
			{
				// The filter selects by one id, so only the first feature is used: it becomes the
				// edited feature and the map recenters on it. An empty result, as in creation
				// mode, leaves feature null until a point is drawn.
				if(wfsLayer.getNumberOfFeatures() > 0)
				{
					feature = wfsLayer.getFeatures()[0];
					mapWidget.getMap().setCenter(feature.getCenterLonLat());
				}
				else
				{
					feature = null;
				}
			}});
	}

	/**
	 * Mètode que canvia l'identificador de la entitat que s'està mostrant.
	 * @param featureId nou identificador de la entitat.
	 */
	public void setFeatureId(Integer featureId)
	{
		// featureId must not be null, because the comparison below unboxes it.
		this.featureId = featureId;

		// Si es un identificador vàlid: estem en mode modificació.
		if(featureId > 0)
		{
			// Modificació:
			enableModify();
		}
		else
		{
			// Creació:
			enableCreate();
		}

		// Select a la capa:
		Filter filter = new FeatureIdFilter(new String[]{wfsLayerName + "." + featureId});
		// The filter is changed on the shared protocol options before the refresh, so the reload
		// uses the new id.
		wfsProtocolOptions.setFilter(filter);
		
		refreshStrategy.refresh();
	}

	/**
	 * Mètode que activa el control que permet afegir elements geogràfics.
	 */
	public void enableCreate()
	{
		modifyFeature.deactivate();
		drawFeature.activate();
		mapWidget.getMap().removeControl(navToolbar);
	}
	
	/**
	 * Mètode que activa el control que permet moure els elements geogràfics.
	 */
	public void enableModify()
	{
		drawFeature.deactivate();
		// Added when modify mode is entered (activate() is false if it already was) and removed by
		// enableCreate, so it is on the map once, and only while modifying.
		if (modifyFeature.activate()) {
			mapWidget.getMap().addControl(navToolbar);
		}
	}

	/**
	 * Getters & Setters
	 */	
	public MapWidget getMapWidget() {
		return mapWidget;
	}

	public void setMapWidget(MapWidget mapWidget) {
		this.mapWidget = mapWidget;
	}

	public String getWfsLayerName() {
		return wfsLayerName;
	}

	public void setWfsLayerName(String layerName) {
		this.wfsLayerName = layerName;
	}

	public WFSProtocolOptions getWfsProtocolOptions() {
		return wfsProtocolOptions;
	}

	public void setWfsProtocolOptions(WFSProtocolOptions wfsProtocolOptions) {
		this.wfsProtocolOptions = wfsProtocolOptions;
	}

	public WMS getWmsLayer() {
		return wmsLayer;
	}

	public void setWmsLayer(WMS wmsLayer) {
		this.wmsLayer = wmsLayer;
	}

	public Vector getWfsLayer() {
		return wfsLayer;
	}

	public void setWfsLayer(Vector wfsLayer) {
		this.wfsLayer = wfsLayer;
	}

	public SaveStrategy getSaveStrategy() {
		return saveStrategy;
	}

	public void setSaveStrategy(SaveStrategy saveStrategy) {
		this.saveStrategy = saveStrategy;
	}

	public RefreshStrategy getRefreshStrategy() {
		return refreshStrategy;
	}

	public void setRefreshStrategy(RefreshStrategy refreshStrategy) {
		this.refreshStrategy = refreshStrategy;
	}

	public DrawFeature getDrawFeature() {
		return drawFeature;
	}

	public void setDrawFeature(DrawFeature drawFeature) {
		this.drawFeature = drawFeature;
	}
	public ModifyFeature getModifyFeature()
	{
		return modifyFeature;
	}
	
	public void setModifyFeature(ModifyFeature modifyFeature)
	{
		this.modifyFeature = modifyFeature;
	}

	public Integer getFeatureId()
	{
		return featureId;
	}

	public VectorFeature getFeature()
	{
		return feature;
	}
	
	public void setFeature(VectorFeature feature)
	{
		this.feature = feature;
	}
	
}
