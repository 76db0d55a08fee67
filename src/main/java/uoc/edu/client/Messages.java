/*
 * Declares the localized text for the client UI as a GWT Messages interface. Each no-argument
 * method returns one string, looked up by the property key in its @Key annotation, and falls back
 * to the @DefaultMessage text when no translation supplies that key. GWT.create generates the
 * implementation at compile time, so callers get an instance that way and call the methods instead
 * of reading properties themselves. Strings are grouped by key prefix into column headers, menu
 * entries, buttons, combo box options, dialog titles, outcome messages and panel titles.
 */
package uoc.edu.client;

public interface Messages extends com.google.gwt.i18n.client.Messages{

	@DefaultMessage("XCS")
	@Key("columna.xcs")
	String columna_xcs();
	
	@DefaultMessage("T. esdeveniment")
	@Key("columna.tipusEsdeveniment.abrev")
	String columna_tipusEsdeveniment_abrev();

	/**
	 * The doubled apostrophe follows the message-format quoting rule, so the rendered text has one
	 * apostrophe. A single apostrophe would open a quoted section and be dropped from the output.
	 */
	@DefaultMessage("Tipus d''esdeveniment")
	@Key("columna.tipusEsdeveniment")
	String columna_tipusEsdeveniment();

	@DefaultMessage("T. productor")
	@Key("columna.tipusProductor.abrev")
	String columna_tipusProductor_abrev();

	
	@DefaultMessage("Data inici")
	@Key("columna.dataInici")
	String columna_dataInici();

	@DefaultMessage("Tipus de productor")
	@Key("columna.tipusProductor")
	String columna_tipusProductor();

	
	@DefaultMessage("Data fi")
	@Key("columna.dataFi")
	String columna_dataFi();

	@DefaultMessage("Descripció")
	@Key("columna.descripcio")
	String columna_descripcio();
	
	@DefaultMessage("Productes")
	@Key("columna.productes")
	String columna_productes();
	
	@DefaultMessage("Productors")
	@Key("columna.productors")
	String columna_productors();
	
	@DefaultMessage("Esdeveniments")
	@Key("columna.esdeveniments")
	String columna_esdeveniments();
	
	@DefaultMessage("Telèfon")
	@Key("columna.telefon")
	String columna_telefon();

	@DefaultMessage("E-mail")
	@Key("columna.email")
	String columna_email();

	@DefaultMessage("Comarca")
	@Key("columna.comarca")
	String columna_comarca();

	@DefaultMessage("Id")
	@Key("columna.id")
	String columna_id();

	@DefaultMessage("Adreça")
	@Key("columna.adreca")
	String columna_adreca();

	@DefaultMessage("Població")
	@Key("columna.poblacio")
	String columna_poblacio();

	@DefaultMessage("Producte")
	@Key("columna.producte")
	String columna_producte();

	@DefaultMessage("Xarxa de consum solidari")
	@Key("menu.xcs")
	String menu_xcs();

	@DefaultMessage("Productor")
	@Key("menu.productor")
	String menu_productor();

	@DefaultMessage("Tipus de productor")
	@Key("menu.tipusProductor")
	String menu_tipusProductor();
	
	@DefaultMessage("Esdeveniment")
	@Key("menu.esdeveniment")
	String menu_esdeveniment();
	
	@DefaultMessage("Tipus d''esdeveniment")
	@Key("menu.tipusEsdeveniment")
	String menu_tipusEsdeveniment();
	
	@DefaultMessage("Producte")
	@Key("menu.producte")
	String menu_producte();
	
	@DefaultMessage("Manteniment")
	@Key("menu.manteniment")
	String menu_manteniment();
	
	@DefaultMessage("Cercar")
	@Key("menu.buscar")
	String menu_buscar();
	
	/**
	 * The text is the same as the menu.buscar entry, but the separate key lets a translation word
	 * the button differently from the menu item without affecting the other.
	 */
	@DefaultMessage("Cercar")
	@Key("boto.buscar")
	String boto_buscar();
	
	@DefaultMessage("Desar")
	@Key("boto.guardar")
	String boto_guardar();
	
	/**
	 * This and the next entry are two fallback texts for a catch-all option. They use separate
	 * keys so each combo box can show the form that fits its items.
	 */
	@DefaultMessage("Tots")
	@Key("combobox.tots")
	String combobox_tots();
	
	@DefaultMessage("Totes")
	@Key("combobox.totes")
	String combobox_totes();
	
	@DefaultMessage("Cap")
	@Key("combobox.cap")
	String combobox_cap();
	
	@DefaultMessage("Confirmació")
	@Key("dialeg.confirmacio")
	String dialeg_confirmacio();
	
	@DefaultMessage("Error")
	@Key("dialeg.error")
	String dialeg_error();

	
	/**
	 * None of these messages has placeholders, so the methods take no arguments. Adding a
	 * placeholder such as {0} to a text would require a matching parameter on its method.
	 */
	@DefaultMessage("Estas segur que vols esborrar el registre seleccionat?")
	@Key("esborrar.confirmacio")
	String esborrar_confirmacio();
	
	@DefaultMessage("El registre no es pot esborrar")
	@Key("esborrar.ko")
	String esborrar_ko();

	@DefaultMessage("El registre no es pot guardar")
	@Key("guardar.ko")
	String guardar_ko();

	@DefaultMessage("Criteris de Cerca")
	@Key("title.cerca.criteris")
	String title_cerca_criteris();
	
	@DefaultMessage("Cerca de Xarxes de consum solidari, productors i esdeveniments")
	@Key("title.cerca")
	String title_cerca();
	
	@DefaultMessage("Cancel·lar")
	@Key("boto.cancelar")
	String boto_cancelar();
	
	@DefaultMessage("Llegenda")
	@Key("title.cerca.llegenda")
	String title_cerca_llegenda();
	
	@DefaultMessage("Manteniment de xarxes de consum solidari")
	@Key("title.manteniment.xcs")
	String title_manteniment_xcs();

	@DefaultMessage("Localització de la xarxa de consum solidari")
	@Key("title.xcs.localitzacio")
	String title_xcs_localitzacio();

	@DefaultMessage("Dades de la xarxa de consum solidari")
	@Key("title.xcs.dades")
	String title_xcs_dades();

	@DefaultMessage("Manteniment de tipus d''esdeveniments")
	@Key("title.manteniment.tipusEsdeveniment")
	String title_manteniment_tipusEsdeveniment();
	
	@DefaultMessage("Manteniment de productors")
	@Key("title.manteniment.productor")
	String title_manteniment_productor();

	@DefaultMessage("Localització del productor")
	@Key("title.productor.localitzacio")
	String title_productor_localitzacio();

	@DefaultMessage("Dades del productor")
	@Key("title.productor.dades")
	String title_productor_dades();
	
	@DefaultMessage("Manteniment de tipus de productors")
	@Key("title.manteniment.tipusProductor")
	String title_manteniment_tipusProductor();

	@DefaultMessage("Dades del tipus de productor")
	@Key("title.tipusProductor.dades")
	String title_tipusProductor_dades();
	
	@DefaultMessage("Dades del tipus d''esdeveniment")
	@Key("title.tipusEsdeveniment.dades")
	String title_tipusEsdeveniment_dades();
	
	@DefaultMessage("Manteniment de productes")
	@Key("title.manteniment.producte")
	String title_manteniment_producte();
	
	@DefaultMessage("Dades del producte")
	@Key("title.producte.dades")
	String title_producte_dades();
	
	@DefaultMessage("Manteniment d''esdeveniments")
	@Key("title.manteniment.esdeveniment")
	String title_manteniment_esdeveniment();
	
	@DefaultMessage("Dades de l''esdeveniment")
	@Key("title.esdeveniment.dades")
	String title_esdeveniment_dades();
	
	@DefaultMessage("Localització de l''esdeveniment")
	@Key("title.esdeveniment.localitzacio")
	String title_esdeveniment_localitzacio();
	
	@DefaultMessage("No s''han trobat resultats amb els criteris seleccionats")
	@Key("search.ko")
	String search_ko();
	
	@DefaultMessage("Resultats de la cerca")
	@Key("title.cerca.resultats")
	String title_cerca_resultats();
	
	@DefaultMessage("És obligatori seleccionar una localització en el mapa")
	@Key("error.localitzacio.obligatoria")
	String error_localitzacio_obligatoria();
}
