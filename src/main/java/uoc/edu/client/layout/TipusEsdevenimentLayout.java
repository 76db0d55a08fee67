/*
 * Gives a screen for maintaining event types: a paged grid on top and an edit form below, both
 * bound to an id and a description. The grid gets its rows page by page through the proxy, which
 * passes each load config to the event type service. Saving builds a new model from the two form
 * fields and sends it to that service. On success the grid is sent an Attach event and the form is
 * cleared; a delete only sends the Attach event. The service field is filled in onRender, so
 * loads, saves and deletes all need the screen to have been rendered first.
 */
package uoc.edu.client.layout;

import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import uoc.edu.client.service.ServiceConstants;
import uoc.edu.client.service.TipusEsdevenimentServiceAsync;
import uoc.edu.shared.model.TipusEsdeveniment;

public class TipusEsdevenimentLayout extends MantenimentLayout<TipusEsdeveniment> {

	/**
	 * Looked up from the Registry in onRender and null until then; the proxy, onSave and onDelete
	 * all read it.
	 */
	private TipusEsdevenimentServiceAsync teService;
	
	private NumberField id;
	private TextField<String> descripcio;

	@Override
	protected void onRender(Element parent, int pos) {
		// Each maintenance screen sets its own state id ("tipusProductor" and "xcs" in the sibling
		// layouts), and this one sets it before the base render runs.
		getGrid().setStateId("tipusEsdeveniment");
		setHeaderVisible(false);
		super.onRender(parent, pos);
		teService = Registry.get(ServiceConstants.TIPUSESDEVENIMENT_SERVICE);
		setLayout(new RowLayout());
		setHeight(parent.getClientHeight());
		// Each RowData takes full width and half the height, less a 5-pixel margin, so grid and
		// form split the parent's client height evenly.
		add(getGridPanel(), new RowData(1, 0.5, new Margins(5)));
		add(getFormPanel(), new RowData(1, 0.5, new Margins(5)));
		getFormPanel().setHeadingHtml(getMessages().title_tipusEsdeveniment_dades());
	}

	@Override
	public List<ColumnConfig> createColumnConfig() {
		List<ColumnConfig> columnes = new ArrayList<ColumnConfig>();
		// Column ids are the model's property names; the form fields below reuse the same names.
		columnes.add(new ColumnConfig("idtipusesdeveniment", getMessages().columna_id(), 200));
	    columnes.add(new ColumnConfig("tipusesdevenimentdesc", getMessages().columna_descripcio(), 500));
		return columnes;
	}

	@Override
	public List<Field> createFormFields() {
		List<Field> fields = new ArrayList<Field>();
		// The id is read-only and whole-number only, so the user never types it; when it is empty,
		// onSave leaves the model's id unset.
		id = new NumberField();
		id.setName("idtipusesdeveniment");
		id.setFieldLabel(getMessages().columna_id());
		id.setAllowDecimals(false);
		id.setReadOnly(true);
		fields.add(id);
		descripcio = new TextField<String>();
		descripcio.setName("tipusesdevenimentdesc");
		descripcio.setFieldLabel(getMessages().columna_descripcio());
		descripcio.setAllowBlank(false);
		fields.add(descripcio);
		return fields;
	}

	@Override
	public RpcProxy<PagingLoadResult<TipusEsdeveniment>> createPaginationProxy() {
		RpcProxy<PagingLoadResult<TipusEsdeveniment>> proxy = new RpcProxy<PagingLoadResult<TipusEsdeveniment>>() {
			@Override
			protected void load(Object loadConfig, AsyncCallback<PagingLoadResult<TipusEsdeveniment>> callback) {
				// The cast needs the grid's loader to pass a PagingLoadConfig; the callback is
				// handed straight on, so the service's paged result fills the grid unchanged.
				teService.getAll((PagingLoadConfig) loadConfig, callback);
			}
		};
		return proxy;
	}

	@Override
	public void onSave(FormPanel formPanel) {
		if (formPanel != null) {
			TipusEsdeveniment saveObject = new TipusEsdeveniment();
			// NumberField yields a Number, so a value such as 12.0 is saved as 12.
			if (id.getValue() != null)
				saveObject.setId(id.getValue().intValue());
			saveObject.setDescripcio(descripcio.getValue());
			teService.save(saveObject, new AsyncCallback<Void>() {
				@Override
				public void onFailure(Throwable caught) {
					// The form keeps what was typed, so the save can be tried again.
					MessageBox.alert(getMessages().dialeg_error(), getMessages().guardar_ko(), null);
				}

				@Override
				public void onSuccess(Void result) {
					// The form is cleared only once the service confirms the save.
					getGrid().fireEvent(Events.Attach);
				    getFormPanel().clear();
				}
			});
		}
	}

	@Override
	public void onCancel() {
		// empty	
	}

	@Override
	public void onDelete(TipusEsdeveniment deleteObject) {
		if (deleteObject != null) {
			teService.delete(deleteObject, new AsyncCallback<Void>() {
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
	
}
