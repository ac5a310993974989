/*
 * Keeps Tupla pairs in an array that each insert replaces with a copy one element longer. By
 * default codes are unique, and adding an existing code overwrites that pair. With repetition
 * enabled, several pairs may share one code. addTupla places each new pair by comparing either
 * codes or values, and the lookups scan the array linearly. concatCondiciones turns the pairs into
 * field-equals-'value' conditions, mapping each code to a field name through a second TuplaList.
 */
package com.brirono.gcc.util;

import java.beans.Beans;
import java.io.Serializable;
import java.util.Vector;

public class TuplaList extends Beans implements Constants, Serializable
{
    
  
    /**
     * Decides whether addTupla overwrites a pair with the same code, and whether
     * getValoresConCodigo returns one value or every matching value.
     */
    private boolean conRepeticion = false;
    
    /**
     * Starts empty, not null, so every loop works on a new list without a null check.
     */
    private Tupla[] values = new Tupla[0];
    
    public TuplaList()
    {
    }

    public TuplaList(boolean conRepeticionCodigo)
    {
        this.conRepeticion = conRepeticionCodigo;
    }

    public void clear()
    {
        this.values = new Tupla[0];
    }
    
    /**
     * An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
     */
    public Tupla getTupla(int index)
    {
        return this.values[index];
    }
    
    public boolean hasCodigo(String codigo)
    {
        for(int i=0;i<this.values.length;i++)
        {
            if(this.values[i].getCodigo().equals(codigo))
            {
                return true;
            }
        }
        return false;
    }

    public String getCodigo(int index)
    {
        return this.values[index].getCodigo();
    }
    
    public String getValor(int index)
    {
        return this.values[index].getValor();
    }
    
    /**
     * Returns the first match only. A missing code gives VACIO, which looks the same as a stored
     * empty value.
     */
    public String getValorConCodigo(String codigo)
    {
        for(int i=0;i<this.values.length;i++)
        {
            if(this.values[i].getCodigo().equals(codigo))
            {
                return this.values[i].getValor();
            }            
        }
        return VACIO;
    }
    
    public String[] getValoresConCodigo(String codigo)
    {
        // In unique mode the result always has exactly one element, "" when the code is absent.
        if (!this.conRepeticion)
        {
            String[] results = new String[1];
            results[0] = this.getValorConCodigo(codigo);
            return results;
        }
        // Grows the array by one slot for each match, keeping list order, so no match gives an
        // empty array.
        String[] results = new String[0];
        String[] tmp = null;
        for(int i=0;i<this.values.length;i++)
        {
            if(this.values[i].getCodigo().equals(codigo))
            {
                tmp = results;
                results = new String[results.length+1];
                System.arraycopy(tmp,0,results,0, tmp.length);
                results[tmp.length] = this.values[i].getValor();
            }            
        }
        return results;
    }

    /**
     * Uses String.equals, so a valor argument that is not a String matches nothing.
     */
    public String[] getCodigosConValor(Object valor)
    {                
        Vector codigos = new Vector();
        int size = this.values.length;
        
        for(int i=0;i<size;i++)
        {
            if(this.values[i].getValor().equals(valor))
            {
                codigos.add(this.values[i].getCodigo());
            }            
        }
        size=codigos.size();
        String[] sCodigos=new String[size];
        for(int i=0;i<size;i++)
        {
            sCodigos[i]=(String)codigos.elementAt(i);
        }        
        return sCodigos;
    }
        
    /**
     * Each pair goes through addTupla, so the duplicate, overwrite and ordering rules apply as
     * usual. Pass orden as true to place pairs by code.
     */
    public void addAll( TuplaList tupla, boolean orden )
    {
        int size = tupla.size();
        for( int i = 0; i < size; i++ )
        {
            this.addTupla( tupla.getCodigo( i ) , tupla.getValor( i ), orden );
        }
    }

    public void addTupla(String codigo, String valor, boolean ordenCodigo)
    {

        // An identical code and value pair is ignored in either mode.
        for(int i=0;i<this.values.length;i++)
        {
            if(this.values[i].getCodigo().equals(codigo)
                      && this.values[i].getValor().equals(valor))
            {
                return;
            }            
        }
        
        // In unique mode the pair is replaced where it already sits, even if its new value would
        // sort elsewhere.
        if (!this.conRepeticion)
        {
            int indexOf=this.indexOf(codigo);
            if(indexOf > -1)
            {
                this.values[indexOf]=new Tupla(codigo,valor);
                return;
            }
        }
        
        int index=0;
        boolean stop=false;

        // Stops at the first existing code that sorts after the new one. Existing ["9","10"] plus
        // "2" stops at index 0, which gives ["2","9","10"]. Equal codes return 0 and scanning goes
        // on, so the new pair lands after them.
        if (ordenCodigo)
        {
            while( !stop && index < this.values.length )
            {
                if( compareCodigos( this.values[index].getCodigo() , codigo ) == -1 )
                {
                    stop=true;
                }
                else
                {
                	index++;
                }
            }
        }
        else
        {
            // compareValores never returns 0: an equal value returns -1, so the new pair goes
            // before it. Existing ["apple","Pear"] plus "banana" stops at index 1.
            while( !stop && index < this.values.length )
            {
                if( compareValores( this.values[index].getValor() , valor ) == -1 )
                {
                    stop=true;
                }
                else
                {
                	index++;
                }
            }
        }
        // Copies the old prefix, then shifts the tail one slot right to leave index free for the
        // new pair.
        Tupla[] tmp = this.values;
        this.values = new Tupla[this.values.length+1];
        if (index != 0)
        	System.arraycopy(tmp,0,this.values,0,index);
        if (index < tmp.length)
        	System.arraycopy(tmp, index, this.values, index+1, tmp.length-index);
        this.values[index]=new Tupla(codigo,valor);

    }
    
    /**
     * Without a flag, pairs are placed by value, not by code.
     */
    public void addTupla(String codigo, String valor)
    {
        this.addTupla(codigo, valor, false);        
    }
    
    public String[] getCodigos()
    {
        
        String[] codigos = new String[this.size()];
        for(int i=0;i<codigos.length;i++)
        {
            codigos[i]=this.getCodigo(i);
        }
        return codigos;
    }
    
    public int indexOf(String codigo)
    {
        for(int i=0;i<this.values.length;i++)
        {
            if(this.values[i].getCodigo().equals(codigo))
            {
                return i;
            }            
        }
        return -1;
    }
    
    public String toString(){
        StringBuffer sb = new StringBuffer(64);
        for (int i=0;i<this.values.length;i++){
            sb.append(i).append(".- ").append (this.values[i].toString()).append ("\n");
        }
        return sb.toString ();
    }
    
    public String toHTML()
    {
        StringBuffer sb = new StringBuffer(64);
        for (int i=0;i<this.values.length;i++)
        {
            sb.append(i).append(".- ").append (this.values[i].toString()).append ("<BR>");
        }
        return sb.toString ();
    }
    
    
    /**
     * Example: this list holds ("id","5") and fields holds ("id","ID_COL"). With equal " = " and
     * operador " AND ", the result is "ID_COL = '5'". A code missing from fields maps to "", and
     * an empty list gives "".
     */
    public String concatCondiciones(String equal, String operador, TuplaList fields)
    {
        int size = this.size();
        StringBuffer conditions = new StringBuffer(128);
	    for( int i = 0; i < size; i++ )
	    {
	        if( i != 0 )
	        {
	            conditions.append(operador);
            }
            String campoLogico = this.getCodigo(i);
            String campoFisico = fields.getValorConCodigo(campoLogico);
            Object valor = this.getValor(i);
            conditions.append(campoFisico);
            conditions.append(equal);
            conditions.append(COMILLA).append(escapeLiteral(valor)).append(COMILLA);
	    }
	    return conditions.toString();

    }

    /**
     * Doubles each single quote, so O'Brien becomes O''Brien. A null value becomes the text "null"
     * through String.valueOf.
     */
    private static String escapeLiteral(Object valor)
    {
        String texto = String.valueOf(valor);
        StringBuffer sb = new StringBuffer(texto.length() + 8);
        for (int i = 0; i < texto.length(); i++)
        {
            char c = texto.charAt(i);
            if (c == '\'')
            {
                sb.append('\'');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public int size()
    {
        return this.values.length;
    }

    /**
     * Orders first by length, then by char code, so digit codes without leading zeros sort
     * numerically. Returns 1 when s2 sorts after s1.
     */
    private static short compareCodigos( String s1 , String s2 )
    {
        if( s2.length() > s1.length() )
            return 1;
        if( s1.length() > s2.length() )
            return -1;
        char[] array1=s1.toCharArray();
        char[] array2=s2.toCharArray();
        
        for( int i = 0;i<array1.length;i++)
        {
            if( array2[i] > array1[i] )
                return 1;
            if( array1[i] > array2[i] )
                return -1;
        }
        
        return 0;
    }

    /**
     * Compares the lowercased strings over their common length, and a shorter string sorts first.
     * Equal strings fall through to -1.
     */
    private static short compareValores( String S1 , String S2 )
    {
        String s1=S1.toLowerCase();
        String s2=S2.toLowerCase();
        

        char[] array1=s1.toCharArray();
        char[] array2=s2.toCharArray();
        
        int length = array1.length>array2.length?array2.length:array1.length;
        for( int i = 0;i<length;i++)
        {
            if( array2[i] > array1[i] ) return 1;
            if( array1[i] > array2[i] ) return -1;
        }
        
        if (array2.length > array1.length)
        {
            return 1;
        }
        return -1;
    }
    


}
