/*
 * Builds the application's main screen: a padded panel holding one inner panel, `contingut`, with
 * a menu bar on top and a single view below it. Rendering creates the menu, shows the search view
 * first and attaches the inner panel. Each menu item carries one of the id constants, and one
 * shared listener matches that id to decide which view and heading replace the current ones. The
 * seven views are created once, as fields, so switching between them reuses the same instances
 * rather than building new ones.
 */
package uoc.edu.client.layout;

import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FillLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuBar;
import com.extjs.gxt.ui.client.widget.menu.MenuBarItem;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Element;

import uoc.edu.client.Messages;

public class PrincipalLayout extends ContentPanel {

	/**
	 * Menu item ids; the listener compares the clicked item's id against these, so each value must
	 * stay distinct.
	 */
	public static final String SEARCH = "SEARCH";
	public static final String XCS = "XCS";
	public static final String PRODUCTOR = "PRODUCTOR";
	public static final String ESDEVENIMENT = "ESDEVENIMENT";
	public static final String TIPUS_ESDEVENIMENT = "TIPUSESDEVENIMENT";
	public static final String TIPUS_PRODUCTOR = "TIPUSPRODUCTOR";
	public static final String PRODUCTE = "PRODUCTE";

	/**
	 * Stretches the single child, `contingut`, to fill this panel.
	 */
	private final FillLayout principal = new FillLayout();
	/**
	 * Inner panel that owns the menu bar as its top component and holds exactly one view at a
	 * time.
	 */
	private final ContentPanel contingut = new ContentPanel();
	private Messages messages = GWT.create(Messages.class);
	/**
	 * Built once and shown both at first render and whenever the search item is chosen.
	 */
	SearchLayout searchLayout = new SearchLayout();

	XcsLayout xcsLayout = new XcsLayout();
	ProductorLayout pLayout = new ProductorLayout();
	EsdevenimentLayout eLayout = new EsdevenimentLayout();

	TipusEsdevenimentLayout teLayout = new TipusEsdevenimentLayout();
	TipusProductorLayout tpLayout = new TipusProductorLayout();
	ProducteLayout producteLayout = new ProducteLayout();

	@Override
	protected void onRender(Element parent, int index) {
		// Set before the superclass renders, so the outer panel is drawn without its own header;
		// headings appear only on `contingut`.
		setHeaderVisible(false);
		super.onRender(parent, index);
		setLayout(principal);
		setStyleAttribute("padding", "10px");
		// Called before `contingut` is added, so the menu bar is already its top component when it
		// is attached.
		createMenu();

		contingut.add(searchLayout);
		contingut.setHeadingHtml(messages.title_cerca());
		add(contingut);

	}

	/**
	 * Builds two top-level menus: one with the search item and one with the six maintenance items.
	 * Every item gets its id constant and the same listener instance.
	 */
	private void createMenu() {
		MenuSelectionListener menuSelectionListener = new MenuSelectionListener();
		
		MenuBar menuBar = new MenuBar();
		Menu subBuscar = new Menu();
		MenuItem buscarItem = new MenuItem(messages.menu_buscar());
		buscarItem.setId(SEARCH);
		buscarItem.addSelectionListener(menuSelectionListener);
		subBuscar.add(buscarItem);
		Menu subManteniment = new Menu(); 
		MenuItem xcsItem = new MenuItem(messages.menu_xcs());
		xcsItem.setId(XCS);
		xcsItem.addSelectionListener(menuSelectionListener);
		subManteniment.add(xcsItem);
		MenuItem productorItem = new MenuItem(messages.menu_productor());
		productorItem.setId(PRODUCTOR);
		productorItem.addSelectionListener(menuSelectionListener);
		subManteniment.add(productorItem);
		MenuItem esdevenimentItem = new MenuItem(messages.menu_esdeveniment());
		esdevenimentItem.setId(ESDEVENIMENT);
		esdevenimentItem.addSelectionListener(menuSelectionListener);
		subManteniment.add(esdevenimentItem);

		MenuItem producteItem = new MenuItem(messages.menu_producte());
		producteItem.setId(PRODUCTE);
		producteItem.addSelectionListener(menuSelectionListener);
		subManteniment.add(producteItem);

		MenuItem tipusEsdevenimentItem = new MenuItem(messages.menu_tipusEsdeveniment());
		tipusEsdevenimentItem.setId(TIPUS_ESDEVENIMENT);
		tipusEsdevenimentItem.addSelectionListener(menuSelectionListener);
		subManteniment.add(tipusEsdevenimentItem);
		MenuItem tipusProductorItem = new MenuItem(messages.menu_tipusProductor());
		tipusProductorItem.setId(TIPUS_PRODUCTOR);
		tipusProductorItem.addSelectionListener(menuSelectionListener);
		subManteniment.add(tipusProductorItem);
		
		// The search item's label is reused as the title of its top-level menu.
		menuBar.add(new MenuBarItem(messages.menu_buscar(), subBuscar));
		menuBar.add(new MenuBarItem(messages.menu_manteniment(), subManteniment));
		contingut.setTopComponent(menuBar);
	
	}

	/**
	 * Swaps the view shown in `contingut` according to the clicked item's id.
	 */
	private class MenuSelectionListener extends SelectionListener<MenuEvent> {

		@Override
		public void componentSelected(MenuEvent ce) {
			MenuItem source = (MenuItem) ce.getItem();
			// Clears the old view first; if an id matched no branch below, the panel would be left
			// empty.
			contingut.removeAll();
			if (TIPUS_ESDEVENIMENT.equals(source.getId())) {
				contingut.add(teLayout);
				contingut.setHeadingHtml(messages.title_manteniment_tipusEsdeveniment());
				// Relayout is needed because the child was changed after the panel was rendered.
				contingut.layout();
			} else if(TIPUS_PRODUCTOR.equals(source.getId())) {
				contingut.add(tpLayout);
				contingut.setHeadingHtml(messages.title_manteniment_tipusProductor());
				contingut.layout();
			} else if(ESDEVENIMENT.equals(source.getId())) {
				contingut.add(eLayout);
				contingut.setHeadingHtml(messages.title_manteniment_esdeveniment());
				contingut.layout();
				// Only the event, producer and XCS views get `refresh()` after being shown; the
				// other views are re-added as they were left.
				eLayout.refresh();
			} else if(PRODUCTOR.equals(source.getId())) {
				contingut.add(pLayout);
				contingut.setHeadingHtml(messages.title_manteniment_productor());
				contingut.layout();
				pLayout.refresh();
			} else if(XCS.equals(source.getId())) {
				contingut.add(xcsLayout);
				contingut.setHeadingHtml(messages.title_manteniment_xcs());
				contingut.layout();
				xcsLayout.refresh();
			} else if(SEARCH.equals(source.getId())) {
				contingut.add(searchLayout);
				contingut.setHeadingHtml(messages.title_cerca());
				contingut.layout();
			} else  if(PRODUCTE.equals(source.getId())) {
				contingut.add(producteLayout);
				contingut.setHeadingHtml(messages.title_manteniment_producte());
				contingut.layout();
			}
			
		}

	}
}
