package uoc.edu.client;

import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Theme;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.RootPanel;

import uoc.edu.client.layout.PrincipalLayout;
import uoc.edu.client.service.ComarcaService;
import uoc.edu.client.service.EsdevenimentService;
import uoc.edu.client.service.PoblacioService;
import uoc.edu.client.service.ProducteService;
import uoc.edu.client.service.ProductorService;
import uoc.edu.client.service.SearchService;
import uoc.edu.client.service.ServiceConstants;
import uoc.edu.client.service.TipusEsdevenimentService;
import uoc.edu.client.service.TipusProductorService;
import uoc.edu.client.service.XcsService;

/**
 * Entry point classes define <code>onModuleLoad()</code>.
 */
public class xcs implements EntryPoint {
	
	/**
	 * Field initialisers run before onModuleLoad, so PrincipalLayout is built before any service
	 * is registered. Its constructor must not fetch services from Registry.
	 */
	private final PrincipalLayout principal = new PrincipalLayout();
	
	
  /**
   * This is the entry point method.
   */
  public void onModuleLoad() {
	  //Posem el thema
	  GXT.setDefaultTheme(Theme.GRAY,true);
	  
	//Registre dels serveis. Aixo permet reutilitzar-los de des de qualsevol lloc
	  Registry.register(ServiceConstants.COMARCA_SERVICE, GWT.create(ComarcaService.class));
	  // Every lookup elsewhere must use the same ServiceConstants key, or it will find nothing.
	  Registry.register(ServiceConstants.ESDEVENIMENT_SERVICE, GWT.create(EsdevenimentService.class));
	  Registry.register(ServiceConstants.POBLACIO_SERVICE, GWT.create(PoblacioService.class));
	  Registry.register(ServiceConstants.PRODUCTOR_SERVICE, GWT.create(ProductorService.class));
	  Registry.register(ServiceConstants.TIPUSESDEVENIMENT_SERVICE, GWT.create(TipusEsdevenimentService.class));
	  Registry.register(ServiceConstants.TIPUSPRODUCTOR_SERVICE, GWT.create(TipusProductorService.class));
	  Registry.register(ServiceConstants.XCS_SERVICE, GWT.create(XcsService.class));
	  Registry.register(ServiceConstants.SEARCH_SERVICE, GWT.create(SearchService.class));
	  Registry.register(ServiceConstants.PRODUCTE_SERVICE, GWT.create(ProducteService.class));
	  
	 //-- Es crea el contingut de la pantalla
	 //Se crea un area Viewport que es l'utilitzada per contenir tots los components
	// en un layout
	  
	 final Viewport content = new Viewport();
	  
	  //S'especifica que es un layout de borde com a GWT
	  content.setLayout(new BorderLayout());
	  
	  //Creem el panell per el logo superior
	  final ContentPanel logoPanel = new ContentPanel();
	  final Image logo = new Image();
	  logo.setUrl("images/logo.png");
	  // A height of 100% makes the logo follow the height of the north panel, which grows and
	  // shrinks with the window.
	  logo.setHeight("100%");
	  logoPanel.add(logo);
	  logoPanel.setHeaderVisible(false);
	  logoPanel.setFrame(true);
	  
	  //Afegim el logo a la part superior
	  BorderLayoutData logoLayoutData = new BorderLayoutData(Style.LayoutRegion.NORTH,0.08f);
	  // Region sizes of 1 or less are fractions of the viewport. 0.08 and 0.92 together fill the
	  // whole height, for example 64 px and 736 px in an 800 px window.
	  content.add(logoPanel,logoLayoutData);
	  
	  //Aqui va el panell amb el principal
	  BorderLayoutData principalLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER,0.92f);
	  content.add(principal,principalLayoutData);
	  
	  //Afegimos el Viewport a div de la pagina inicial
	  RootPanel principalDiv = RootPanel.get();
	  // RootPanel.get() without an id is the document body, so the viewport is attached to the
	  // body.
	  principalDiv.add(content);
	  
	  // This runs last so the page's "loading" element stays visible until the whole UI has been
	  // attached.
	  GXT.hideLoadingPanel("loading");
	  
  }
}
