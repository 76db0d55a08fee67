/*
 * Gives a screen for maintaining producer types, with a paged grid in the upper half and an
 * id-and-description form in the lower half. Grid pages come from the proxy, which hands each
 * paging config to the producer type service. onSave copies the form into a new model and saves
 * it; on success the grid gets an Attach event and the form is emptied, while onDelete sends only
 * the Attach event after removal. The service is fetched from the Registry in onRender, so the
 * proxy and both handlers need the screen to be rendered before they run.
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
import uoc.edu.client.service.TipusProductorServiceAsync;
import uoc.edu.shared.model.TipusProductor;

public class TipusProductorLayout extends MantenimentLayout<TipusProductor> {

	/**
	 * Null until onRender fetches it from the Registry; every service call in this class goes
	 * through it.
	 */
	private TipusProductorServiceAsync tpService;
	
	private NumberField id;
	private TextField<String> descripcio;
	
	@Override
	protected void onRender(Element parent, int pos) {
		// A state id of its own keeps this grid's state apart from the other maintenance grids,
		// and it is set before the base render runs.
		getGrid().setStateId("tipusProductor");
		setHeaderVisible(false);
		super.onRender(parent, pos);
		tpService = Registry.get(ServiceConstants.TIPUSPRODUCTOR_SERVICE);
		setLayout(new RowLayout());
		// This fixed height holds only until the last line of the method, which replaces it with
		// the parent's client height.
		setHeight(500);
		// Grid and form each take full width and 0.5 of the height with a 5-pixel margin.
		add(getGridPanel(), new RowData(1, 0.5, new Margins(5)));
		add(getFormPanel(), new RowData(1, 0.5, new Margins(5)));
		getFormPanel().setHeadingHtml(getMessages().title_tipusProductor_dades());
		setHeight(parent.getClientHeight());
	}

	@Override
	public List<ColumnConfig> createColumnConfig() {
		List<ColumnConfig> columnes = new ArrayList<ColumnConfig>();
	    // The ids are the model property names, which the form fields reuse as their names.
	    columnes.add(new ColumnConfig("idtipusproductor", getMessages().columna_id(), 200));
	    columnes.add(new ColumnConfig("tipusproductordesc", getMessages().columna_descripcio(), 500));
		return columnes;
	}

	@Override
	public List<Field> createFormFields() {
		List<Field> fields = new ArrayList<Field>();
		// Read-only and integer-only: the id is not entered by the user, and an empty id leaves
		// the saved model without one.
		id = new NumberField();
		id.setName("idtipusproductor");
		id.setFieldLabel(getMessages().columna_id());
		id.setAllowDecimals(false);
		id.setReadOnly(true);
		fields.add(id);
		descripcio = new TextField<String>();
		descripcio.setName("tipusproductordesc");
		descripcio.setFieldLabel(getMessages().columna_descripcio());
		// Validation rejects an empty description.
		descripcio.setAllowBlank(false);
		fields.add(descripcio);
		return fields;
	}

	@Override
	public RpcProxy<PagingLoadResult<TipusProductor>> createPaginationProxy() {
		RpcProxy<PagingLoadResult<TipusProductor>> proxy = new RpcProxy<PagingLoadResult<TipusProductor>>() {
			@Override
			protected void load(Object loadConfig, AsyncCallback<PagingLoadResult<TipusProductor>> callback) {
				// The loader must supply a PagingLoadConfig for this cast; the service's paged
				// result goes back to the grid through the same callback.
				tpService.getAll((PagingLoadConfig) loadConfig, callback);
			}
		};
		return proxy;
	}
	
	@Override
	public void onSave(FormPanel formPanel) {
		if (formPanel != null) {
			TipusProductor saveObject = new TipusProductor();
			if (id.getValue() != null)
				saveObject.setId(id.getValue().intValue());
			saveObject.setDescripcio(descripcio.getValue());
			tpService.save(saveObject, new AsyncCallback<Void>() {
				@Override
				public void onFailure(Throwable caught) {
					// The form keeps what was typed, so the save can be tried again.
					MessageBox.alert(getMessages().dialeg_error(), getMessages().guardar_ko(), null);
				}

				@Override
				public void onSuccess(Void result) {
					// Clearing happens only after the service reports success, so a failed save
					// leaves the form filled.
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
	public void onDelete(TipusProductor deleteObject) {
		// Null is ignored; a successful delete refreshes nothing but the grid, and the form keeps
		// what it shows.
		if (deleteObject != null) {
			tpService.delete(deleteObject, new AsyncCallback<Void>() {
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
