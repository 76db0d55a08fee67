/*
 * Wraps a GXT property map for one poblacio: id, postal code and description, under the keys that
 * Esdeveniment, Productor and XCS reuse when they store a poblacio inside themselves.
 */
package uoc.edu.shared.model;

import com.extjs.gxt.ui.client.data.BaseModelData;

public class Poblacio extends BaseModelData {
	
	public static final int TOTS = -1;

	public Integer getId() {
		return get("idpoblacio");
	}

	public void setId(Integer id) {
		set("idpoblacio", id);
	}

	public Integer getCodiPostal() {
		return (Integer) get("poblaciocodipostal");
	}

	public void setCodiPostal(Integer codiPostal) {
		set("poblaciocodipostal", codiPostal);
	}
	
	public String getDescripcio() {
		return (String) get("poblaciodesc");
	}
	
	public void setDescripcio(String descripció) {
		set("poblaciodesc", descripció);
	}

}
