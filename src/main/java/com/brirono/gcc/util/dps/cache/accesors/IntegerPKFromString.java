/*
 * Cache accessor that turns a String key into an Integer and looks it up in the given Cache. The
 * plural form wraps that single result, even a null one, in an array of length one.
 */
package com.brirono.gcc.util.dps.cache.accesors;

import com.brirono.gcc.util.dps.cache.Cache;
import com.brirono.gcc.util.dps.cache.ICacheAccesor;

public class IntegerPKFromString implements ICacheAccesor
{
    private String objRef;

    public IntegerPKFromString ()
    {
        super ();
    }

    public Object getElement (Object secundaryPk, Cache cache)
    {
        Object ret = null;
        // Non-String keys fail the cast, and non-numeric strings throw NumberFormatException.
        ret = cache.getElement (new Integer((String) secundaryPk), true);
        return ret;
    }

    public Object[] getElements (Object secondaryPk, Cache cache)
    {
        Object retA[] = {getElement (secondaryPk, cache)};
        return retA;
    }

    public void setObjRef (String objRef) { this.objRef = objRef; }

    public String getObjRef () { return objRef; }
}
