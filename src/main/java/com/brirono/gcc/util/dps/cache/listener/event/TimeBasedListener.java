package com.brirono.gcc.util.dps.cache.listener.event;

import com.brirono.gcc.util.dps.cache.Cache;
import com.brirono.gcc.util.dps.cache.ICacheEventListener;
import com.brirono.gcc.util.dps.cache.elements.ITimeElement;

/**
 * Listener que marca como inválidos los objetos que llevan más de x tiempo en cache.
 * Parametrizar con 'timeout' para indicar el tiempo en milisegundos que se considera
 * valido el objeto. por defecto es de 1 minuto.
 *
 */
public class TimeBasedListener implements ICacheEventListener {

	/**
	 * In milliseconds, held in an int, so the largest timeout is about 24.8 days.
	 */
	private int timeout = 60000;
			
	/**
	 * Implementa CACHE_OP_CONTINUE
	 */		
	public int addElement ( final Cache cache, final Object element ) {
		return Cache.CACHE_OP_CONTINUE;
	}
	
	/**
	 * Implementa CACHE_OP_CONTINUE
	 */
	public int removeElement ( final Cache cache, final Object element ) {
		return Cache.CACHE_OP_CONTINUE;
	}
	
	/**
	 * Metodo indica que el elemento es invalido si el tiempo es superior al configurado para la cache
	 */
	public int readElement ( final Cache cache, final Object element ) {
		// Elements that are not ITimeElement are never invalidated here.
		if (ITimeElement.class.isInstance(element)) {
			ITimeElement timeElement=(ITimeElement) element;
			// Age in milliseconds, compared strictly. With the default 60000, an element stamped
			// 60000 ms ago still continues, and at 60001 ms it is invalidated.
			if (System.currentTimeMillis()-timeElement.getTimeStamp().getTime()>timeout) {
				//el elemento debe invalidarse
				return Cache.CACHE_OP_INVALIDATE_ELEMENT;
			}
		}
		return Cache.CACHE_OP_CONTINUE;
	}
	/**
	 * @return timeout
	 */
	public int getTimeout() {
		return timeout;
	}
	/**
	 * Sets timeout in milliseconds.
	 * @param timeout The timeout to set.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

}
