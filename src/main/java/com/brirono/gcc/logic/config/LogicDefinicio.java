package com.brirono.gcc.logic.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 *         Classe que conté els paràmetres..
 */
public final class LogicDefinicio {

    private String  _clase          = null;
    /**
     * Maps a param name to its value. A repeated name keeps the last value added.
     */
    private HashMap _params         = new HashMap();
    
    public LogicDefinicio() {
        super();
    }
    
    /**
     * Establece la clase de la lógica de negocio.
     * 
     * @param aClase la clase.
     */
    public void setClase(String aClase) {
        _clase = aClase;
    }
    
    /**
     * Obtiene la clase de la lógica de negocio.
     * 
     * @return Returns the clase.
     */
    public String getClase() {
        return _clase;
    }
    
    public void addParam(String name, String valor){
        _params.put(name, valor);
    }
    
    /**
     * Names come back in HashMap order, not in the order they were added.
     */
    public String[] getParamNames(){
        Iterator iterator = _params.keySet().iterator();
        Vector names = new Vector();
        while (iterator.hasNext()){  
            names.add((String) iterator.next()); 
        }
        int size = names.size();
        String namesAtts[] = new String[size];
        for (int i = 0; i < size; i++){
            namesAtts[i] = (String) names.elementAt(i);
        }        
        return namesAtts;
    }
    
    /**
     * A missing key or a null value both give "", so callers cannot tell absent from empty.
     */
    public String getParam(String aKey){
       String value = (String) _params.get(aKey); 
       if (value == null){
           value = "";
       }
       return value;       
    }
       
}
