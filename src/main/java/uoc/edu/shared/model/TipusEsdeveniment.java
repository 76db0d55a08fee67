/*
 * Wraps a GXT property map for an event type, under the same keys Esdeveniment uses for its type
 * fields.
 */
package uoc.edu.shared.model;

import com.extjs.gxt.ui.client.data.BaseModelData;

public class TipusEsdeveniment extends BaseModelData {

	/**
	 * CAP and TOTS are distinct values, so either can be told apart from a chosen id.
	 */
	public static final int CAP = -1;
	public static final int TOTS = -2;

	public Integer getId() {
		return (Integer) get("idtipusesdeveniment");
	}

	public void setId(Integer id) {
		set("idtipusesdeveniment", id);
	}

	public String getDescripcio() {
		return (String) get("tipusesdevenimentdesc");
	}

	public void setDescripcio(String descripcio) {
		set("tipusesdevenimentdesc", descripcio);
	}

}
