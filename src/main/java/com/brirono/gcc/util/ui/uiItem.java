package com.brirono.gcc.util.ui;

/**
 * Clase base de componentes para WebForm y Sitemap
 */
public class uiItem implements Comparable
{
    /**
     * Atributo nombre
     */
    public String  nombre;

    /**
     * Atributo para gestionar el orden
     */
    public int    orden = 0;

    /**
     * Constructor
     * @param label String
     */
    public uiItem(String label)
    {
        nombre = label;
    }

    /**
     * Constructor
     * @param label String
     * @param order int
     */
    public uiItem(String label, int order)
    {
        this.nombre = label;
        this.orden = order;
    }

    /**
     * Devolver el nombre del widget sin caracteres raros, para el control de los tabs
     * @return String
     */
    public String getNameId()
    {
        return transformToID(nombre);
    }

    /**
     * Every character outside letters, digits and underscore becomes "_", because \w already
     * covers digits and underscore. For example, "Dades bàsiques" gives "Dades_b_siques". A null
     * argument throws.
     */
    public static String transformToID(String data) {
        return data.replaceAll("[^\\w\\d_]", "_");
    }

    /**
     * Devolver el nombre
     * @return String
     */
    public String getName()
    {
        return nombre;
    }

    /**
     * Permite la ordenacion de los campos
     * @param wi uiItem
     * @return int
     */
    public int compareTo(uiItem wi)
    {
        int oi = wi.orden;
        // Sorts by orden in ascending order, then by nombre. It compares with ">" rather than
        // subtracting, so an order of Integer.MAX_VALUE cannot overflow.
        return (this.orden == oi) ? nombre.compareTo(wi.nombre) : ((this.orden > oi) ? 1 : -1);
    }

    /**
     * Permite la ordenacion de campos
     * @param o Object
     * @return int
     */
    public int compareTo(Object o)
    {
      // Any argument that is not a uiItem, including null, makes this item compare as smaller.
      try {
        return compareTo((uiItem)o);
      } catch (Exception ex) {
        return -1;
      }
    }
}
