/*
 * Stores one producer as a flat GXT property map: contact fields, plus its producer type, comarca
 * and poblacio fields copied in under the keys those classes use. Nested getters build new objects
 * from the stored keys, and nested setters copy values in, so the objects passed or returned stay
 * detached from this one.
 */
package uoc.edu.shared.model;

import com.extjs.gxt.ui.client.data.BaseModelData;

public class Productor extends BaseModelData {

	public Integer getId() {
		return (Integer) get("idproductor");
	}

	public void setId(Integer id) {
		set("idproductor", id);
	}
	
	/**
	 * Never null; with no type set, the result carries a null id and description.
	 */
	public TipusProductor getTipusProductor(){
		TipusProductor tipusProductor = new TipusProductor();
		tipusProductor.setId((Integer)get("idtipusproductor"));
		tipusProductor.setDescripcio((String)get("tipusproductordesc"));
		return tipusProductor;
	}
	
	/**
	 * Null leaves the previous type keys as they are, so this setter cannot clear them.
	 */
	public void setTipusProductor(TipusProductor tipusProductor){
		if(tipusProductor!=null){
			set("idtipusproductor", tipusProductor.getId());
			set("tipusproductordesc", tipusProductor.getDescripcio());
		}
	}
	

	public String getAdreca() {
		return (String) get("adreca");
	}

	public void setAdreca(String adreca) {
		set("adreca", adreca);
	}

	/**
	 * Uses the "descripcio" key, not the nested type's "tipusproductordesc", so both descriptions
	 * are kept side by side.
	 */
	public String getDescripcio() {
		return (String) get("descripcio");
	}

	public void setDescripcio(String descripcio) {
		set("descripcio", descripcio);
	}
	
	public String getTelefon() {
		return (String) get("telefon");
	}

	public void setTelefon(String telefon) {
		set("telefon", telefon);
	}

	public String getEmail() {
		return (String) get("email");
	}

	public void setEmail(String email) {
		set("email", email);
	}

	public Comarca getComarca() {
		Comarca comarca = new Comarca();
		comarca.setId((Integer) get("idcomarca"));
		comarca.setDescripcio((String) get("comarcadesc"));
		return comarca;
	}

	public void setComarca(Comarca comarca) {
		if (comarca != null) {
			set("idcomarca", comarca.getId());
			set("comarcadesc", comarca.getDescripcio());
		}
	}

	public Poblacio getPoblacio() {
		Poblacio poblacio = new Poblacio();
		poblacio.setId((Integer) get("idpoblacio"));
		poblacio.setCodiPostal((Integer) get("poblaciocodipostal"));
		poblacio.setDescripcio((String) get("poblaciodesc"));
		return poblacio;
	}

	public void setPoblacio(Poblacio poblacio) {
		if (poblacio != null) {
			set("idpoblacio", poblacio.getId());
			set("poblaciocodipostal", poblacio.getCodiPostal());
			set("poblaciodesc", poblacio.getDescripcio());
		}

	}
}
