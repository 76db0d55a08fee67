/*
 * Wraps a GXT property map for one product, keeping its id under "idproducte" and its description
 * under "productedesc".
 */
package uoc.edu.shared.model;

import com.extjs.gxt.ui.client.data.BaseModelData;

public class Producte extends BaseModelData {

	/**
	 * Unlike Comarca.TOTS, this is -2.
	 */
	public static final int TOTS = -2;

	public Integer getId() {
		return (Integer) get("idproducte");
	}

	public void setId(Integer id) {
		set("idproducte", id);
	}

	public String getDescripcio() {
		return (String) get("productedesc");
	}

	public void setDescripcio(String descripcio) {
		set("productedesc", descripcio);
	}

}
