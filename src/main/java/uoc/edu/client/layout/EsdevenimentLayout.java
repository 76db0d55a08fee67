/*
 * Builds the maintenance screen for events (Esdeveniment): a paged grid on top, and below it a
 * data form beside a map panel. onRender looks up the services in the GXT Registry and fills three
 * combo stores asynchronously. It also links grid selection to the combos and to the map's feature
 * id, then lays out the panels. Saving copies the form values into the map's vector feature and
 * persists them through the map's save strategy, while deleting calls the event service directly.
 * The map panel only exists once refresh has run, and onSave, onCancel and the selection listener
 * all use it, so refresh must run before them.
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
import com.extjs.gxt.ui.client.widget.form.DateField;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.gwtopenmaps.openlayers.client.feature.VectorFeature;
import org.gwtopenmaps.openlayers.client.util.Attributes;

import uoc.edu.client.service.ComarcaServiceAsync;
import uoc.edu.client.service.EsdevenimentServiceAsync;
import uoc.edu.client.service.PoblacioServiceAsync;
import uoc.edu.client.service.ServiceConstants;
import uoc.edu.client.service.TipusEsdevenimentServiceAsync;
import uoc.edu.shared.model.Comarca;
import uoc.edu.shared.model.Esdeveniment;
import uoc.edu.shared.model.Poblacio;
import uoc.edu.shared.model.TipusEsdeveniment;
import uoc.edu.shared.utils.DateUtils;

/**
 * Implementació del layout que defineix el cataleg d'esdeveniments, les seves operacions CRUD,
 * i el mapa amb l'edició de les seves geometries
 */
public class EsdevenimentLayout extends MantenimentLayout<Esdeveniment> {

	// Accés als serveis
	private EsdevenimentServiceAsync eService;
	/**
	 * Lookup services whose getAll replies fill the combo stores; assigned in onRender, not in the
	 * constructor.
	 */
	private ComarcaServiceAsync cService;
	private PoblacioServiceAsync pService;
	private TipusEsdevenimentServiceAsync teService;

	// Tots els camps del formulari de dades
	private NumberField id;
	/**
	 * Created in createFormFields; on save, each combo supplies the id of its selected item, not
	 * its display text.
	 */
	private ComboBox<TipusEsdeveniment> tipusEsdeveniment;
	private DateField dataInici;
	private DateField dataFi;
	private TextField<String> adreca;
	private TextField<String> descripcio;
	private ComboBox<Comarca> comarca;
	private ComboBox<Poblacio> poblacio;

	// ListStore necessaris per als combobox
	private ListStore<Comarca> comarques;
	/**
	 * Created empty in createFormFields and filled only by the getAll replies in onRender, so they
	 * must exist before those replies arrive.
	 */
	private ListStore<Poblacio> poblacions;
	private ListStore<TipusEsdeveniment> tipusEsdeveniments;

	/**
	 * Null until refresh builds it; each refresh replaces it with a new instance.
	 */
	private MapaMantenimentLayout mapaManteniment;

	/**
	 * Holds the form at 0.4 of the width and, once refresh runs, the map at 0.6.
	 */
	ContentPanel formAndMapPanel;

	@Override
	protected void onRender(Element parent, int pos) {
		// Gives this grid its own state id, so its saved GXT state is kept under "esdeveniment".
		getGrid().setStateId("esdeveniment");
		setHeaderVisible(false);
		super.onRender(parent, pos);

		// Accès als serveis, utilitzant el Registry
		eService = Registry.get(ServiceConstants.ESDEVENIMENT_SERVICE);
		cService = Registry.get(ServiceConstants.COMARCA_SERVICE);
		pService = Registry.get(ServiceConstants.POBLACIO_SERVICE);
		teService = Registry.get(ServiceConstants.TIPUSESDEVENIMENT_SERVICE);

		// Es recuperen les comarques i es carreguen al llistat
		cService.getAll(new AsyncCallback<List<Comarca>>() {
			@Override
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar les comarques", caught);
			}

			@Override
			public void onSuccess(List<Comarca> comarcaList) {
				comarques.add(comarcaList);
			}
		});

		// Es recuperen les poblacions i es carreguen al llistat
		pService.getAll(new AsyncCallback<List<Poblacio>>() {
			@Override
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar les poblacions", caught);
			}

			@Override
			public void onSuccess(List<Poblacio> poblacioList) {
				poblacions.add(poblacioList);
			}
		});

		// Es recuperen els tipus d'esdeveniment i es carreguen al llistat
		teService.getAll(new AsyncCallback<List<TipusEsdeveniment>>() {
			@Override
			public void onFailure(Throwable caught) {
				GWT.log("Error al recuperar els tipus d'esdeveniment", caught);
			}

			@Override
			public void onSuccess(
					List<TipusEsdeveniment> tipusEsdevenimentsList) {
				tipusEsdeveniments.add(tipusEsdevenimentsList);

			}
		});

		// Quan es selecciona un registre del llistat es carreguen les seves
		// dades al formulari i el seu identificador al mapa.
		getGrid()
				.getSelectionModel()
				.addListener(Events.SelectionChange,
						new Listener<SelectionChangedEvent<Esdeveniment>>() {

							@Override
							public void handleEvent(
									SelectionChangedEvent<Esdeveniment> be) {
								// An empty selection (after deselecting) clears the three combos
								// and passes 0 to the map in place of an event id; otherwise the
								// combos get the selected model objects and the map gets the
								// event's id.
								if (be.getSelection().size() > 0) {
									tipusEsdeveniment.setValue(be
											.getSelectedItem()
											.getTipusEsdeveniment());
									comarca.setValue(be.getSelectedItem()
											.getComarca());
									poblacio.setValue(be.getSelectedItem()
											.getPoblacio());
									mapaManteniment.setFeatureId(be
											.getSelectedItem().getId());
								} else {
									tipusEsdeveniment.clearSelections();
									comarca.clearSelections();
									poblacio.clearSelections();
									mapaManteniment.setFeatureId(0);
								}
							}
						});

		// Es defineixen els elements del panell
		setLayout(new RowLayout());

		// The height comes from the parent at render time, and the RowData fractions split it: for
		// a parent 800 px tall, the grid gets about 240 px and the form-and-map row about 560 px,
		// minus margins.
		setHeight(parent.getClientHeight());
		add(getGridPanel(), new RowData(1, 0.3, new Margins(5, 5, 5, 5)));

		// Panell per al formulari de dades i el mapa de geometries
		formAndMapPanel = new ContentPanel();
		formAndMapPanel.setHeaderVisible(false);
		// Horizontal rows share the width by fraction, so the form's 0.4 and the map's 0.6 add up
		// to the full width.
		formAndMapPanel.setLayout(new RowLayout(Style.Orientation.HORIZONTAL));
		formAndMapPanel.add(getFormPanel(),
				new RowData(0.4, 1, new Margins(5, 5, 5, 5)));
		getFormPanel().setHeadingHtml(getMessages().title_esdeveniment_dades());

		add(formAndMapPanel, new RowData(1, 0.7, new Margins(5, 5, 5, 5)));

		// Widens labels to 130 px so the longer field labels fit.
		getFormPanel().setLabelWidth(130);
	}

	/**
	 * Creació de les columnes del grid.
	 */
	@Override
	public List<ColumnConfig> createColumnConfig() {
		// Column ids are the model property names the grid reads. Both date columns print as
		// dd/MM/yy, so 5 March 2014 shows as 05/03/14.
		List<ColumnConfig> columnes = new ArrayList<ColumnConfig>();
		columnes.add(new ColumnConfig("idesdeveniment", getMessages()
				.columna_id(), 50));
		columnes.add(new ColumnConfig("tipusesdevenimentdesc", getMessages()
				.columna_tipusEsdeveniment(), 250));

		ColumnConfig dataIniciColumn = new ColumnConfig("datainici",
				getMessages().columna_dataInici(), 80);
		dataIniciColumn.setDateTimeFormat(DateTimeFormat.getFormat("dd/MM/yy"));
		columnes.add(dataIniciColumn);

		ColumnConfig dataFiColumn = new ColumnConfig("datafi", getMessages()
				.columna_dataFi(), 80);
		dataFiColumn.setDateTimeFormat(DateTimeFormat.getFormat("dd/MM/yy"));
		columnes.add(dataFiColumn);

		columnes.add(new ColumnConfig("adreca", getMessages().columna_adreca(),
				250));
		columnes.add(new ColumnConfig("descripcio", getMessages()
				.columna_descripcio(), 200));
		columnes.add(new ColumnConfig("comarcadesc", getMessages()
				.columna_comarca(), 150));
		columnes.add(new ColumnConfig("poblaciodesc", getMessages()
				.columna_poblacio(), 200));
		return columnes;
	}

	/**
	 * Creació dels camps del formulari.
	 */
	@Override
	public List<Field> createFormFields() {
		List<Field> fields = new ArrayList<Field>();

		// Camp identificador
		id = new NumberField();
		// The field name is the same property name the grid column uses.
		id.setName("idesdeveniment");
		id.setFieldLabel(getMessages().columna_id());
		id.setAllowDecimals(false);
		// Read-only, because onSave treats a non-null id as an existing record and marks the
		// feature for update.
		id.setReadOnly(true);
		fields.add(id);

		// Camps del formulari
		tipusEsdeveniments = new ListStore<TipusEsdeveniment>();
		tipusEsdeveniment = new ComboBox<TipusEsdeveniment>();
		tipusEsdeveniment.setStore(tipusEsdeveniments);
		tipusEsdeveniment.setFieldLabel(getMessages()
				.columna_tipusEsdeveniment());
		tipusEsdeveniment.setValueField("idtipusesdeveniment");
		tipusEsdeveniment.setDisplayField("tipusesdevenimentdesc");
		// TriggerAction.ALL lists the whole store on each open instead of filtering by typed text.
		// Since the combo is not editable, only store items can be chosen, and allowBlank false
		// makes a choice required.
		tipusEsdeveniment.setTriggerAction(ComboBox.TriggerAction.ALL);
		tipusEsdeveniment.setEditable(false);
		tipusEsdeveniment.setAllowBlank(false);
		fields.add(tipusEsdeveniment);

		dataInici = new DateField();
		dataInici.setName("datainici");
		dataInici.setFieldLabel(getMessages().columna_dataInici());
		fields.add(dataInici);

		dataFi = new DateField();
		dataFi.setName("datafi");
		dataFi.setFieldLabel(getMessages().columna_dataFi());
		fields.add(dataFi);

		adreca = new TextField<String>();
		adreca.setName("adreca");
		adreca.setFieldLabel(getMessages().columna_adreca());
		fields.add(adreca);

		descripcio = new TextField<String>();
		descripcio.setName("descripcio");
		descripcio.setFieldLabel(getMessages().columna_descripcio());
		// Description is required; address and both dates may be left empty.
		descripcio.setAllowBlank(false);
		fields.add(descripcio);

		comarques = new ListStore<Comarca>();
		comarca = new ComboBox<Comarca>();
		comarca.setStore(comarques);
		comarca.setFieldLabel(getMessages().columna_comarca());
		comarca.setValueField("idcomarca");
		comarca.setDisplayField("comarcadesc");
		comarca.setTriggerAction(ComboBox.TriggerAction.ALL);
		comarca.setEditable(false);
		comarca.setAllowBlank(false);
		fields.add(comarca);

		poblacions = new ListStore<Poblacio>();
		poblacio = new ComboBox<Poblacio>();
		poblacio.setStore(poblacions);
		poblacio.setFieldLabel(getMessages().columna_poblacio());
		poblacio.setValueField("idpoblacio");
		poblacio.setDisplayField("poblaciodesc");
		poblacio.setTriggerAction(ComboBox.TriggerAction.ALL);
		poblacio.setEditable(false);
		poblacio.setAllowBlank(false);
		fields.add(poblacio);

		return fields;
	}

	/**
	 * Implementació del proxy per a la càrrega remota de dades paginades.
	 */
	@Override
	public RpcProxy<PagingLoadResult<Esdeveniment>> createPaginationProxy() {
		RpcProxy<PagingLoadResult<Esdeveniment>> proxy = new RpcProxy<PagingLoadResult<Esdeveniment>>() {

			@Override
			protected void load(Object loadConfig,
					AsyncCallback<PagingLoadResult<Esdeveniment>> callback) {
				// The paging loader passes a PagingLoadConfig (offset, limit, sort) typed as
				// Object. It is cast and forwarded to the service with the loader's callback
				// unchanged.
				eService.getAll((PagingLoadConfig) loadConfig, callback);

			}
		};
		return proxy;
	}

	/**
	 * Quan es guarda un registre s'ha de tenir en compte que es pot haver fet
	 * una edició de dades, una de geometries o les dues. En qualsevol cas, es
	 * defineix l'estat i s'actualitza segons les dades introduïdes en el
	 * formulari.
	 */
	@Override
	public void onSave(FormPanel formPanel) {
		// With a null form nothing is saved and no message is shown.
		if (formPanel != null) {
			VectorFeature feature = mapaManteniment.getFeature();
			if (feature != null) {
				// Without an id, the feature's state property is left as it was; with one, it is
				// set to "Update".
				if (id.getValue() != null) {
					feature.getJSObject().setProperty("state", "Update");
				}
				// A new Attributes set replaces the feature's attributes entirely. Each combo
				// contributes the integer id of its first selected item, and both dates go through
				// DateUtils.getGeoserverDate.
				Attributes attributes = new Attributes();
				attributes.setAttribute("idtipusesdeveniment",
						tipusEsdeveniment.getSelection().get(0).getId()
								.intValue());
				attributes.setAttribute("adreca", adreca.getValue());
				attributes.setAttribute("descripcio", descripcio.getValue());
				attributes.setAttribute("datainici", DateUtils
						.getGeoserverDate(dataInici.getValue()));
				attributes.setAttribute("datafi", DateUtils
						.getGeoserverDate(dataFi.getValue()));
				attributes.setAttribute("idcomarca", comarca.getSelection()
						.get(0).getId().intValue());
				attributes.setAttribute("idpoblacio", poblacio.getSelection()
						.get(0).getId().intValue());
				feature.setAttributes(attributes);
				// Once the WFS server has saved it, firing Attach on the grid makes it reload, and the
				// form and the map selection are reset; a refused save keeps them for another try.
				mapaManteniment.getSaveStrategy().save(new Command() {
					public void execute() {
						getGrid().fireEvent(Events.Attach);
						getFormPanel().clear();
						mapaManteniment.setFeatureId(0);
					}
				}, new Command() {
					public void execute() {
						MessageBox.alert(getMessages().dialeg_error(), getMessages().guardar_ko(), null);
					}
				});
			} else {
				// A record without a map feature is not saved; the user is told that a location is
				// required.
				MessageBox.alert(getMessages().dialeg_error(),
						getMessages().error_localitzacio_obligatoria(), null);
			}
		}

	}

	/**
	 * Esborrat d'un registre i actualització del llistat en cas d'operació
	 * satisfactòria o notificació d'error en cas contrari.
	 */
	@Override
	public void onDelete(Esdeveniment deleteObject) {
		// A null argument does nothing. On success, firing Attach on the grid makes it reload; on
		// failure, an alert is shown and the grid is left as it was.
		if (deleteObject != null) {
			eService.delete(deleteObject, new AsyncCallback<Void>() {
				@Override
				public void onFailure(Throwable caught) {
					MessageBox.alert(getMessages().dialeg_error(),
							getMessages().esborrar_ko(), null);
				}

				@Override
				public void onSuccess(Void result) {
					getGrid().fireEvent(Events.Attach);
				}

			});
		}

	}

	/**
	 * Cancel·lació de l'operació de creació o edició en curs netejant el
	 * formulari i el mapa.
	 */
	@Override
	public void onCancel() {
		// Deselecting reaches the selection listener's empty branch. The explicit clears below
		// also cover the case where nothing was selected, so the listener did not run.
		getGrid().getSelectionModel().deselectAll();
		getFormPanel().clear();
		mapaManteniment.setFeatureId(0);
		tipusEsdeveniment.clearSelections();
		comarca.clearSelections();
		poblacio.clearSelections();
	}

	@Override
	protected void onUnload() {
		// Resets the form, combos and map on unload, so the screen opens clean the next time.
		onCancel();
		super.onUnload();
	}

	protected void refresh() {
		// Each call builds a new map panel for "esdeveniment" with the green-dot marker and
		// creation enabled, and puts it in place of the previous one. layout() is needed so the
		// added panel gets its 0.6 share of the row.
		formAndMapPanel.remove(mapaManteniment);
		mapaManteniment = new MapaMantenimentLayout("esdeveniment",
				"images/green-dot.png");
		mapaManteniment.enableCreate();
		mapaManteniment
				.setHeadingHtml(getMessages().title_esdeveniment_localitzacio());
		formAndMapPanel.add(mapaManteniment,
				new RowData(0.6, 1, new Margins(5, 5, 5, 5)));
		formAndMapPanel.layout();
		super.onAfterLayout();
	}
}
