/*
 * Builds a search screen that splits into a map, 70% of the width, and a column holding a filter
 * form and a legend, 30% of the width. When the panel renders, it looks up its async services from
 * the GXT Registry and starts one load per filter list. Each load fills a ListStore and combo that
 * createFormPanel creates later in the same method, so the callbacks rely on running after
 * onRender returns. Pressing the search button copies the seven combo selections into a
 * SearchConfig and sends it to the search service. updateMarkers then replaces the markers on the
 * map's marker layer, coloured by result type to match the legend.
 */
package uoc.edu.client.layout;

import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.List;

import org.gwtopenmaps.openlayers.client.Bounds;
import org.gwtopenmaps.openlayers.client.Icon;
import org.gwtopenmaps.openlayers.client.LonLat;
import org.gwtopenmaps.openlayers.client.MapOptions;
import org.gwtopenmaps.openlayers.client.MapWidget;
import org.gwtopenmaps.openlayers.client.Marker;
import org.gwtopenmaps.openlayers.client.Size;
import org.gwtopenmaps.openlayers.client.control.NavToolbar;
import org.gwtopenmaps.openlayers.client.control.PanZoomBar;
import org.gwtopenmaps.openlayers.client.event.MarkerBrowserEventListener;
import org.gwtopenmaps.openlayers.client.layer.Layer;
import org.gwtopenmaps.openlayers.client.layer.Markers;
import org.gwtopenmaps.openlayers.client.layer.TransitionEffect;
import org.gwtopenmaps.openlayers.client.layer.WMS;
import org.gwtopenmaps.openlayers.client.layer.WMSOptions;
import org.gwtopenmaps.openlayers.client.layer.WMSParams;

import uoc.edu.client.Messages;
import uoc.edu.client.openlayers.OSMExtended;
import uoc.edu.client.service.ComarcaServiceAsync;
import uoc.edu.client.service.EsdevenimentServiceAsync;
import uoc.edu.client.service.PoblacioServiceAsync;
import uoc.edu.client.service.ProducteServiceAsync;
import uoc.edu.client.service.SearchServiceAsync;
import uoc.edu.client.service.ServiceConstants;
import uoc.edu.client.service.TipusEsdevenimentServiceAsync;
import uoc.edu.client.service.TipusProductorServiceAsync;
import uoc.edu.client.service.XcsServiceAsync;
import uoc.edu.shared.model.Comarca;
import uoc.edu.shared.model.Esdeveniment;
import uoc.edu.shared.model.Poblacio;
import uoc.edu.shared.model.Producte;
import uoc.edu.shared.model.SearchConfig;
import uoc.edu.shared.model.SearchResult;
import uoc.edu.shared.model.TipusEsdeveniment;
import uoc.edu.shared.model.TipusProductor;
import uoc.edu.shared.model.XCS;

public class SearchLayout extends ContentPanel {

    /**
     * Holds exactly the markers currently on markersLayer, so the next search can remove them one
     * by one; anything added to the layer without being added here would stay on the map after
     * later searches.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * Created in createMapPanel and stacked last on the map, so markers draw above the OSM and WMS
     * layers.
     */
    private Markers markersLayer;

    /**
     * Set at the start of onRender; createMapPanel, createFormPanel and every callback read it, so
     * none of them may run before that point.
     */
    private Messages messages;
    /**
     * Looked up in onRender under the ServiceConstants keys; each must already be stored in the
     * Registry under that key before this panel renders.
     */
    private ComarcaServiceAsync comarcaService;
    private PoblacioServiceAsync poblacioService;
    private EsdevenimentServiceAsync esdevenimentService;
    private TipusEsdevenimentServiceAsync teService;
    private TipusProductorServiceAsync tpService;
    private ProducteServiceAsync producteService;
    private XcsServiceAsync xcsService;
    private SearchServiceAsync searchService;

    private ContentPanel mapPanel;
    private MapWidget mapWidget;
    private WMS wmsLayer;
    private OSMExtended osm;

    private ContentPanel formAndLegendPanel;
    private FormPanel formPanel;
    private ContentPanel legendPanel;

    /**
     * The combos are not editable and always hold one item from their own store; the search button
     * reads their current values.
     */
    private ComboBox<Comarca> comarca;
    private ComboBox<Poblacio> poblacio;
    private ComboBox<Producte> producte;
    private ComboBox<Esdeveniment> esdeveniment;
    private ComboBox<TipusEsdeveniment> tipusEsdeveniment;
    private ComboBox<TipusProductor> tipusProductor;
    private ComboBox<XCS> xcs;

    /**
     * Created empty by createFormPanel and filled only by the getAll callbacks in onRender.
     */
    private ListStore<Comarca> comarques;
    private ListStore<Poblacio> poblacions;
    private ListStore<Producte> productes;
    private ListStore<Esdeveniment> esdeveniments;
    private ListStore<TipusEsdeveniment> tipusEsdeveniments;
    private ListStore<TipusProductor> tipusProductors;
    private ListStore<XCS> xcss;

    @Override
    protected void onRender(Element parent, int pos) {
        // The header is hidden before the base class renders the panel.
        setHeaderVisible(false);
        super.onRender(parent, pos);

        messages = GWT.create(Messages.class);
        comarcaService = Registry.get(ServiceConstants.COMARCA_SERVICE);
        poblacioService = Registry.get(ServiceConstants.POBLACIO_SERVICE);
        searchService = Registry.get(ServiceConstants.SEARCH_SERVICE);
        teService = Registry.get(ServiceConstants.TIPUSESDEVENIMENT_SERVICE);
        tpService = Registry.get(ServiceConstants.TIPUSPRODUCTOR_SERVICE);
        producteService = Registry.get(ServiceConstants.PRODUCTE_SERVICE);
        xcsService = Registry.get(ServiceConstants.XCS_SERVICE);
        esdevenimentService = Registry.get(ServiceConstants.ESDEVENIMENT_SERVICE);

        // Comarques
        comarcaService.getAll(new AsyncCallback<List<Comarca>>() {
            @Override public void onFailure(Throwable caught) {
                GWT.log("Error al recuperar les comarques", caught);
            }
            @Override public void onSuccess(List<Comarca> comarcaList) {
                // A synthetic first entry with id TOTS and the localized "all" label is inserted
                // ahead of the server list and selected. By default the search therefore carries
                // this entry instead of null.
                Comarca item = new Comarca();
                item.setId(Comarca.TOTS);
                item.setDescripcio(messages.combobox_totes());

                comarques.add(item);
                comarques.add(comarcaList);
                // The value is set only after the item is in the store, so the combo can display
                // the matching entry.
                comarca.setValue(item);
            }
        });

        // Poblacions
        poblacioService.getAll(new AsyncCallback<List<Poblacio>>() {
            @Override public void onFailure(Throwable caught) {
                GWT.log("Error al recuperar les poblacions", caught);
            }
            @Override public void onSuccess(List<Poblacio> poblacioList) {
                Poblacio item = new Poblacio();
                item.setId(Poblacio.TOTS);
                item.setDescripcio(messages.combobox_totes());

                poblacions.add(item);
                poblacions.add(poblacioList);
                poblacio.setValue(item);
            }
        });

        // Productes
        producteService.getAll(new AsyncCallback<List<Producte>>() {
            @Override
            public void onFailure(Throwable caught) {
                GWT.log("Error al recuperar els productes", caught);
            }

            @Override
            public void onSuccess(List<Producte> producteList) {
                Producte item = new Producte();
                item.setId(Producte.TOTS);
                item.setDescripcio(messages.combobox_tots());

                productes.add(item);
                productes.add(producteList);
                producte.setValue(item);
            }
        });

        // Tipus esdeveniments
        teService.getAll(new AsyncCallback<List<TipusEsdeveniment>>() {
            @Override
            public void onFailure(Throwable caught) {
                GWT.log("Error al recuperar els tipus de esdeveniments", caught);
            }

            @Override
            public void onSuccess(List<TipusEsdeveniment> tipusEsdevenimentsList) {
                TipusEsdeveniment item = new TipusEsdeveniment();
                item.setId(TipusEsdeveniment.TOTS);
                item.setDescripcio(messages.combobox_tots());

                tipusEsdeveniments.add(item);
                tipusEsdeveniments.add(tipusEsdevenimentsList);
                tipusEsdeveniment.setValue(item);
            }
        });

        // Esdeveniments
        esdevenimentService.getAll(new AsyncCallback<List<Esdeveniment>>() {
            @Override
            public void onFailure(Throwable caught) {
                GWT.log("Error al recuperar esdeveniments", caught);
            }

            @Override
            public void onSuccess(List<Esdeveniment> esdevenimentList) {
                Esdeveniment item = new Esdeveniment();
                item.setId(Esdeveniment.TOTS);
                item.setDescripcio(messages.combobox_tots());

                esdeveniments.add(item);
                esdeveniments.add(esdevenimentList);
                esdeveniment.setValue(item);
            }
        });

        // Tipus productors
        tpService.getAll(new AsyncCallback<List<TipusProductor>>() {
            @Override
            public void onFailure(Throwable caught) {
                GWT.log("Error al recuperar els tipus de productors", caught);
            }

            @Override
            public void onSuccess(List<TipusProductor> tipusProductorsList) {
                TipusProductor item = new TipusProductor();
                item.setId(TipusProductor.TOTS);
                item.setDescripcio(messages.combobox_tots());

                tipusProductors.add(item);
                tipusProductors.add(tipusProductorsList);
                tipusProductor.setValue(item);
            }
        });

        // Xcs
        xcsService.getAll(new AsyncCallback<List<XCS>>() {
            @Override
            public void onFailure(Throwable caught) {
                GWT.log("Error al recuperar les xcs", caught);
            }

            @Override
            public void onSuccess(List<XCS> xcsList) {
                XCS item = new XCS();
                item.setId(XCS.TOTS);
                item.setDescripcio(messages.combobox_tots());

                xcss.add(item);
                xcss.add(xcsList);
                xcs.setValue(item);
            }
        });

        // The two children below are sized as fractions of this panel's width.
        setLayout(new RowLayout(Style.Orientation.HORIZONTAL));

        // Both builders must run before the add calls below, because those calls use the panels
        // the builders assign to mapPanel and formAndLegendPanel.
        createMapPanel();
        createFormPanel();

        // RowData fractions are resolved against the container's size, so the panel takes the
        // parent's client height to give its children's height of 1 a real value.
        setHeight(parent.getClientHeight());
        // Widths of 0.7 here and 0.3 below fill the row; changing one needs the other changed to
        // match.
        add(mapPanel, new RowData(0.7, 1, new Margins(5, 5, 5, 5)));
        add(formAndLegendPanel, new RowData(0.3, 1, new Margins(5, 5, 5, 5)));
    }

    private void createMapPanel() {
        mapPanel = new ContentPanel();
        mapPanel.setFrame(true);
        mapPanel.setHeadingHtml(messages.title_cerca_resultats());

        // The extent is expressed in the units of the EPSG:900913 projection set below; the centre
        // in createMapPanel and every marker position must use the same units.
        Bounds maxExtent = new Bounds(12746, 4932506, 374628, 5295759);

        MapOptions defaultMapOptions = new MapOptions();
        // Default controls are removed, so only the PanZoomBar and NavToolbar added later appear.
        defaultMapOptions.removeDefaultControls();
        defaultMapOptions.setProjection("EPSG:900913");
        defaultMapOptions.setMaxExtent(maxExtent);
        // With an automatic maximum resolution, the map derives its zoom scale from maxExtent.
        defaultMapOptions.setMaxResolutionToAuto();
        mapWidget = new MapWidget("100%", "100%", defaultMapOptions);

        // Mapa base
        osm = new OSMExtended("osm");

        // Capa WMS
        WMSParams wmsParams = new WMSParams();
        // The overlay is requested as transparent PNG so the base map shows through the parts of
        // each image without features.
        wmsParams.setFormat("image/png");
        wmsParams.setLayers("xcs:planet_osm_line");
        wmsParams.setIsTransparent(true);

        WMSOptions wmslayerParams = new WMSOptions();
        // Untiled means the overlay is fetched as one image per view rather than in tiles; the 0.4
        // opacity and RESIZE transition affect only how that image is drawn.
        wmslayerParams.setUntiled();
        wmslayerParams.setLayerOpacity(0.4);
        wmslayerParams.setTransitionEffect(TransitionEffect.RESIZE);

        // The layer is fetched from a fixed local GeoServer WMS endpoint and uses the same name as
        // the requested layers parameter.
        wmsLayer = new WMS("xcs:planet_osm_line",
                "http://localhost:8080/geoserver/wms", wmsParams, wmslayerParams);

        // Capa marcadors
        markersLayer = new Markers("markers");

        mapWidget.getMap().addControl(new PanZoomBar());
        mapWidget.getMap().addControl(new NavToolbar());
        // Array order sets draw order: base first, WMS overlay in the middle, markers on top where
        // they can receive clicks.
        mapWidget.getMap().addLayers(new Layer[] { osm, wmsLayer, markersLayer });
        // The centre is given in projection units rather than degrees and opens at zoom level 12.
        mapWidget.getMap().setCenter(new LonLat(238408, 5069840), 12);
        mapPanel.add(mapWidget);
    }

    private void createFormPanel() {
        // The form and the legend share this column vertically in a 0.65 to 0.35 split.
        formAndLegendPanel = new ContentPanel(new RowLayout(Style.Orientation.VERTICAL));
        formAndLegendPanel.setHeaderVisible(false);

        // ------ Formulari ------
        formPanel = new FormPanel();

        // The seven combos below follow one pattern. The value and display field strings must be
        // property names the model object exposes, or the combo shows blank entries.
        // TriggerAction.ALL makes the dropdown list every store item instead of filtering.
        comarques = new ListStore<Comarca>();
        comarca = new ComboBox<Comarca>();
        comarca.setStore(comarques);
        comarca.setFieldLabel(messages.columna_comarca());
        // Most models use their own id and description property names; esdeveniment and xcs
        // instead display a property named descripcio.
        comarca.setValueField("idcomarca");
        comarca.setDisplayField("comarcadesc");
        comarca.setTriggerAction(ComboBox.TriggerAction.ALL);
        comarca.setEditable(false);
        formPanel.add(comarca);

        poblacions = new ListStore<Poblacio>();
        poblacio = new ComboBox<Poblacio>();
        poblacio.setStore(poblacions);
        poblacio.setFieldLabel(messages.columna_poblacio());
        poblacio.setValueField("idpoblacio");
        poblacio.setDisplayField("poblaciodesc");
        poblacio.setTriggerAction(ComboBox.TriggerAction.ALL);
        poblacio.setEditable(false);
        formPanel.add(poblacio);

        productes = new ListStore<Producte>();
        producte = new ComboBox<Producte>();
        producte.setStore(productes);
        producte.setFieldLabel(messages.columna_producte());
        producte.setValueField("idproducte");
        producte.setDisplayField("productedesc");
        producte.setTriggerAction(ComboBox.TriggerAction.ALL);
        producte.setEditable(false);
        formPanel.add(producte);

        esdeveniments = new ListStore<Esdeveniment>();
        esdeveniment = new ComboBox<Esdeveniment>();
        esdeveniment.setStore(esdeveniments);
        esdeveniment.setFieldLabel(messages.menu_esdeveniment());
        esdeveniment.setValueField("idesdeveniment");
        esdeveniment.setDisplayField("descripcio");
        esdeveniment.setTriggerAction(ComboBox.TriggerAction.ALL);
        esdeveniment.setEditable(false);
        formPanel.add(esdeveniment);

        tipusEsdeveniments = new ListStore<TipusEsdeveniment>();
        tipusEsdeveniment = new ComboBox<TipusEsdeveniment>();
        tipusEsdeveniment.setStore(tipusEsdeveniments);
        tipusEsdeveniment.setFieldLabel(messages.columna_tipusEsdeveniment_abrev());
        tipusEsdeveniment.setValueField("idtipusesdeveniment");
        tipusEsdeveniment.setDisplayField("tipusesdevenimentdesc");
        tipusEsdeveniment.setTriggerAction(ComboBox.TriggerAction.ALL);
        tipusEsdeveniment.setEditable(false);
        formPanel.add(tipusEsdeveniment);

        tipusProductors = new ListStore<TipusProductor>();
        tipusProductor = new ComboBox<TipusProductor>();
        tipusProductor.setStore(tipusProductors);
        tipusProductor.setFieldLabel(messages.columna_tipusProductor_abrev());
        tipusProductor.setValueField("idtipusproductor");
        tipusProductor.setDisplayField("tipusproductordesc");
        tipusProductor.setTriggerAction(ComboBox.TriggerAction.ALL);
        tipusProductor.setEditable(false);
        formPanel.add(tipusProductor);

        xcss = new ListStore<XCS>();
        xcs = new ComboBox<XCS>();
        xcs.setStore(xcss);
        xcs.setFieldLabel(messages.columna_xcs());
        xcs.setValueField("idxcs");
        xcs.setDisplayField("descripcio");
        xcs.setTriggerAction(ComboBox.TriggerAction.ALL);
        xcs.setEditable(false);
        formPanel.add(xcs);

        // Each click builds a new SearchConfig, so a later search does not reuse an earlier one's
        // criteria.
        Button cercarButton = new Button(messages.boto_buscar());
        cercarButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                // Every criterion is the currently selected model object, which may be the TOTS
                // entry or null when its list failed to load.
                SearchConfig searchConfig = new SearchConfig();
                searchConfig.setComarca(comarca.getValue());
                searchConfig.setPoblacio(poblacio.getValue());
                searchConfig.setProducte(producte.getValue());
                searchConfig.setTipusEsdeveniment(tipusEsdeveniment.getValue());
                searchConfig.setTipusProductor(tipusProductor.getValue());
                searchConfig.setXcs(xcs.getValue());
                searchConfig.setEsdeveniment(esdeveniment.getValue());

                // Responses are not matched to clicks, so if two searches overlap, whichever
                // answer arrives last determines the markers shown.
                searchService.search(searchConfig, new AsyncCallback<List<SearchResult>>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        // A failed call shows the same message as an empty result in updateMarkers
                        // and leaves the previous markers in place.
                        MessageBox.alert(messages.dialeg_error(), messages.search_ko(), null);
                    }

                    @Override
                    public void onSuccess(List<SearchResult> results) {
                        // Control passes to updateMarkers only when the call succeeds, and it
                        // receives the list as returned, which may be empty or null.
                        updateMarkers(results);
                    }
                });
            }
        });

        // The button is added like a field and centred by the button alignment set next; the form
        // then takes 65% of the column height.
        formPanel.add(cercarButton);
        formPanel.setButtonAlign(Style.HorizontalAlignment.CENTER);
        formPanel.setHeadingHtml(messages.title_cerca_criteris());
        formPanel.setLabelWidth(95);
        formPanel.setFrame(true);
        formAndLegendPanel.add(formPanel, new RowData(1, 0.65, new Margins(5, 5, 5, 5)));

        // ------ Llegenda ------
        legendPanel = new ContentPanel(new RowLayout(Style.Orientation.VERTICAL));
        legendPanel.setFrame(true);

        // The legend's three images are the same files updateMarkers uses for result types 1, 2
        // and 3, so both places must change together.
        Label xcsLabel = new Label(messages.menu_xcs());
        Image xcsImage = new Image("images/red-dot.png");

        ContentPanel xcsPanel = new ContentPanel();
        xcsPanel.add(xcsImage);
        xcsPanel.add(xcsLabel);
        xcsPanel.setHeaderVisible(false);
        xcsPanel.setBodyBorder(false);
        // Only this legend entry gets a body style; the other two keep the default.
        xcsPanel.setBodyStyle("red-dot");

        Label productorsLabel = new Label(messages.menu_productor());
        Image productorsImage = new Image("images/orange-dot.png");

        ContentPanel productorsPanel = new ContentPanel();
        productorsPanel.add(productorsImage);
        productorsPanel.add(productorsLabel);
        productorsPanel.setHeaderVisible(false);
        productorsPanel.setBodyBorder(false);

        Label esdevenimentsLabel = new Label(messages.menu_esdeveniment());
        Image esdevenimentsImage = new Image("images/green-dot.png");

        ContentPanel esdevenimentsPanel = new ContentPanel();
        esdevenimentsPanel.add(esdevenimentsImage);
        esdevenimentsPanel.add(esdevenimentsLabel);
        esdevenimentsPanel.setHeaderVisible(false);
        esdevenimentsPanel.setBodyBorder(false);

        // The three entries each take a third of the legend's height; the left margin is 5, the
        // right 2, and only the first has a top margin.
        legendPanel.add(xcsPanel, new RowData(1, 0.33, new Margins(5, 2, 0, 5)));
        legendPanel.add(productorsPanel, new RowData(1, 0.33, new Margins(0, 2, 0, 5)));
        legendPanel.add(esdevenimentsPanel, new RowData(1, 0.33, new Margins(0, 2, 0, 5)));
        legendPanel.setHeadingHtml(messages.title_cerca_llegenda());

        formAndLegendPanel.add(legendPanel, new RowData(1, 0.35, new Margins(5, 5, 5, 5)));
    }

    /**
     * Old markers are cleared before the new list is checked. A null or empty result therefore
     * leaves the map with no markers and also shows the error alert.
     */
    private void updateMarkers(List<SearchResult> newMarkers) {
        for (Marker marker : markers) {
            markersLayer.removeMarker(marker);
        }
        markers.clear();

        if (newMarkers != null && !newMarkers.isEmpty()) {
            for (SearchResult searchResult : newMarkers) {
                // The coordinates are used without any projection transform, so the service must
                // return values already in the map's EPSG:900913 units.
                LonLat newLonLat = new LonLat(searchResult.getLon(), searchResult.getLat());
                Marker marker = new Marker(newLonLat);

                // These are copied into final locals so the click listener created below keeps
                // this result's values after the loop moves on.
                final int tipus = searchResult.getTipus();
                final String descripcio = searchResult.getDescripcio();

                // For example, a result of type 2 gets the orange 25x25 icon. Any type other than
                // 1, 2 or 3 skips setIcon and keeps the Marker's own default icon.
                if (1 == tipus) {
                    marker.setIcon(new Icon("images/red-dot.png", new Size(25, 25)));
                } else if (2 == tipus) {
                    marker.setIcon(new Icon("images/orange-dot.png", new Size(25, 25)));
                } else if (3 == tipus) {
                    marker.setIcon(new Icon("images/green-dot.png", new Size(25, 25)));
                }

                // A mousedown opens an info box titled with the type's label and showing the
                // description. For a type outside 1 to 3 the title stays null.
                marker.addBrowserEventListener("mousedown", new MarkerBrowserEventListener() {
                    public void onBrowserEvent(MarkerBrowserEventListener.MarkerBrowserEvent eventObject) {
                        String tipusString = null;
                        if (1 == tipus) {
                            tipusString = messages.menu_xcs();
                        } else if (2 == tipus) {
                            tipusString = messages.menu_productor();
                        } else if (3 == tipus) {
                            tipusString = messages.menu_esdeveniment();
                        }
                        MessageBox.info(tipusString, descripcio, null);
                    }
                });

                // The marker goes into both the tracking list and the layer, which keeps them in
                // step for the next update.
                markers.add(marker);
                markersLayer.addMarker(marker);
            }
        } else {
            // Reached for a null or empty list; it shows the same alert as a failed search call.
            MessageBox.alert(messages.dialeg_error(), messages.search_ko(), null);
        }
    }
}
