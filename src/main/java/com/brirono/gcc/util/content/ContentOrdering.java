/*
 * Reorders content objects by an integer ordinal stored in one of their attributes, and finds
 * which attribute holds that ordinal for a relation. ordenarAttObj reads every object's ordinal,
 * then rebuilds the array by scanning ordinals upward from 0. It returns the input array when any
 * ordinal is missing or unreadable, or when one cannot be placed. obtenerAttOrden takes the
 * attribute name from entries written as relation, dot, "ordre".
 */
package com.brirono.gcc.util.content;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.AttributedObject;

import java.util.Vector;

import org.apache.log4j.Logger;

public class ContentOrdering {
	
	final static String paramSplit = ".";
	final static String attributeOrder = "ordre";
	private static final Logger log = LogManager.getLogger(ContentOrdering.class);
	
	/**
	 * Mètode encarregat d'ordenar els atributos obtinguts  
	 * @param   attObj  atributos AttributedObject obtenidos
	 * @param   attOrd  nombre atributo
	 * 
	 * @return AttributedObject[]  atributos AttributedObject obtenidos 
	 */									  	
	public static AttributedObject[] ordenarAttObj(AttributedObject[] attObj,String attOrd) {
		AttributedObject[] attTemp	= null;
		Vector v					= new Vector();
		String cadena				= null;
		boolean order				= true;
		
		log.debug("---> ordenarAttObj");		
				
		if(attObj!=null) {
			if(attObj.length>0) {
				log.debug(" ordenarAttObj: attObj.length: "+attObj.length);
				// The loop stops at the first object that lacks the attribute or whose value fails
				// to parse, and order=false then returns the input unchanged.
				for(int i=0;order && i<attObj.length;i++) {
					try {
						AttributedObject att = attObj[i];
						if(att.getAttributeValue(attOrd)!=null) {
							cadena = att.getAttributeValue(attOrd).toString();
							// The parse only validates the value. The string itself is kept,
							// because placement later matches it as text.
							Integer.parseInt(cadena);
							v.add(cadena);
						} else {
							if(log.isDebugEnabled())
								log.debug("No contiene el orden en ["+attOrd+"] el attributedObject ["+att.getAttributeNames()+"]");
							order = false;
						}						
					} catch(ApplicationException e) {
						log.error("Error obteniendo el num menor "+cadena,e);
						order=false;
					} catch(NumberFormatException e) {
						log.error("Error obteniendo el num menor "+cadena,e);
						order=false;	
					}
				}										
			} else {
				order = false;
			}
		} else {
			order=false;	
		}
		log.debug("Order ["+order+"]");
		if (order) {																
			if(v.size()==attObj.length) {
				attTemp = new AttributedObject[v.size()];
				int indiceOrigen		= 0;
				int indiceDest			= 0;
				// Every collected value is a decimal integer string, checked by the parse in the
				// loop above.
				int size				= MAX(v);
				// Runs max+1 times, with a linear indexOf each time. Values "2","0","5" place the
				// objects found at indexes 1, 0 and 2. A duplicate ordinal, a negative one, or one
				// with leading zeros such as "02" is placed once or never, which leaves a null
				// slot and triggers the fallback.
				for(int i=0;i<=size;i++) {
					indiceOrigen		= v.indexOf(String.valueOf(i));
					if(indiceOrigen!=-1) {
						attTemp[indiceDest]=attObj[indiceOrigen];
						indiceDest++;
					}
				}
				if(attTemp!=null) {
					boolean fail = false;
					for(int i=0;!(fail) && i < attTemp.length;i++) {
						if(attTemp[i]==null) {
							fail=true;							
						}	
					}
					if (fail) {							
						attTemp = attObj;
						log.debug("attTemp no contiene todos los AttributedObject");
					}							
				} else {
					attTemp = attObj;
					log.debug("attTemp es null ");
				}
			} else {
				attTemp = attObj;
				log.debug("No coinciden los tamaños de los arrays para ordenar ["+attOrd+"]");
			}
		} else {
			attTemp = attObj;
			log.debug("Check de order ["+order+"]");
		}
		if(log.isDebugEnabled()) log.debug("<--- ordenarAttObj");
		return attTemp;																			
	}
	
	private static int MAX(Vector v) {
		int max=-1;
		for(int i=0;i<v.size();i++) {
			int actual = (Integer.parseInt(((String)v.elementAt(i)))); 
			if(actual>max) max=actual;
		} 
		return max;
	}
	
	/**
	 * Mètode encarregat retornar el nom d'atribut de la relació mirant l'ordre
	 * @param   relacion  nom de la relació
	 * @param   contSubRel  subrelacions de la tipologia
	 * 
	 * @return String  nom de l'atribut
	 */	
	public static String obtenerAttOrden(String relacion, Vector contSubRel) {
		if(log.isDebugEnabled())
			log.debug("---> obtenerAttOrden");
		
		for(int i=0;i<contSubRel.size();i++) {
			String cadena		= (String)contSubRel.elementAt(i);
			if (log.isDebugEnabled()) {
				log.debug("Relacion ["+cadena+"]");
			}
			// This is a substring test, and the returned name is everything after the entry's
			// first dot: "foto.ordre" gives "ordre", while "x.foto.ordre" gives "foto.ordre".
			if (cadena.indexOf(relacion+paramSplit+attributeOrder)!=-1) {
				int indexPnto = cadena.indexOf(paramSplit);
				if(log.isDebugEnabled()) log.debug("<--- obtenerAttOrden");
				return cadena.substring((indexPnto+1),cadena.length());
			} 
		}
		// Null when no entry contains the relation's ordre key.
		return null;		
	}
}
