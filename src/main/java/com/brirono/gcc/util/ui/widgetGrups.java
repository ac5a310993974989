package com.brirono.gcc.util.ui;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.AttributeDefinitionData;
import com.vignette.as.client.javabean.ContentType;
import com.vignette.as.ui.common.widgets.TransformingWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class widgetGrups {
	protected Pattern grupPattern = Pattern.compile("%%pestanya::([^%]+)%([^%]*)%");

	protected ContentType ct;

	/**
	 * Keys are uiItem objects compared by identity, since uiItem does not override equals or
	 * hashCode. Lookups by name must go through hContainsKey and hGet. Each value is an ArrayList
	 * of uiItem, one per attribute.
	 */
	protected Hashtable hGrups = new Hashtable();

	protected Hashtable hWidgets = new Hashtable();

	protected uiItem uiDefaultGroup = new uiItem("Sense Grup");

	private static final Logger _logger = LogManager.getLogger(widgetGrups.class);

	/**
	 * Constructor
	 * @param ct ContentType
	 * @param widgets Map
	 */
	public widgetGrups(ContentType ct, Map widgets) {
		this.ct = ct;
		setUpWidgets(widgets);
		setUpGroups();
	}

	/**
	 * Devolver los grupos ordenados
	 * @return List
	 */
	public List getOrderedGroups() {
		List lGroups = new ArrayList();
		Enumeration eNames = hGrups.keys();
		while (eNames.hasMoreElements()) {
			lGroups.add((uiItem) eNames.nextElement());
		}
		Collections.sort(lGroups);
		return lGroups;
	}

	/**
	 * Devolver los widget dentro de un grupo
	 * @param group uiItem
	 * @return List
	 */
	public List getOrderedNameWidgetsByGroup(uiItem group) {
		// Only an instance returned by getOrderedGroups finds a list here. Any other item gives
		// null and the sort throws. The stored list is sorted in place and returned without a
		// copy.
		List lWidgets = (ArrayList) hGrups.get(group);
		Collections.sort(lWidgets);
		return lWidgets;
	}

	/**
	 * Devolver los widgets
	 * @return Enumeration
	 */
	public Enumeration getWidgets() {
		return hWidgets.elements();
	}

	/**
	 * Recuperar el widget por nombre
	 * @param name String
	 * @return TransformingWidget
	 */
	public TransformingWidget getWidgetByName(String name) {
		return (TransformingWidget) hWidgets.get(name);
	}

	/**
	 * Cargar los widgets para sitemap
	 * @param widgets Map
	 */
	private void setUpWidgets(Map widgets) {
		try {
			Iterator iWidgets = widgets.values().iterator();
			while (iWidgets.hasNext()) {
				TransformingWidget w = (TransformingWidget) iWidgets.next();
				// Widgets are keyed by attribute name, and a later widget with the same name
				// replaces an earlier one. An exception stops loading the remaining widgets.
				hWidgets.put(w.getAttributeDefinitionData().getName(), w);
			}
		} catch (Exception ex) {
			_logger.error("[setUpWidgets] Error al gestionar los widgets", ex);
		}
	}

	/**
	 * Crea los grupos para el WebForm
	 */
	private void setUpGroups() {
		try {
			AttributeDefinitionData[] vAttr = ct.getAllAttributeDefinitions(false); // Obtener
			                                                                        // los
			                                                                        // widgets
			                                                                        // del
			                                                                        // content
			                                                                        // type
			hGrups.put(uiDefaultGroup, new ArrayList());
			for (int i = 0; i < vAttr.length; i++) {
				if (vAttr[i].getComment() != null) {
					uiItem label = parseGroupDef(vAttr[i].getComment());
					// If the same group name appears again, the order from its first occurrence is
					// kept. This is because the existing key is matched by name and not replaced.
					if (!hContainsKey(label)) {
						hGrups.put(label, new ArrayList());
					}
					hAddGroup(label, new uiItem(vAttr[i].getName(), vAttr[i].getOrdering()));
				} else {
					((ArrayList) hGrups.get(uiDefaultGroup)).add(new uiItem(vAttr[i].getName(),
					        vAttr[i].getOrdering()));
				}
			}
		} catch (Exception ex) {
			// On failure, the groups and items added before the exception remain.
			_logger.error("[setUpGroups] Error al gestionar los grupos" + " [" + ex.getMessage() + "]", ex);
		}
	}

	/**
	 * Devuele el nombre del grup donde existe un widget dado su nombre
	 * @param wName String
	 */
	public String getGroupNameByWidget(String wName) {
		Enumeration eGrups = hGrups.keys();
		while (eGrups.hasMoreElements()) {
			uiItem gName = (uiItem) eGrups.nextElement();
			Iterator iWidgets = ((ArrayList) hGrups.get(gName)).iterator();
			while (iWidgets.hasNext()) {
				String name = ((uiItem) iWidgets.next()).nombre;
				if (name.equals(wName)) {
					return gName.nombre;
				}
			}
		}
		// Returns null when no group holds the widget. If a name sits in several groups, Hashtable
		// enumeration order decides which one wins.
		return null;
	}

	/**
	 * Devolver indicador de existencia
	 * @param label uiItem
	 * @return boolean
	 */
	private boolean hContainsKey(uiItem label) {
		Enumeration eNames = hGrups.keys();
		while (eNames.hasMoreElements()) {
			if (((uiItem) eNames.nextElement()).nombre.equals(label.nombre)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Devolver la lista de un grupo buscandolo por nombre
	 * @param label uiItem
	 * @return Object
	 */
	private Object hGet(uiItem label) {
		Enumeration eNames = hGrups.keys();
		while (eNames.hasMoreElements()) {
			uiItem o = (uiItem) eNames.nextElement();
			if (o.nombre.equals(label.nombre)) {
				return hGrups.get(o);
			}
		}
		return null;
	}

	/**
	 * Añadir un elemento a un grupo
	 * @param label uiItem
	 * @param data uiItem
	 */
	private void hAddGroup(uiItem label, uiItem data) {
		((ArrayList) hGet(label)).add(data);
	}

	/**
	 * Obtener el grupo a partir del comentario del atributo
	 * @param strGroupDef String
	 * @return uiItem
	 */
	private uiItem parseGroupDef(String strGroupDef) {
		uiItem item = null;
		int order = 0;
		String groupName = "";
		Matcher matcher = grupPattern.matcher(strGroupDef);
		// matches() requires the whole comment to be the marker. Any other comment falls into the
		// default group, as a null comment does.
		if (matcher.matches()) {
			groupName = matcher.group(1);
			if (matcher.groupCount() > 1) {
				if (!matcher.group(2).equals("")) {
					try {
						// The first character after the separating "%" is dropped. For example,
						// "%%pestanya::Dades%:3%" gives group "Dades" with order 3. A part that
						// does not parse gets Integer.MAX_VALUE, so that group sorts last.
						order = (new Integer(matcher.group(2).substring(1))).intValue();
					} catch (Exception ex) {
						String m = "[parseGroupDef] Error al convertir en entero [" + strGroupDef + "]";
						_logger.error(m, ex);
						order = Integer.MAX_VALUE;
					}
				}
			}
			item = new uiItem(groupName, order);
		} else {
			// Returning the same instance lets the default group's list be found, so the attribute
			// is appended to the group created above.
			item = uiDefaultGroup;
		}
		return item;
	}
}
