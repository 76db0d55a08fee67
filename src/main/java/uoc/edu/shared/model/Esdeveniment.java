/*
 * Holds one event as a flat GXT property map: dates, address and text, plus its type, comarca and
 * poblacio fields copied in under the keys those classes use. Getters for the nested parts rebuild
 * a new object from those keys, and setters copy values in, so this event never keeps a reference
 * to the object passed or returned.
 */
package uoc.edu.shared.model;

import com.extjs.gxt.ui.client.data.BaseModelData;

import java.util.Date;

public class Esdeveniment extends BaseModelData {

	/**
	 * TOTS is -2 here but -1 in Comarca and Poblacio, so comparisons must use the matching class's
	 * constant.
	 */
	public static final int TOTS = -2;
	
	public Integer getId() {
		return (Integer) get("idesdeveniment");
	}
	
	public void setId(Integer id) {
		set("idesdeveniment", id);
	}

	/**
	 * Never returns null; with nothing set, the id and description are null, and edits to the
	 * result do not reach this event.
	 */
	public TipusEsdeveniment getTipusEsdeveniment() {
		TipusEsdeveniment te = new TipusEsdeveniment();
		te.setId((Integer) get("idtipusesdeveniment"));
		te.setDescripcio((String) get("tipusesdevenimentdesc"));
		return te;
	}
	
	/**
	 * A null argument is ignored, so earlier type values stay in place and cannot be cleared here.
	 */
	public void setTipusEsdeveniment(TipusEsdeveniment tipusEsdeveniment) {
		if(tipusEsdeveniment != null) {
			set("idtipusesdeveniment", tipusEsdeveniment.getId());
			set("tipusesdevenimentdesc", tipusEsdeveniment.getDescripcio());
		}
	}

	public Date getDataInici() {
		return (Date) get("datainici");
	}
	
	public void setDataInici(Date dataInici) {
		set("datainici", dataInici);
	}
	
	public Date getDataFi() {
		return (Date) get("datafi");
	}
	
	public void setDataFi(Date dataFi) {
		set("datafi", dataFi);
	}
	
	public String getAdreca() {
		return (String) get("adreca");
	}
	
	public void setAdreca(String adreca) {
		set("adreca", adreca);
	}
	
	public String getDescripcio() {
		return (String) get("descripcio");
	}
	
	public void setDescripcio(String descripcio) {
		set("descripcio", descripcio);
	}
	
	public Comarca getComarca() {
		Comarca comarca = new Comarca();
		comarca.setId((Integer) get("idcomarca"));
		comarca.setDescripcio((String)get("comarcadesc"));
		return comarca;
	}
	
	public void setComarca(Comarca comarca) {
		if(comarca != null) {
			set("idcomarca", comarca.getId());
			set("comarcadesc", comarca.getDescripcio());
		}
	}
	
	public Poblacio getPoblacio() {
		Poblacio poblacio = new Poblacio();
		poblacio.setId((Integer)get("idpoblacio"));
		poblacio.setCodiPostal((Integer)get("poblaciocodipostal"));
		poblacio.setDescripcio((String)get("poblaciodesc"));
		return poblacio;
	}
	
	public void setPoblacio(Poblacio poblacio) {
		if(poblacio != null) {
			set("idpoblacio", poblacio.getId());
			set("poblaciocodipostal", poblacio.getCodiPostal());
			set("poblaciodesc", poblacio.getDescripcio());
		}
		
	}
}
