package uoc.edu.shared.model;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Un marcador del mapa de cerca: tipus 1 per als XCS, 2 per als productors i 3 per als
 * esdeveniments, amb la descripcio i el punt en la projeccio del mapa (EPSG:900913).
 */
public class SearchResult implements IsSerializable {

	private int tipus;
	private String descripcio;
	private double lon;
	private double lat;

	public int getTipus() {
		return tipus;
	}

	public void setTipus(int tipus) {
		this.tipus = tipus;
	}

	public String getDescripcio() {
		return descripcio;
	}

	public void setDescripcio(String descripcio) {
		this.descripcio = descripcio;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

}
