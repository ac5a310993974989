package com.brirono.gcc.presentation.componentes.utils;

import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.ManagedObject;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Permite generar un M.O en el que las referencias son instancias de IPagingList, 
 * y donde, sin hacer acciones de travel, devuelve por contenidos narrowed de un MO.
 * Para efectuar esto se necesitaria un TreeMap inicial con las posiciones y los ids
 * de la ordenacion. Despues si hubiera narrowed, se eliminan los MO (contentificados)
 * que no esten en el listado narrowed.
 * 
 */
public class PagingList implements IPagingList {

	protected IPagingList list;
	/**
	 * Maps position to id. Keys must be Integer and values String content management ids, or the
	 * casts in asList fail. Entries are read in ascending key order.
	 */
	protected TreeMap order;
	/**
	 * Index from content management id string to ManagedObject, filled once in the constructor.
	 */
	protected Hashtable unsorted;

	/**
	 * Built on the first asList call and reused after that, so later changes to order or unsorted
	 * are not seen.
	 */
	Vector result = null;

	public PagingList(IPagingList ci, TreeMap order) throws Exception {
		this.list = ci;
		this.order = order;
		unsorted = new Hashtable();
		// indexar los objetos de la lista por su id.
		try {
			List l = ci.asList();
			if (l != null) {
				Iterator it = l.iterator();
				while (it.hasNext()) {
					Object o = it.next();
					// Entries that are not ManagedObject are skipped. If two objects share an id,
					// only the last one is kept.
					if (o instanceof ManagedObject) {
						ManagedObject obj = (ManagedObject) o;
						unsorted.put(obj.getContentManagementId().toString(), obj);
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public List asList() throws ApplicationException {
		if (result != null)
			return result;

		result = new Vector();

		try {
			Set keys = order.keySet();
			if (keys != null) {
				Iterator kit = keys.iterator();
				while (kit.hasNext()) {
					Integer key = (Integer) kit.next();
					String objId = (String) order.get(key);

					ManagedObject mo = (ManagedObject) unsorted.get(objId);
					// Ids in order that are missing from the wrapped list are dropped, which is
					// how the narrowed subset is applied. Example: order {1:"a",2:"b",3:"c"} over
					// a list holding c and a yields [a, c].
					if (mo != null)
						result.add(mo);
				}
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Indexes refer to the ordered, narrowed list, not the wrapped one.
	 */
	public List subList(int fromIndex, int toIndex) throws ApplicationException {
		return asList().subList(fromIndex, toIndex);
	}

	public List subList(RequestParameters params) throws ApplicationException {
		return null;
	}

	public Object get(int index) throws ApplicationException {
		return asList().get(index);
	}

	public int size() throws ApplicationException {
		return asList().size();
	}

	public Iterator pageIterator(int pageNumber) throws ApplicationException {
		return asList().iterator();
	}
}
