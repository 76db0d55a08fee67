/*
 * Provides the producer maintenance screen: a paged grid of producers above a panel that holds the
 * edit form and a map. onRender fetches every comarca, poblacio and producer type into the combo
 * stores, and loads the four event and product lists for no producer. Selecting a grid row reloads
 * those lists for the row's id, sets the three combos and points the map at that producer's
 * feature; clearing the selection resets them all. Saving copies the form values onto the map's
 * vector feature and saves it through the map's save strategy; for an existing producer it also
 * sends the event and product assignments through the producer service. mapaManteniment is
 * assigned only in refresh, so the selection listener, onSave and onCancel rely on refresh having
 * run first.
 */
package uoc.edu.client.layout;

import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.DualListField;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.gwtopenmaps.openlayers.client.feature.VectorFeature;
import org.gwtopenmaps.openlayers.client.util.Attributes;

import uoc.edu.client.service.ComarcaServiceAsync;
import uoc.edu.client.service.PoblacioServiceAsync;
import uoc.edu.client.service.ProductorServiceAsync;
import uoc.edu.client.service.ServiceConstants;
import uoc.edu.client.service.TipusProductorServiceAsync;
import uoc.edu.shared.model.Comarca;
import uoc.edu.shared.model.Esdeveniment;
import uoc.edu.shared.model.Poblacio;
import uoc.edu.shared.model.Producte;
import uoc.edu.shared.model.Productor;
import uoc.edu.shared.model.TipusProductor;

/**
 * Overrides the MantenimentLayout hooks for Productor: grid columns, form fields, paging proxy,
 * and the save, delete and cancel handlers.
 */
public class ProductorLayout extends
		MantenimentLayout<Productor> {  
	/**
	 * The four services are read from the Registry in onRender and stay null until then, so no RPC
	 * can be made before the screen is rendered.
	 */
	private ProductorServiceAsync pService;
	private ComarcaServiceAsync comarcaService;
	private PoblacioServiceAsync poblacioService;
	private TipusProductorServiceAsync tpService;
	
	// Fields
	private NumberField id;
	/**
	 * The combos and their ListStores are built in createFormFields; onRender's getAll callbacks
	 * write into those stores.
	 */
	private ComboBox<TipusProductor> tipusProductor;
	private TextField<String> adreca;
	private TextField<String> descripcio;
	private TextField<String> telefon;
	private TextField<String> email;
	private ComboBox<Comarca> comarca;
	private ComboBox<Poblacio> poblacio;
	/**
	 * Both dual lists start disabled and are enabled only while a grid row is selected.
	 */
	private DualListField<Esdeveniment> esdeveniments;
	private DualListField<Producte> productes;

	private ListStore<Comarca> comarques;
	private ListStore<Poblacio> poblacions;
	private ListStore<TipusProductor> tipusProductors;
	/**
	 * Each Source store holds the items on the left list and each Target store the items on the
	 * right. The load* methods replace a store's whole content on each successful reply.
	 */
	private ListStore<Esdeveniment> esdevenimentsSource;
	private ListStore<Esdeveniment> esdevenimentsTarget;
	private ListStore<Producte> productesSource;
	private ListStore<Producte> productesTarget;
	
	/**
	 * Created, and recreated, only by refresh, which also places it in formAndMapPanel.
	 */
	private MapaMantenimentLayout mapaManteniment;
    /**
     * Built in onRender; refresh removes the old map from this panel and adds the new one.
     */
    ContentPanel formAndMapPanel;
	
	@Override
	protected void onRender(Element parent, int pos) {

		// The state id is set before the base render, so the grid's saved state is kept under the
		// key "productor".
		getGrid().setStateId("productor");

		setHeaderVisible(false);
		
		super.onRender(parent, pos);
		
		// Init services
		pService = Registry.get(ServiceConstants.PRODUCTOR_SERVICE);
		comarcaService = Registry.get(ServiceConstants.COMARCA_SERVICE);
		poblacioService = Registry.get(ServiceConstants.POBLACIO_SERVICE);
		tpService = Registry.get(ServiceConstants.TIPUSPRODUCTOR_SERVICE);
		
		// Make a get all to the server for Comarques
		comarcaService.getAll(new AsyncCallback<List<Comarca>>() {
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar les comarques", caught);
			}
			
			public void onSuccess(List<Comarca> comarcaList) {
				// add appends without clearing first, unlike the load* methods, which empty their
				// store before adding.
				comarques.add(comarcaList);				
			}
		});
		
		// Make a get all to the server for Poblacions
		poblacioService.getAll(new AsyncCallback<List<Poblacio>>() {
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar les poblacions", caught);
			}
			
			public void onSuccess(List<Poblacio> poblacioList) {
				poblacions.add(poblacioList);
			}
		});
		
		// Make a get all to the server for Tipus productors
		tpService.getAll(new AsyncCallback<List<TipusProductor>>() {
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar les comarques", caught);
			}
			
			public void onSuccess(List<TipusProductor> tipusProductorsList) {
				tipusProductors.add(tipusProductorsList);
			}
		});

		// A null id asks for the lists with no producer selected, the same state that the
		// listener's empty branch and onCancel return to.
		loadEsdevenimentsSource(null);
		loadEsdevenimentsTarget(null);
		loadProductesSource(null);
		loadProductesTarget(null);
		
		// Add listener
		getGrid().getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<Productor>>() {  
			public void handleEvent(SelectionChangedEvent<Productor> be) {
				// Each of the four load calls is a separate RPC and fills its own store whenever
				// its reply arrives.
				if (be.getSelection().size() > 0) {
					loadEsdevenimentsSource(be.getSelectedItem().getId());
					loadEsdevenimentsTarget(be.getSelectedItem().getId());
					loadProductesSource(be.getSelectedItem().getId());
					loadProductesTarget(be.getSelectedItem().getId());
					// Unlike the text fields, the combos have no name set, so they are filled here
					// from the selected Productor.
					tipusProductor.setValue(be.getSelectedItem().getTipusProductor());
					comarca.setValue(be.getSelectedItem().getComarca());
					poblacio.setValue(be.getSelectedItem().getPoblacio());
				    esdeveniments.setEnabled(true);
				    productes.setEnabled(true);
					mapaManteniment.setFeatureId(be.getSelectedItem().getId());
				} else {
					loadEsdevenimentsSource(null);
					loadEsdevenimentsTarget(null);
					loadProductesSource(null);
					loadProductesTarget(null);
					tipusProductor.clearSelections();
					comarca.clearSelections();
					poblacio.clearSelections();
					esdeveniments.setEnabled(false);
					productes.setEnabled(false);
					// Passing 0 to the map is the id used whenever no producer is selected.
					mapaManteniment.setFeatureId(0);
				}
			}
		});
	    
		setLayout(new RowLayout());
		// The parent's client height fixes this panel's height, and the RowData fractions below
		// are worked out from it.
		setHeight(parent.getClientHeight());
		
		// RowData(1, 0.3): full width and 30% of the height for the grid. The form and map panel
		// below takes the other 0.7.
		add(getGridPanel(), new RowData(1, 0.3, new Margins(5, 5, 5, 5)));  
				    
	    formAndMapPanel = new ContentPanel();
	    formAndMapPanel.setHeaderVisible(false);
	    // A horizontal layout lets the form (0.4 of the width) sit beside the map, which refresh
	    // adds with the other 0.6.
	    formAndMapPanel.setLayout(new RowLayout(Style.Orientation.HORIZONTAL));
	    
	    FormPanel formPanel = getFormPanel();
	    formPanel.setLabelWidth(110);
	    formPanel.setScrollMode(Style.Scroll.AUTOY);
	    getFormPanel().setHeadingHtml(getMessages().title_productor_dades ());
	    formAndMapPanel.add(formPanel,new RowData(0.4, 1, new Margins(5, 5, 5, 5)));
	    
	    add(formAndMapPanel, new RowData(1, 0.7, new Margins(5, 5, 5, 5)));
	    
	}
	
	@Override
	public List<ColumnConfig> createColumnConfig() {
		// Define fields on grid
		List<ColumnConfig> columnes = new ArrayList<ColumnConfig>();
		// Each column id is a model property name, and the combos show the same property names
		// (for example tipusproductordesc).
		columnes.add(new ColumnConfig("idproductor", getMessages().columna_id(), 50));
		columnes.add(new ColumnConfig("tipusproductordesc", getMessages().columna_tipusProductor(), 250));
		columnes.add(new ColumnConfig("adreca", getMessages().columna_adreca(), 250));
		columnes.add(new ColumnConfig("descripcio", getMessages().columna_descripcio(), 200));
		columnes.add(new ColumnConfig("telefon", getMessages ().columna_telefon(), 100));
		columnes.add(new ColumnConfig("email", getMessages ().columna_email(), 100));
		columnes.add(new ColumnConfig("comarcadesc", getMessages ().columna_comarca(), 150));
		columnes.add(new ColumnConfig("poblaciodesc", getMessages ().columna_poblacio(), 200));
		
		return columnes;
	}

	@Override
	public List<Field> createFormFields() {
		// Define fields on form
		List<Field> fields = new ArrayList<Field>();
		
		// The id field is read-only and integer-only. onSave treats a null value as a producer
		// that has not been stored yet.
		id = new NumberField();
		id.setName("idproductor");
		id.setFieldLabel(getMessages ().columna_id());
		id.setAllowDecimals(false);
		id.setReadOnly(true);
		fields.add(id);
		
		tipusProductors = new ListStore<TipusProductor>();
		tipusProductor = new ComboBox<TipusProductor>();
		tipusProductor.setStore(tipusProductors);
		tipusProductor.setFieldLabel(getMessages().columna_tipusProductor());
		// The value field is the type's id and the display field is its description.
		// TriggerAction.ALL makes the trigger show the whole list instead of filtering it. Because
		// the combo is not editable, the only way to set a value is to pick from that list.
		tipusProductor.setValueField("idtipusproductor");
		tipusProductor.setDisplayField("tipusproductordesc");
		tipusProductor.setEditable(false);
		// allowBlank false makes a type required for the form to pass validation. The comarca and
		// poblacio combos use the same setting.
		tipusProductor.setAllowBlank(false);
		tipusProductor.setTriggerAction(ComboBox.TriggerAction.ALL);
		fields.add(tipusProductor);
		
		adreca = new TextField<String>();
		adreca.setName("adreca");
		adreca.setFieldLabel(getMessages().columna_adreca());
		fields.add(adreca);
		
		descripcio = new TextField<String>();
		descripcio.setName("descripcio");
		descripcio.setFieldLabel(getMessages().columna_descripcio());
		descripcio.setAllowBlank(false);
		fields.add(descripcio);
				
		telefon = new TextField<String>();
		telefon.setName("telefon");
		telefon.setFieldLabel(getMessages().columna_telefon());
		fields.add(telefon);
		
		email = new TextField<String>();
		email.setName("email");
		email.setFieldLabel(getMessages().columna_email());
		fields.add(email);
		
		comarques = new ListStore<Comarca>();
		comarca = new ComboBox<Comarca>();
		comarca.setStore(comarques);
		comarca.setFieldLabel(getMessages().columna_comarca());
		comarca.setValueField("idcomarca");
		comarca.setDisplayField("comarcadesc");
		comarca.setEditable(false);
		comarca.setAllowBlank(false);
		comarca.setTriggerAction(ComboBox.TriggerAction.ALL);
		fields.add(comarca);
		
		poblacions = new ListStore<Poblacio>();
		poblacio = new ComboBox<Poblacio>();
		poblacio.setStore(poblacions);
		poblacio.setFieldLabel(getMessages ().columna_poblacio());
		poblacio.setValueField("idpoblacio");
		poblacio.setDisplayField("poblaciodesc");
		poblacio.setEditable(false);
		poblacio.setAllowBlank(false);
		poblacio.setTriggerAction(ComboBox.TriggerAction.ALL);
		fields.add(poblacio);
		
		esdeveniments=new DualListField<Esdeveniment>();
		// Items move between the left (available) list and the right (assigned) list. Each side
		// gets its own store so the two can be reloaded separately.
		esdeveniments.setMode (DualListField.Mode.INSERT);
		esdeveniments.setFieldLabel(getMessages().columna_esdeveniments());
		esdevenimentsSource=new ListStore<Esdeveniment>();
		esdevenimentsTarget=new ListStore<Esdeveniment>();
		esdeveniments.setEnabled(false);
		ListField<Esdeveniment> source = esdeveniments.getFromList();
		source.setStore(esdevenimentsSource);
		// Events show their descripcio property, while products show productedesc.
		source.setDisplayField("descripcio");
		ListField<Esdeveniment> target = esdeveniments.getToList();
		target.setStore(esdevenimentsTarget);
		target.setDisplayField("descripcio");
		fields.add(esdeveniments);
		
		productes=new DualListField<Producte>();
		productes.setMode (DualListField.Mode.INSERT);
		productes.setFieldLabel(getMessages().columna_productes());
		productesSource=new ListStore<Producte>();
		productesTarget=new ListStore<Producte>();
		productes.setEnabled(false);
		ListField<Producte> productesFrom = productes.getFromList();
		productesFrom.setStore(productesSource);
		productesFrom.setDisplayField("productedesc");
		ListField<Producte> productesTo = productes.getToList();
		productesTo.setStore(productesTarget);
		productesTo.setDisplayField("productedesc");
		fields.add(productes);
		
		return fields;
	}
	
	@Override
	public RpcProxy<PagingLoadResult<Productor>> createPaginationProxy() {
		// RPC proxy for pagination to pService
		RpcProxy<PagingLoadResult<Productor>> proxy = new RpcProxy<PagingLoadResult<Productor>>() {  
			@Override
			protected void load(Object loadConfig,
					AsyncCallback<PagingLoadResult<Productor>> callback) {
				// The loader's config is cast to PagingLoadConfig, so any other config type would
				// throw a ClassCastException here.
				pService.getAll((PagingLoadConfig) loadConfig, callback);
			}
		};
		return proxy;
	}

	@Override
	public void onSave(FormPanel formPanel) {
		// A null panel does nothing. Without a drawn or selected map feature, the user only gets
		// the "location required" alert.
		if(formPanel != null){
			VectorFeature feature = mapaManteniment.getFeature();
			if(feature != null){
				// Only existing producers get the "Update" state on the feature; for a new one,
				// the state property is not changed here.
				if (id.getValue() != null) {
					feature.getJSObject().setProperty("state","Update");
				}
				
				Attributes attributes = new Attributes();
				// The ids of the models picked in the combos become the foreign keys, stored as
				// int attributes.
				attributes.setAttribute("idtipusproductor",tipusProductor.getValue().getId().intValue());
				attributes.setAttribute("adreca",adreca.getValue());
				attributes.setAttribute("descripcio",descripcio.getValue());
				attributes.setAttribute("telefon",telefon.getValue());
				attributes.setAttribute("email",email.getValue());
				attributes.setAttribute("idcomarca",comarca.getValue().getId().intValue());
				attributes.setAttribute("idpoblacio",poblacio.getValue().getId().intValue());
				// A fresh Attributes object replaces any attributes the feature had, so only these
				// seven keys are sent.
				feature.setAttributes(attributes);
				
				// Once the WFS server has saved it, firing Attach on the grid makes it reload, and the
				// map and the form are reset; a refused save keeps them for another try.
				mapaManteniment.getSaveStrategy().save(new Command() {
					public void execute() {
						getGrid().fireEvent(Events.Attach);
						mapaManteniment.setFeatureId(0);
						getFormPanel().clear();
					}
				}, new Command() {
					public void execute() {
						MessageBox.alert(getMessages().dialeg_error(), getMessages().guardar_ko(), null);
					}
				});
				
				// Assignments are saved only when an id exists. The two calls are issued as soon
				// as save() returns, without waiting for its commands, so their order relative to
				// the feature save is not fixed.
				if(id.getValue() != null){
					int idInt = id.getValue().intValue();

					// Both the left and right lists go to the server together with the producer
					// id, for example (available events, assigned events, 12).
					pService.saveEsdeveniments(esdeveniments.getFromList().getStore().getModels(), esdeveniments.getToList().getStore().getModels(), idInt,
							new AsyncCallback<Void>() {
								// On failure an alert is shown; on success nothing is done.
								public void onFailure(Throwable caught) {
									MessageBox.alert(getMessages().dialeg_error(), getMessages().guardar_ko(), null);
								}
		
								public void onSuccess(Void result) {
								}
					});
					
					pService.saveProductes(productes.getFromList().getStore().getModels(), productes.getToList().getStore().getModels(), idInt,
							new AsyncCallback<Void>() {
								public void onFailure(Throwable caught) {
									MessageBox.alert(getMessages().dialeg_error(), getMessages().guardar_ko(), null);
								}
		
								public void onSuccess(Void result) {
								}
					});
				}
			}else{
				MessageBox.alert(getMessages().dialeg_error(), getMessages().error_localitzacio_obligatoria(), null);
			}
		}
	}

	@Override
	public void onDelete(Productor deleteObject) {
		// A null object is ignored. On success, firing Attach on the grid makes it reload, as
		// after a save.
		if(deleteObject != null){
			pService.delete(deleteObject, new AsyncCallback<Void>() {
				public void onFailure(Throwable caught) {
					MessageBox.alert(getMessages().dialeg_error(), getMessages().esborrar_ko(), null);
				}
				public void onSuccess(Void result) {
					getGrid().fireEvent(Events.Attach);
					
				}
			});
		}
	}
	
	/**
	 * On success each load* method replaces its store's content. On failure it only logs and keeps
	 * the old items. If two calls overlap, whichever reply arrives last decides the content.
	 */
	public void loadEsdevenimentsSource(Integer idProductor){
		// Make a getAll to the server for Esdeveniments
		pService.getAllEsdevenimentsSource(idProductor, new AsyncCallback<List<Esdeveniment>>() {
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar els esdeveniments disponibles", caught);
			}
			
			public void onSuccess(List<Esdeveniment> esdeveniments) {
				esdevenimentsSource.removeAll();
				esdevenimentsSource.add(esdeveniments);				
			}
		});
	}
	
	public void loadEsdevenimentsTarget(Integer idProductor){
		// Make a getAll to the server for Esdeveniments
		pService.getAllEsdevenimentsTarget(idProductor, new AsyncCallback<List<Esdeveniment>>() {
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar els esdeveniments seleccionats", caught);
			}
			
			public void onSuccess(List<Esdeveniment> esdeveniments) {
				esdevenimentsTarget.removeAll();
				esdevenimentsTarget.add(esdeveniments);				
			}
		});
	}
	
	public void loadProductesSource(Integer idProductor){
		// Make a getAll to the server for Productes
		pService.getAllProductesSource(idProductor, new AsyncCallback<List<Producte>>() {
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar els productes disponibles", caught);
			}
			
			public void onSuccess(List<Producte> productes) {
				productesSource.removeAll();
				productesSource.add(productes);				
			}
		});
	}
	
	public void loadProductesTarget(Integer idProductor){
		// Make a getAll to the server for Productes
		pService.getAllProductesTarget(idProductor, new AsyncCallback<List<Producte>>() {
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar els productes seleccionats", caught);
			}
			
			public void onSuccess(List<Producte> productes) {
				productesTarget.removeAll();
				productesTarget.add(productes);				
			}
		});
	}

	@Override
	public void onCancel() {
		// If a row was selected, deselectAll also fires the SelectionChange listener, whose empty
		// branch does the same resets. The explicit calls cover the case where nothing was
		// selected.
		getGrid().getSelectionModel().deselectAll();
		loadEsdevenimentsSource(null);
		loadEsdevenimentsTarget(null);
		loadProductesSource(null);
		loadProductesTarget(null);
		tipusProductor.clearSelections();
		comarca.clearSelections();
		poblacio.clearSelections();
		esdeveniments.setEnabled(false);
		productes.setEnabled(false);
		mapaManteniment.setFeatureId(0);
	}
	
	@Override
	protected void onUnload() {		
		// Resetting before unloading means the screen starts again with no selection, empty lookup
		// selections and the map cleared.
		onCancel();
		super.onUnload();
	}
	
	protected void refresh() {
		formAndMapPanel.remove(mapaManteniment);
		// Each refresh builds a new map for the "productor" layer with its point icon and create
		// enabled, rather than reusing the old one.
		mapaManteniment = new MapaMantenimentLayout("productor", "images/orange-dot.png");
		mapaManteniment.enableCreate();
		mapaManteniment.setHeadingHtml(getMessages().title_productor_localitzacio());
		// The map takes the 0.6 of the width left beside the form's 0.4.
		formAndMapPanel.add(mapaManteniment, new RowData(0.6, 1, new Margins(5, 5, 5, 5)));
		// layout() is needed so the panel recalculates its children after the map has been
		// replaced.
		formAndMapPanel.layout();
		super.onAfterLayout();
	}
}
