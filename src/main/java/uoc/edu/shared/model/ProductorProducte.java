/*
 * Pairs a Productor with a Producte in plain fields; unlike the other model classes, it has no
 * property map.
 */
package uoc.edu.shared.model;

public class ProductorProducte {
	
	private Productor productor;
	private Producte producte;
	
	public Productor getProductor(){
		return productor;
	}
	
	public void setProductor(Productor productor){
		this.productor=productor;
	}
	
	public Producte getProducte(){
		return producte;
	}
	
	public void setProducte(Producte producte){
		this.producte=producte;
	}

}
