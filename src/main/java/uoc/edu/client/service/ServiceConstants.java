/*
 * Holds nine public string keys, one for each RPC service declared in this package. Each value is
 * spelled exactly like its constant's name, so no two share a value.
 */
package uoc.edu.client.service;

/**
 * Defines service constants for the application.
 */
public class ServiceConstants {

  public static final String COMARCA_SERVICE = "COMARCA_SERVICE";
  public static final String POBLACIO_SERVICE = "POBLACIO_SERVICE";
  public static final String ESDEVENIMENT_SERVICE = "ESDEVENIMENT_SERVICE";
  public static final String TIPUSESDEVENIMENT_SERVICE = "TIPUSESDEVENIMENT_SERVICE";
  public static final String TIPUSPRODUCTOR_SERVICE = "TIPUSPRODUCTOR_SERVICE";
  public static final String PRODUCTOR_SERVICE = "PRODUCTOR_SERVICE";
  public static final String XCS_SERVICE = "XCS_SERVICE";
  public static final String SEARCH_SERVICE = "SEARCH_SERVICE";
  public static final String PRODUCTE_SERVICE = "PRODUCTE_SERVICE";
}
