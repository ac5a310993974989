package com.brirono.gcc.presentacion.componentes.util;

import java.util.Hashtable;

/**
 * Holds two Hashtables. The setters keep the given reference, so caller and holder share the same
 * table.
 */
public class TemaSubTema {
	/**
	 * @return the subTema
	 */
	public Hashtable getSubTema() {
		return SubTema;
	}
	/**
	 * @param subTema the subTema to set
	 */
	public void setSubTema(Hashtable subTema) {
		SubTema = subTema;
	}
	/**
	 * @return the tema
	 */
	public Hashtable getTema() {
		return Tema;
	}
	/**
	 * @param tema the tema to set
	 */
	public void setTema(Hashtable tema) {
		Tema = tema;
	}
	private Hashtable Tema;
	private Hashtable SubTema;
	
}
