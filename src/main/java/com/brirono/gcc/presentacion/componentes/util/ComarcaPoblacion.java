package com.brirono.gcc.presentacion.componentes.util;

import java.util.Hashtable;

/**
 * Holds two Hashtables. The setters keep the given reference, so caller and holder share the same
 * table.
 */
public class ComarcaPoblacion {
	/**
	 * @return the comarca
	 */
	public Hashtable getComarca() {
		return Comarca;
	}
	/**
	 * @param comarca the comarca to set
	 */
	public void setComarca(Hashtable comarca) {
		Comarca = comarca;
	}
	/**
	 * @return the poblacions
	 */
	public Hashtable getPoblacions() {
		return Poblacions;
	}
	/**
	 * @param poblacions the poblacions to set
	 */
	public void setPoblacions(Hashtable poblacions) {
		Poblacions = poblacions;
	}
	private Hashtable Comarca;
	private Hashtable Poblacions;
	
}
