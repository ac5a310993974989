/*
 * Checks, by reflection, the Java classes and methods named in the tag model. For each origin tag
 * marked for Java validation, it loads the tag's class and checks that every child's parent setter
 * exists on it, taking the child's class or Object. It then recurses into the child tags. A parser
 * class, if given, must have the parser method taking a String. Errors pile up in one buffer and
 * raise a single ConfigurationException at the end. cacheTags holds names of non-logic tags
 * already seen, so each named tag is walked once.
 */
package com.brirono.gcc.xml.config;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.xml.Tag;

import java.util.Iterator;
import java.util.Vector;

public class TagModeloValidator {

	public static void validate(TagModelo aTagModelo)
		throws ConfigurationException {
		Vector cacheTags = new Vector();
		StringBuffer errorMssg = new StringBuffer(164);
		Vector originTags = aTagModelo.getOriginTags();
		Tag originTag = null;
		for (int i = 0; i < originTags.size(); i++) {
			originTag = (Tag) originTags.elementAt(i);
			if (originTag.isValidationJava())
				validate(originTag, errorMssg, cacheTags);
		}

		if (errorMssg.length() > 0)
			throw new ConfigurationException(errorMssg.toString());
	}

	private static void validate(
		Tag aOriginTag,
		StringBuffer aErrorMssg,
		Vector aCacheTags) {
		if (!aOriginTag.isLogic() && !aCacheTags.contains(aOriginTag.getName()))
			aCacheTags.add(aOriginTag.getName());

		// Verify java classes
		Class classJava = checkClass(aOriginTag.getClassName(), aErrorMssg);
		// When the class can't be loaded, its children and parser are left unchecked, since no
		// methods can be looked up on it.
		if (classJava == null)
			return;

		if (aOriginTag.hasChildren()) {
			Vector tags = aOriginTag.getChildren();
			Iterator iterTags = tags.iterator();
			Tag tag = null;
			while (iterTags.hasNext()) {
				tag = (Tag) iterTags.next();
				checkMethod(
					classJava,
					tag.getParentSetter(),
					tag.getClassName(),
					aErrorMssg);
				// Logic tags are always walked again, while named tags are skipped once their name
				// is in the cache.
				if (tag.isLogic() || !aCacheTags.contains(tag.getName()))
					validate(tag, aErrorMssg, aCacheTags);
			}
		}
		if (aOriginTag.hasParserClass()) {
			Class classParser =
				checkClass(aOriginTag.getParserClass(), aErrorMssg);
			checkMethod(
				classParser,
				aOriginTag.getParserMethod(),
				String.class.getName(),
				aErrorMssg);
		}
	}

	private static Class checkClass(String className, StringBuffer aErrorMssg) {

		try {
			return Class.forName(className);
		}
		catch (Throwable t) {
			aErrorMssg.append(t.toString()).append("\n");
		}

		return null;
	}

	private static void checkMethod(
		Class aClassJava,
		String aMethodName,
		String aClassParam,
		StringBuffer aErrorMssg) {
		Class classParam = checkClass(aClassParam, aErrorMssg);

		try {
			aClassJava.getMethod(aMethodName, new Class[] { classParam });
		}
		catch (Throwable t) {
			try {
				// if method does not exist try with parameter Object
				aClassJava.getMethod(aMethodName, new Class[] { Object.class});
			}
			catch (Throwable t2) {
				// The message reports the first lookup failure, the one with the exact parameter
				// class.
				aErrorMssg.append(t.toString()).append("\n");
			}
		}
	}

}
