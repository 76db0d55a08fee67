/*
 * Wraps a GXT property map for a producer type, under the same keys Productor uses for its type
 * fields.
 */
package uoc.edu.shared.model;

import com.extjs.gxt.ui.client.data.BaseModelData;

public class TipusProductor extends BaseModelData {

	/**
	 * CAP is -1 and TOTS -2, so the two never collide.
	 */
	public static final int CAP = -1;
	public static final int TOTS = -2;
	

	public Integer getId() {
		return (Integer) get("idtipusproductor");
	}

	public void setId(Integer id) {
		set("idtipusproductor", id);
	}

	public String getDescripcio() {
		return (String) get("tipusproductordesc");
	}

	public void setDescripcio(String descripcio) {
		set("tipusproductordesc", descripcio);
	}

}
