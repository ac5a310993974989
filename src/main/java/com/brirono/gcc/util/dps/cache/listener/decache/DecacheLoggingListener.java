package com.brirono.gcc.util.dps.cache.listener.decache;

import com.brirono.gcc.util.dps.cache.IDecacherListener;

import org.apache.log4j.Category;

/**
 * 
 * Listener de decache que imprime la traza del elemento a "borrar"
 *
 */
public class DecacheLoggingListener implements IDecacherListener {

	Category log = null;

	/**
	 * decache logging listener. Loggea la indicacion de decache. Siempre devuelve true.
	 *  
	 * @see com.brirono.gcc.util.dps.cache.IDecacherListener#decache(java.lang.String, java.lang.Object)
	 */
	public boolean decache(String type, Object key) {
		getLog().debug("decaching. type=" + type + " element pk=" +key);
		// Returning true lets the decache go ahead; this listener never blocks it.
		return true;
	}

	/**
	 * decache logging listener. Loggea la indicacion de clean. Siempre devuelve true.
	 *  
	 * @see com.brirono.gcc.util.dps.cache.IDecacherListener#clean(java.lang.String)
	 */
	public boolean clean(String type) {
		getLog().debug("clean. type=" + type);
		return true;
	}

	/**
	 * @param log The log to set.
	 */
	public void setLog(Category log) {
		this.log = log;
	}

	/**
	 * @return Returns the log.
	 */
	public Category getLog() {
		// Created lazily on first use, so a log set through setLog is kept, and setting null
		// brings back the class-named default on the next call.
		if (log == null) {
			log = Category.getInstance(DecacheLoggingListener.class.getName());
		}
		return log;
	}

}
