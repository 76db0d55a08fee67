/*
 * Holds one XCS entry as a flat GXT property map of address, description, phone and email, plus
 * comarca and poblacio fields stored under the keys those classes use. Nested getters rebuild new
 * objects from those keys, and nested setters copy values in, so no reference to the object passed
 * or returned is kept.
 */
package uoc.edu.shared.model;

import com.extjs.gxt.ui.client.data.BaseModelData;

public class XCS extends BaseModelData {

	public static final int TOTS = -2;
	
	public Integer getId() {
		return (Integer) get("idxcs");
	}

	public void setId(Integer id) {
		set("idxcs", id);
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

	/**
	 * Returns a new Poblacio on each call; with nothing set, its id, postal code and description
	 * are all null.
	 */
	public Poblacio getPoblacio() {
		Poblacio poblacio = new Poblacio();
		poblacio.setId((Integer) get("idpoblacio"));
		poblacio.setCodiPostal((Integer) get("poblaciocodipostal"));
		poblacio.setDescripcio((String) get("poblaciodesc"));
		return poblacio;
	}

	/**
	 * Null is ignored, leaving any earlier poblacio keys unchanged.
	 */
	public void setPoblacio(Poblacio poblacio) {
		if (poblacio != null) {
			set("idpoblacio", poblacio.getId());
			set("poblaciocodipostal", poblacio.getCodiPostal());
			set("poblaciodesc", poblacio.getDescripcio());
		}
	}
}
