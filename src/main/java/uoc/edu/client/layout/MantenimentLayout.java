/*
 * Builds a generic maintenance screen for one model type: a grid fed page by page through a
 * subclass-supplied RPC proxy, plus a form that edits the selected row. Construction runs
 * createGridPanel and then createFormPanel. Subclasses supply columns, fields and proxy through
 * the abstract factories, and handle save, delete and cancel through the abstract callbacks. Data
 * flows from the proxy to the loader, the store and then the grid; selecting a row binds it into
 * the form, and clicking the trailing trash column asks for confirmation before passing the row to
 * onDelete. Neither panel is added to this one; callers reach them through getGridPanel and
 * getFormPanel.
 */
package uoc.edu.client.layout;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.BasePagingLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoader;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormButtonBinding;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.google.gwt.core.client.GWT;

import java.util.List;
import java.util.Map;

import uoc.edu.client.Messages;

/**
 * Layout bàsic per editar dades amb una taula paginada i un formulari.
 * @param <T> extensió de la clase {@link BaseModelData}.
 */
public abstract class MantenimentLayout<T extends BaseModelData> extends ContentPanel
{

	/**
	 * Read only once, when createGridPanel builds the toolbar during construction, so changing it
	 * afterwards leaves the toolbar's page size as built; with 10, the first load asks for 10
	 * rows.
	 */
	private int pageLimit = 10;				// Número de fitxers que apareixeran en cada pàgina.
	private Messages messages;				// Objecte que conté tots els literals traduites.

	private Grid<T> grid;					// GridPanel que conté les dades en format taula.
	private RpcProxy<PagingLoadResult<T>> paginationProxy; // RpcProxy de la taula.
	private PagingLoader<PagingLoadResult<T>> pagingLoader; // Carregador de la taula.
	private PagingToolBar pagingToolbar;	// PagingToolbar de la taula.
	
	private ListStore<T> pagingStore;			// ListStore de la taula.
	private List<ColumnConfig> columnConfig;	// Configuració de les columnes el la taula.
	private ColumnModel columnModel;			// ColumnModel de la taula.
	
	private ContentPanel gridPanel;		// Panell que conté la taula.

	private List<Field> formFields;		// Camps del formulari.
	private FormPanel formPanel;		// Formulari
	private FormBinding formBinding;	// Binding que automatitza el procés de mostrar les dades del formulari.

	public MantenimentLayout()
	{
		super();
		// The abstract factory methods run from here, inside the superclass constructor, so
		// implementations execute before any subclass field initializers and must not depend on
		// them.
		init();
	}
	
	/**
	 * Inicialitza TAULA i FORMULARI.
	 */
	public void init()
	{
		// Order matters: createGridPanel creates the messages object that createFormPanel uses for
		// button labels, and createFormPanel creates the formBinding that the grid's selection
		// listener uses.
		createGridPanel();
		createFormPanel();
	}

	/**
	 * Crea la TAULA.
	 */
	public void createGridPanel()
	{
		// Missatges:
		messages = GWT.create(Messages.class);
		
		gridPanel = new ContentPanel();
		gridPanel.setHeaderVisible(false);
		gridPanel.setBorders(true);

		// Proxy del grid:
		paginationProxy = createPaginationProxy();

		// BasePagingLoader:
		pagingLoader = new BasePagingLoader<PagingLoadResult<T>>(paginationProxy);
		// Sort requests go to the proxy in the load config instead of reordering only the rows
		// already in the store.
		pagingLoader.setRemoteSort(true);

		// ToolBar:
		pagingToolbar = new PagingToolBar(pageLimit);
		// Binding lets the toolbar's page buttons drive the loader with offsets in steps of the
		// page size, e.g. 0, 10, 20 with the default.
		pagingToolbar.bind(pagingLoader);

		// L'store associa les dades amb la TAULA:
		pagingStore = new ListStore<T>(pagingLoader);

    	// Columnes de la TAULA:
		columnConfig = createColumnConfig();

		// Afegim la columna per esborrar:
	    GridCellRenderer<T> deleteColumn = new GridCellRenderer<T>() {
	        @Override
	        public Object render(T model, String property, ColumnData config, int rowIndex, int colIndex,
	            ListStore<T> store, Grid<T> grid) {
	          String url = "images/trash.gif";
	          // The cell shows only an icon; model and property are ignored, so this column has no
	          // data behind it.
	          return "<img src=\"" + url + "\" />";
	        }
	      };
	    ColumnConfig deleteColumnConfig = new ColumnConfig("delete", 30);
	    deleteColumnConfig.setRenderer(deleteColumn);
	    deleteColumnConfig.setSortable(false);
	    deleteColumnConfig.setFixed(true);
	    
	    // Appended after the subclass columns, so the trash column is always last; its id "delete"
	    // is what the cell-click listener matches.
	    columnConfig.add(deleteColumnConfig);
	    
		// Creem el ColumnModel amb les configuracions:
		columnModel = new ColumnModel(columnConfig);

		// Creem el GridPanel:
		grid = new Grid<T>(pagingStore, columnModel);
		// Stateful makes grid.getState() carry the saved offset, limit and sort keys that the
		// attach listener reads.
		grid.setStateful(true);
		grid.addListener(Events.Attach, new Listener<GridEvent<ModelData>>() {
			public void handleEvent(GridEvent<ModelData> be) {
				// Every attach triggers a load. Without saved state it starts at offset 0 and asks
				// for one page of the toolbar's size.
				PagingLoadConfig config = new BasePagingLoadConfig();
				config.setOffset(0);
				config.setLimit(pagingToolbar.getPageSize());

				Map<String, Object> state = grid.getState();
				// Offset and limit are read as a pair: a saved offset of 20 with limit 10 reloads
				// rows 20 to 29, the third page. The casts require both to be stored as Integer.
				if (state.containsKey("offset")) {
					int offset = (Integer)state.get("offset");
					int limit = (Integer)state.get("limit");
					config.setOffset(offset);
					config.setLimit(limit);
				}
				if (state.containsKey("sortField")) {
					config.setSortField((String)state.get("sortField"));
					// valueOf needs the saved direction to be an exact enum name such as "ASC";
					// any other string throws IllegalArgumentException.
					config.setSortDir(Style.SortDir.valueOf((String)state.get("sortDir")));
				}
				pagingLoader.load(config);
			}
		});
		
		// Afegim un listener a la columna per esborrar:
	    grid.addListener(Events.CellClick, new Listener<GridEvent<ModelData>>() {
	        public void handleEvent(GridEvent<ModelData> be) {
	          // The id is looked up by column position, so only the appended trash column matches,
	          // whatever columns the subclass defines.
	          String id = columnModel.getColumnId(be.getColIndex());
	          if ("delete".equals(id)) {
	        	  // Esborrar el registre:
	        	  final T deleteObject = pagingStore.getAt(be.getRowIndex());
	        	  MessageBox.confirm(messages.dialeg_confirmacio(), messages.esborrar_confirmacio(), new Listener<MessageBoxEvent>() {
	        		  public void handleEvent(MessageBoxEvent be) {
	        			  // Only the yes button calls onDelete; any other button leaves the row
	        			  // untouched.
	        			  if("yes".equals(be.getButtonClicked().getItemId()))
	        			  {
	        				  onDelete(deleteObject);
	        			  }
	        		  }
	        	  });
	          }
	        }
	      });

		// Single selection keeps the selection list to at most one model, so get(0) below is the
		// whole selection.
		grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		grid.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<ModelData>>() {
			public void handleEvent(SelectionChangedEvent<ModelData> be) {
				if (be.getSelection().size() > 0) {
					formBinding.bind(be.getSelection().get(0));
				}
				else {
					// An empty selection detaches the form from any model.
					formBinding.unbind();
				}
			}
		});		

		grid.setLoadMask(true);
		grid.setBorders(true);
		// Auto height sizes the grid to its rows; the surrounding panel scrolls when that
		// overflows.
		grid.setAutoHeight(true);

		gridPanel.setBottomComponent(pagingToolbar);
		gridPanel.setScrollMode(Style.Scroll.AUTO);
		gridPanel.add(grid);
		gridPanel.setFrame(true);
	}

	/**
	 * Crea el formulari que apareix a la part inferior de la pantalla.
	 */
	public void createFormPanel()
	{
		formPanel = new FormPanel();
		formPanel.setFrame(true);
		
		// Camps del formulari:
		formFields = createFormFields();
		
    	// Afegim el camps:
    	for(Field<T> field : formFields)
    	{
    		// Fields are added in the order createFormFields returns them, which becomes their
    		// order in the form.
    		formPanel.add(field);
    	}

		Button guardar = new Button(messages.boto_guardar());
		guardar.addSelectionListener(new SelectionListener<ButtonEvent>()
		{
			@Override
			public void componentSelected(ButtonEvent ce) {
				// onSave receives the panel, not a model; the implementation reads the values from
				// it.
				onSave(formPanel);
			}
		});
		formPanel.addButton(guardar);

		Button cancelar = new Button(messages.boto_cancelar());
		cancelar.addSelectionListener(new SelectionListener<ButtonEvent>()
		{
			@Override
			public void componentSelected(ButtonEvent ce) {
				// Unbinding first detaches the form from the selected model before the subclass's
				// onCancel runs.
				formBinding.unbind();
				onCancel();
			}
		});

		// With autobinding on, each field binds to the model property of the same name; binding
		// and unbinding are then driven by the grid's selection listener and the cancel button.
		formBinding = new FormBinding(formPanel, true);

		FormButtonBinding formButtonBinding = new FormButtonBinding(formPanel);
		// Only the save button is tied to form validity, so it is disabled while any field is
		// invalid; cancel stays enabled.
		formButtonBinding.addButton(guardar);

		formPanel.addButton(cancelar);
		formPanel.setButtonAlign(Style.HorizontalAlignment.LEFT);
	}

	// Mètodes abstractes:
	public abstract List<ColumnConfig> createColumnConfig();
	/**
	 * Unlike the column list, nothing is appended to this list before the fields are added.
	 */
	public abstract List<Field> createFormFields();
	public abstract RpcProxy<PagingLoadResult<T>> createPaginationProxy();
	
	/**
	 * None of these callbacks reloads the grid here, so refreshing after a save or delete is left
	 * to the implementation, e.g. through getPagingLoader.
	 */
	public abstract void onSave(FormPanel formPanel);
	public abstract void onDelete(T object);
	public abstract void onCancel();
	
	public Messages getMessages() {
		return messages;
	}
	public void setMessages(Messages messages) {
		// The delete dialog reads messages when it opens, so a replacement changes the
		// confirmation texts but not the button labels already built.
		this.messages = messages;
	}
	public Grid<T> getGrid() {
		return grid;
	}
	/**
	 * Setters only replace the field. The listeners read grid, pagingLoader, pagingToolbar,
	 * pagingStore and columnModel when they fire, so replacements affect later events, while the
	 * displayed grid keeps the store and column model it was built with and is not moved into
	 * gridPanel.
	 */
	public void setGrid(Grid<T> grid) {
		this.grid = grid;
	}
	public PagingLoader<PagingLoadResult<T>> getPagingLoader() {
		return pagingLoader;
	}
	public void setPagingLoader(PagingLoader<PagingLoadResult<T>> pagingLoader) {
		this.pagingLoader = pagingLoader;
	}
	public ContentPanel getGridPanel() {
		return gridPanel;
	}
	public void setGridPanel(ContentPanel gridPanel) {
		this.gridPanel = gridPanel;
	}
	public FormPanel getFormPanel() {
		return formPanel;
	}
	public void setFormPanel(FormPanel formPanel) {
		this.formPanel = formPanel;
	}
	public FormBinding getFormBinding() {
		return formBinding;
	}
	public void setFormBinding(FormBinding formBinding) {
		this.formBinding = formBinding;
	}
	public PagingToolBar getPagingToolbar() {
		return pagingToolbar;
	}
	public void setPagingToolbar(PagingToolBar pagingToolbar) {
		this.pagingToolbar = pagingToolbar;
	}
	public int getPageLimit() {
		return pageLimit;
	}
	public void setPageLimit(int pageLimit) {
		this.pageLimit = pageLimit;
	}
	public ListStore<T> getPagingStore() {
		return pagingStore;
	}
	public void setPagingStore(ListStore<T> pagingStore) {
		this.pagingStore = pagingStore;
	}
	public ColumnModel getColumnModel() {
		return columnModel;
	}
	public void setColumnModel(ColumnModel columnModel) {
		this.columnModel = columnModel;
	}
	public List<ColumnConfig> getColumnConfig() {
		return columnConfig;
	}
	public void setColumnConfig(List<ColumnConfig> columnConfig) {
		this.columnConfig = columnConfig;
	}
	public RpcProxy<PagingLoadResult<T>> getPaginationProxy() {
		return paginationProxy;
	}
	public void setPaginationProxy(RpcProxy<PagingLoadResult<T>> paginationProxy) {
		this.paginationProxy = paginationProxy;
	}
	public List<Field> getFormFields()
	{
		return formFields;
	}
	
	public void setFormFields(List<Field> formFields)
	{
		this.formFields = formFields;
	}
	
}
