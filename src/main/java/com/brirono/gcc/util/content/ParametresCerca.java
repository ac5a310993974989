/*
 * Holds one set of search parameters as plain strings, with getters and setters and no checks.
 * tipus, tema, subTema and poblacion start with fixed two-letter defaults, while lloc and fecha
 * stay null until set.
 */
package com.brirono.gcc.util.content;

public class ParametresCerca {
	private String lloc;
	/**
	 * tipus and tema share the same default, so an unset one cannot be told apart from one set to
	 * that code.
	 */
	private String tipus="QT";
	private String tema="QT";
	private String subTema="QS";
	private String poblacion = "QP";
	private String fecha;

	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha){
		this.fecha=fecha;
	}
	public String getLloc() {
		return lloc;
	}
	public void setLloc(String lloc) {
		this.lloc = lloc;
	}
	public String getPoblacion() {
		return poblacion;
	}
	public void setPoblacion(String poblacion) {
		this.poblacion = poblacion;
	}
	public String getTema() {
		return tema;
	}
	public void setTema(String tema) {
		this.tema = tema;
	}
	public String getTipus() {
		return tipus;
	}
	public void setTipus(String tipus) {
		this.tipus = tipus;
	}
	public String getSubTema() {
		return subTema;
	}
	public void setSubTema(String subTema) {
		this.subTema = subTema;
	}
}
