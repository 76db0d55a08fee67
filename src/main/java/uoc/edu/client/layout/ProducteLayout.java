/*
 * Product maintenance screen: a grid of products over an edit form, stacked in one column that
 * takes the parent's full height. Grid rows come from `producteService.getAll` through a paging
 * proxy. Saves and deletes go through the same service, and on success the grid's Attach event is
 * fired. The form fields are built by `createFormFields`, and `onSave` reads their values back, so
 * those fields must exist before a save.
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

import uoc.edu.client.service.ProducteServiceAsync;
import uoc.edu.client.service.ServiceConstants;
import uoc.edu.shared.model.Producte;

public class ProducteLayout extends MantenimentLayout<Producte> {

	/**
	 * Looked up from the registry during rendering and read again by the proxy on each load, so no
	 * load can run before `onRender`.
	 */
	private ProducteServiceAsync producteService;

	private NumberField id;
	private TextField<String> descripcio;
	

	@Override
	protected void onRender(Element parent, int pos) {
		// Set before the superclass renders, giving the grid its own state key, "producte".
		getGrid().setStateId("producte");
		setHeaderVisible(false);
		super.onRender(parent, pos);

		// Proxy
		producteService = Registry.get(ServiceConstants.PRODUCTE_SERVICE);

		// LAYOUT única columna
		setLayout(new RowLayout());

		// Taken from the parent's client area at render time; the two rows below then split this
		// height.
		setHeight(parent.getClientHeight());

		// 1 row
		add(getGridPanel(), new RowData(1, 0.5, new Margins(5, 5, 5, 5)));

		// 2 row
		add(getFormPanel(), new RowData(1, 0.5, new Margins(5, 5, 5, 5)));

		getFormPanel().setHeadingHtml(getMessages().title_producte_dades());
	}

	@Override
	public List<ColumnConfig> createColumnConfig() {
		List<ColumnConfig> columnes = new ArrayList<ColumnConfig>();
		// Column ids match the form field names below, `idproducte` and `productedesc`.
		columnes.add(new ColumnConfig("idproducte", getMessages().columna_id(), 200));
		columnes.add(new ColumnConfig("productedesc", getMessages().columna_descripcio(), 500));
	
		return columnes;
	}

	@Override
	public List<Field> createFormFields() {
		List<Field> fields = new ArrayList<Field>();

		id = new NumberField();
		id.setName("idproducte");
		id.setFieldLabel(getMessages().columna_id());
		id.setAllowDecimals(false);
		// Whole numbers only and read-only, so it shows the id of an existing product and cannot
		// be typed into.
		id.setReadOnly(true);
		fields.add(id);

		descripcio = new TextField<String>();
		descripcio.setName("productedesc");
		descripcio.setFieldLabel(getMessages().columna_descripcio());
		// A blank description is rejected by field validation.
		descripcio.setAllowBlank(false);
		fields.add(descripcio);

		return fields;
	}

	@Override
	public RpcProxy<PagingLoadResult<Producte>> createPaginationProxy() {
		RpcProxy<PagingLoadResult<Producte>> proxy = new RpcProxy<PagingLoadResult<Producte>>() {
			@Override
			protected void load(Object loadConfig, final AsyncCallback<PagingLoadResult<Producte>> callback) {
				// Passes the grid's paging settings straight to the service and returns its result
				// through the same callback.
				producteService.getAll((PagingLoadConfig) loadConfig, callback);
			}
		};
		return proxy;
	}

	@Override
	public void onSave(FormPanel formPanel) {
		if (formPanel != null) {
			Producte saveObject = new Producte();
			// When the id field is empty, no id is set on the object sent to `save`; otherwise the
			// number is narrowed with `intValue()`.
			if (id.getValue() != null) {
				saveObject.setId(id.getValue().intValue());
			}
			saveObject.setDescripcio(descripcio.getValue());
			
			producteService.save(saveObject, new AsyncCallback<Void>() {
				
				@Override
				public void onFailure(Throwable caught) {
					// The form keeps what was typed, so the save can be tried again.
					MessageBox.alert(getMessages().dialeg_error(), getMessages().guardar_ko(), null);
				}

				@Override
				public void onSuccess(Void result) {
					// After a successful save the grid's Attach event is fired, the same step
					// `onDelete` takes, and the form is then emptied.
					getGrid().fireEvent(Events.Attach);
					getFormPanel().clear();
				}
			});
		}

	}

	@Override
	public void onDelete(Producte deleteObject) {
		// A null product is ignored and no service call is made.
		if (deleteObject != null) {
			producteService.delete(deleteObject, new AsyncCallback<Void>() {
				
				@Override
				public void onFailure(Throwable caught) {
					MessageBox.alert(getMessages().dialeg_error(), getMessages().esborrar_ko(), null);
				}

				@Override
				public void onSuccess(Void result) {
					// Unlike a save, a delete leaves the form as it is.
					getGrid().fireEvent(Events.Attach);
				}
			});
		}
	}

	@Override
	public void onCancel() {
		// Empties the form without calling the service.
		getFormPanel().clear();
	}
}
