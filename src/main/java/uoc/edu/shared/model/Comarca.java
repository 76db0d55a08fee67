/*
 * Wraps a GXT property map for one comarca, keeping its id and description under the keys other
 * model classes reuse.
 */
package uoc.edu.shared.model;

import com.extjs.gxt.ui.client.data.BaseModelData;

public class Comarca extends BaseModelData {

	public static final int TOTS = -1;
	
	/**
	 * Returns null when "idcomarca" was never set.
	 */
	public Integer getId() {
		return get("idcomarca");
	}
	
	public void setId(Integer id) {
		set("idcomarca", id);
	}
	
	public String getDescripcio() {
		return (String) get("comarcadesc");
	}
	
	public void setDescripcio(String descripcio) {
		set("comarcadesc", descripcio);
	}
	
}
