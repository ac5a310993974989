package com.brirono.gcc.xml.config;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.xml.Constants;
import com.brirono.gcc.xml.Tag;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This class is the container of all {@link Tag} instances.
 * 
 */

public class TagModelo implements Constants {
	
	private static TagModelo _instance = null;
	private Vector _treeTags = new Vector();

	private TagModelo() {
		super();
	}

	/**
	 * Get instance of TagModelo.
	 * 
	 * @return the instance
	 * @throws ConfigurationException
	 */
	public static synchronized TagModelo getInstance()
		throws ConfigurationException {
		// The instance is stored only after load and validate succeed, so a failure leaves the
		// field unset and later calls try again.
		if (_instance == null) {
			TagModelo modelo = new TagModelo();
			TagModeloReader.load(modelo);
			TagModeloValidator.validate(modelo);
			_instance = modelo;
		}
		return _instance;
	}

	/**
	 * Obtain the Tag instance from the ROOT element of the document.
	 * 
	 * @param aDocXML the document instance
	 * @return the Tag instance, or null if does not exist
	 */
	public Tag getFirstTag(Document aDocXML) {
		TagModelo tagModelo = null;

		try {
			// Any failure to build the model, including a ConfigurationException, is reported to
			// the caller as "no tag".
			tagModelo = TagModelo.getInstance();
		}
		catch (Throwable t) {
			return null;
		}
		String nameTag = aDocXML.getRootElement().getName();
		Vector origintags = tagModelo.getOriginTags(nameTag);
		// A single candidate is returned without checking its tagDiferenciador. An empty list
		// skips the loop and ends in null.
		if (origintags.size() == 1)
			return (Tag) origintags.firstElement();

		Tag originTag = null;
		// With several candidates, the first one whose tagDiferenciador occurs below the root
		// wins. Candidates without a tagDiferenciador are never picked here.
		for (Iterator iterator = origintags.iterator(); iterator.hasNext();) {
			originTag = (Tag) iterator.next();
			if (originTag.hasTagDiferenciador()) {
				if (isTagInDocXML(
					originTag.getTagDiferenciador(),
					aDocXML.getRootElement()))
					return originTag;
			}
		}

		return null;
	}

	/**
	 * Depth-first search over all descendants. The element passed in is not itself compared.
	 */
	private boolean isTagInDocXML(String aTagName, Element aElement) {
		Element element = null;
		List list = aElement.getChildren();
		for (int i = 0; i < list.size(); i++) {
			element = (Element) list.get(i);
			if (element.getName().equals(aTagName))
				return true;
			else
				if (isTagInDocXML(aTagName, element))
					return true;
		}
		return false;
	}

	/**
	 * Get collection of origin tag elements.
	 * 
	 * @return vector contain Tag elements
	 */
	public Vector getOriginTags() {
		// Returns the live vector, so additions through it change the model.
		return _treeTags;
	}

	/**
	 * Get collection of origin tag elements with name aName.
	 * 
	 * @param aName the name of origin TAG
	 * @return vector containing Tag elements
	 */
	public Vector getOriginTags(String aName) {
		// Builds a new vector on each call. It is empty when no tag has the name.
		Iterator iterator = _treeTags.iterator();
		Vector originTags = new Vector();
		Tag tag = null;
		String name = null;
		while (iterator.hasNext()) {
			tag = (Tag) iterator.next();
			// Logic tags are skipped, so only real element names can match.
			if (!tag.isLogic()) {
				name = tag.getName();
				if (name.equals(aName))
					originTags.add(tag);
			}
		}
		return originTags;
	}

	/**
	 * Add a Tag instance to the container.
	 * 
	 * @param aTag instance to be added
	 */
	public void addOriginTag(Tag aTag) {
		_treeTags.add(aTag);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(164);
		Iterator iterator = _treeTags.iterator();
		int count = 0;
		while (iterator.hasNext()) {
			count++;
			sb.append(count).append(".- ").append("\n");
			sb.append(((Tag) iterator.next()).toString());
		}
		return sb.toString();
	}

}
