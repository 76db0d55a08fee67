/*
 * Gives a screen for maintaining XCS records: a paged grid on top and, below it, a form next to a
 * map panel. On render it fills the region and town combo stores once from their services and
 * loads both producer lists with no XCS id. Selecting a grid row reloads both producer lists for
 * that row's id, sets both combos, enables the dual list and points the map at the row's feature;
 * clearing the selection, cancelling and unloading undo all of this. Saving writes the form into
 * the map's current feature and saves it through the map's save strategy; for an existing XCS the
 * producer assignment is also sent to the XCS service. refresh builds the map panel that the
 * listener, onSave and onCancel then use.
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
import uoc.edu.client.service.ServiceConstants;
import uoc.edu.client.service.XcsServiceAsync;
import uoc.edu.shared.model.Comarca;
import uoc.edu.shared.model.Poblacio;
import uoc.edu.shared.model.Productor;
import uoc.edu.shared.model.XCS;

public class XcsLayout extends MantenimentLayout<XCS> {

	/**
	 * These three are fetched from the Registry in onRender, and every remote call in this class
	 * uses one of them.
	 */
	private XcsServiceAsync xService;
	private ComarcaServiceAsync comarcaService;
	private PoblacioServiceAsync poblacioService;
	
	private NumberField id;
	private TextField<String> adreca;
	private TextField<String> descripcio;
	private TextField<String> telefon;
	private TextField<String> email;
	private ComboBox<Comarca> comarca;
	private ComboBox<Poblacio> poblacio;
	private DualListField<Productor> productors;
	
	/**
	 * The combo stores are filled once in onRender and never cleared; the producer stores are
	 * emptied and refilled on each load.
	 */
	private ListStore<Comarca> comarques;
	private ListStore<Poblacio> poblacions;
	private ListStore<Productor> productorsSource;
	private ListStore<Productor> productorsTarget;
	
	/**
	 * Replaced on every refresh; the selection listener, onSave and onCancel act on whichever
	 * instance is current.
	 */
	private MapaMantenimentLayout mapaManteniment;
	
	/**
	 * Built in onRender and filled by refresh, which puts the map beside the form.
	 */
	ContentPanel formAndMapPanel;
	
	@Override
	protected void onRender(Element parent, int pos) {
		getGrid().setStateId("xcs");
		setHeaderVisible(false);
		super.onRender(parent, pos);
		xService = Registry.get(ServiceConstants.XCS_SERVICE);
		comarcaService = Registry.get(ServiceConstants.COMARCA_SERVICE);
		poblacioService = Registry.get(ServiceConstants.POBLACIO_SERVICE);
		
		// Both lookups run in parallel; a failure is only logged, which leaves that combo with no
		// choices.
		comarcaService.getAll(new AsyncCallback<List<Comarca>>() {
			@Override
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar les comarques", caught);
			}
			@Override
			public void onSuccess(List<Comarca> comarcaList) {
				comarques.add(comarcaList);
			}
		});
		
		poblacioService.getAll(new AsyncCallback<List<Poblacio>>() {
			@Override
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar les poblacions", caught);
			}
			@Override
			public void onSuccess(List<Poblacio> poblacioList) {
				poblacions.add(poblacioList);
			}
		});
		
		// A null id loads both lists for the no-selection state, before any row is chosen.
		loadProductorsSource(null);
		loadProductorsTarget(null);
		
		getGrid().getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<XCS>>() {  
			public void handleEvent(SelectionChangedEvent<XCS> be) {  
				// An empty selection takes the else branch, so getSelectedItem is only read when
				// there is a row.
				if (be.getSelection().size() > 0) {
					loadProductorsSource(be.getSelectedItem().getId());
					loadProductorsTarget(be.getSelectedItem().getId());
					comarca.setValue(be.getSelectedItem().getComarca());
					poblacio.setValue(be.getSelectedItem().getPoblacio());
					productors.setEnabled(true);	
					// The map is given the row's id here; 0 is what this class passes whenever no
					// XCS is selected, after a save and on cancel.
					mapaManteniment.setFeatureId(be.getSelectedItem().getId());
				} else {
					loadProductorsSource(null);
					loadProductorsTarget(null);
					comarca.clearSelections();
					poblacio.clearSelections();
					productors.setEnabled(false);
					mapaManteniment.setFeatureId(0);
				}
			}  
		});
		setLayout(new RowLayout());
		setHeight(parent.getClientHeight());
		// The grid takes 0.3 of the height and the form-and-map panel the remaining 0.7.
		add(getGridPanel(), new RowData(1, 0.3, new Margins(5)));
		
		formAndMapPanel = new ContentPanel();
	    formAndMapPanel.setHeaderVisible(false);

	    // A horizontal row layout puts children side by side: the form takes 0.4 of the width here
	    // and refresh adds the map at 0.6, so the two fill the width.
	    RowLayout rl = new RowLayout(Style.Orientation.HORIZONTAL);
	    formAndMapPanel.setLayout(rl);

	    FormPanel formPanel = getFormPanel();
	    formPanel.setLabelWidth(150);
	    // AUTOY shows a vertical scrollbar when the fields are taller than the form's share of the
	    // panel.
	    formPanel.setScrollMode(Style.Scroll.AUTOY);

	    formAndMapPanel.add(formPanel, new RowData(.4, 1, new Margins(5)));
	    add(formAndMapPanel, new RowData(1, 0.7, new Margins(5)));
	    
		getFormPanel().setHeadingHtml(getMessages().title_xcs_dades());
	}

	@Override
	public List<ColumnConfig> createColumnConfig() {
		List<ColumnConfig> columnes = new ArrayList<ColumnConfig>();
		// Column ids match the form field names and the model properties, except the region and
		// town columns, which show the descriptions the combos display.
		columnes.add(new ColumnConfig("idxcs", getMessages().columna_id(), 50));
		columnes.add(new ColumnConfig("adreca", getMessages().columna_adreca(), 250));
		columnes.add(new ColumnConfig("descripcio", getMessages().columna_descripcio(), 200));
		columnes.add(new ColumnConfig("telefon", getMessages().columna_telefon(), 100));
		columnes.add(new ColumnConfig("email", getMessages().columna_email(), 100));
		columnes.add(new ColumnConfig("comarcadesc", getMessages().columna_comarca(), 150));
		columnes.add(new ColumnConfig("poblaciodesc", getMessages().columna_poblacio(), 200));
		return columnes;
	}

	@Override
	public List<Field> createFormFields() {
		List<Field> fields = new ArrayList<Field>();
		id = new NumberField();
		id.setName("idxcs");
		id.setFieldLabel(getMessages().columna_id());
		id.setAllowDecimals(false);
		id.setReadOnly(true);
		fields.add(id);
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
		// The combos store whole models: valueField names the id property and displayField the
		// text shown; not editable, so values come only from the list, and TriggerAction.ALL lists
		// the whole store when the trigger is clicked.
		comarca.setValueField("idcomarca");
		comarca.setDisplayField("comarcadesc");
		comarca.setEditable(false);
		comarca.setAllowBlank(false);
		comarca.setTriggerAction(ComboBox.TriggerAction.ALL);
		fields.add(comarca);
		poblacions = new ListStore<Poblacio>();
		poblacio = new ComboBox<Poblacio>();
		poblacio.setStore(poblacions);
		poblacio.setFieldLabel(getMessages().columna_poblacio());
		poblacio.setValueField("idpoblacio");
		poblacio.setDisplayField("poblaciodesc");
		poblacio.setEditable(false);
		poblacio.setAllowBlank(false);
		poblacio.setTriggerAction(ComboBox.TriggerAction.ALL);
		fields.add(poblacio);
		
		productors = new DualListField<Productor>();
		productors.setMode(DualListField.Mode.INSERT);
		productors.setFieldLabel(getMessages().columna_productors());
		productorsSource = new ListStore<Productor>();
		productorsTarget = new ListStore<Productor>();
		// Disabled until a grid row is selected; the selection listener and onCancel switch it.
		productors.setEnabled(false);
		// The from list holds the unassigned producers and the to list the assigned ones, each
		// shown by description.
		ListField<Productor> source = productors.getFromList();
		source.setStore(productorsSource);
		source.setDisplayField("descripcio");
		ListField<Productor> target = productors.getToList();
		target.setStore(productorsTarget);
		target.setDisplayField("descripcio");
		fields.add(productors);
		
		return fields;
	}

	@Override
	public RpcProxy<PagingLoadResult<XCS>> createPaginationProxy() {
		RpcProxy<PagingLoadResult<XCS>> proxy = new RpcProxy<PagingLoadResult<XCS>>() {
			@Override
			protected void load(Object loadConfig, AsyncCallback<PagingLoadResult<XCS>> callback) {
				xService.getAll((PagingLoadConfig) loadConfig, callback);
			}
		};
		return proxy;
	}

	@Override
	public void onSave(FormPanel formPanel) {
		if (formPanel != null) {
			// A missing feature means no location was set, and the else branch shows the
			// location-required alert instead of saving.
			VectorFeature feature = mapaManteniment.getFeature();
			if (feature != null) {
				// A form with an id is editing an existing XCS and is marked for update; without
				// an id the feature keeps the state the map gave it.
				if (id.getValue() != null) {
					feature.getJSObject().setProperty("state", "Update");
				}
				// Attribute names are the feature's properties; region and town go as integer ids,
				// read from the selected combo models.
				Attributes attributes = new Attributes();
				attributes.setAttribute("adreca", adreca.getValue());
				attributes.setAttribute("descripcio", descripcio.getValue());
				attributes.setAttribute("telefon", telefon.getValue());
				attributes.setAttribute("email", email.getValue());
				attributes.setAttribute("idcomarca", comarca.getValue().getId().intValue());
				attributes.setAttribute("idpoblacio", poblacio.getValue().getId().intValue());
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
				// Sends both the unassigned and the assigned producers for the XCS in the id
				// field; a new XCS has no id yet, so its producers are not sent.
				if (id.getValue() != null) {
					xService.saveProductors(productors.getFromList().getStore().getModels(), productors.getToList().getStore().getModels(), id.getValue().intValue(), new AsyncCallback<Void>() {
						@Override
						public void onFailure(Throwable caught) {
							MessageBox.alert(getMessages().dialeg_error(), getMessages().guardar_ko(), null);
						}
						@Override
						public void onSuccess(Void result) {
							// empty
						}
					});
				}
			} else  {
				MessageBox.alert(getMessages().dialeg_error(), getMessages().error_localitzacio_obligatoria(), null);
			}
		}
	}

	@Override
	public void onDelete(XCS deleteObject) {
		// A null row does nothing; a successful delete sends only the Attach event, and the form
		// and map keep their state.
		if (deleteObject != null) {
			xService.delete(deleteObject, new AsyncCallback<Void>() {
				@Override
				public void onFailure(Throwable caught) {
					MessageBox.alert(getMessages().dialeg_error(), getMessages().esborrar_ko(), null);
				}

				@Override
				public void onSuccess(Void result) {
					getGrid().fireEvent(Events.Attach);
				}
			});
		}
	}

	/**
	 * Passing null asks for the producers with no XCS given, as used when nothing is selected;
	 * onSuccess replaces the store's contents, so repeated loads never pile up.
	 */
	public void loadProductorsSource(Integer idXcs) {
		xService.getAllProductorsSource(idXcs, new AsyncCallback<List<Productor>>() {
			@Override
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar els productors disponibles", caught);
			}
			@Override
			public void onSuccess(List<Productor> productors) {
				productorsSource.removeAll();
				productorsSource.add(productors);
			}
		});
	}
	
	/**
	 * Same pattern as loadProductorsSource for the assigned list; the two calls are separate, so
	 * each response refills only its own store.
	 */
	public void loadProductorsTarget(Integer idXcs) {
		xService.getAllProductorsTarget(idXcs, new AsyncCallback<List<Productor>>() {
			@Override
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar els productors seleccionats", caught);
			}
			@Override
			public void onSuccess(List<Productor> productors) {
				productorsTarget.removeAll();
				productorsTarget.add(productors);
			}
		});
	}
	
	@Override
	public void onCancel() {
		// Resets the screen to the no-selection state: the same steps as the listener's else
		// branch, plus deselecting the grid and clearing the form.
		getGrid().getSelectionModel().deselectAll();
		getFormPanel().clear();
		loadProductorsSource(null);
		loadProductorsTarget(null);
		comarca.clearSelections();
		poblacio.clearSelections();
		productors.setEnabled(false);
		mapaManteniment.setFeatureId(0);
	}
	
	@Override
	protected void onUnload() {
		// Resetting before the base unload leaves no row, producers or map feature selected when
		// the screen is shown again.
		onCancel();
		super.onUnload();
	}
	
	protected void refresh() {
		// reset the map
		formAndMapPanel.remove(mapaManteniment);
		mapaManteniment = new MapaMantenimentLayout("xcs", "images/red-dot.png");
		mapaManteniment.enableCreate();
		formAndMapPanel.add(mapaManteniment, new RowData(.6, 1, new Margins(5)));
		mapaManteniment.setHeadingHtml(getMessages().title_xcs_localitzacio());
		// The panel is laid out first so the new map gets its 0.6 share before the base
		// after-layout step runs.
		formAndMapPanel.layout();
	    super.onAfterLayout();
	}

}
