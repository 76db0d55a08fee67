/*
 * Bundles the filter choices for a search into one object that GWT RPC can carry, since it
 * implements IsSerializable. Any criterion left unset stays null, and getters return the same
 * object that was stored, so changing it changes this config.
 */
package uoc.edu.shared.model;

import com.google.gwt.user.client.rpc.IsSerializable;

public class SearchConfig implements IsSerializable {
	
	/**
	 * Comarca and Poblacio use -1 for TOTS while the other criterion classes use -2, so a check
	 * for TOTS must use the matching class's constant.
	 */
	private Comarca comarca;
	private Poblacio poblacio;
	private Producte producte;
	private Esdeveniment esdeveniment;
	private TipusEsdeveniment tipusEsdeveniment;
	private TipusProductor tipusProductor;
	private XCS xcs;
	
	public Comarca getComarca() {
		return comarca;
	}
	
	public void setComarca(Comarca comarca) {
		this.comarca = comarca;
	}
	
	public Poblacio getPoblacio() {
		return poblacio;
	}
	
	public void setPoblacio(Poblacio poblacio) {
		this.poblacio = poblacio;
	}
	
	public TipusEsdeveniment getTipusEsdeveniment() {
		return tipusEsdeveniment;
	}
	
	public void setTipusEsdeveniment(TipusEsdeveniment tipusEsdeveniment) {
		this.tipusEsdeveniment = tipusEsdeveniment;
	}
	
	public TipusProductor getTipusProductor() {
		return tipusProductor;
	}
	
	public void setTipusProductor(TipusProductor tipusProductor) {
		this.tipusProductor = tipusProductor;
	}
	
	public Producte getProducte() {
		return producte;
	}
	
	public void setProducte(Producte producte) {
		this.producte = producte;
	}

	public XCS getXcs() {
		return xcs;
	}

	public void setXcs(XCS xcs) {
		this.xcs = xcs;
	}

	public Esdeveniment getEsdeveniment() {
		return esdeveniment;
	}

	public void setEsdeveniment(Esdeveniment esdeveniment) {
		this.esdeveniment = esdeveniment;
	}	

}
