/*
 * Builds XML as strings from an element name and three lists of pre-rendered strings: declarations
 * written before an element, attributes placed in its start tag, and content placed between its
 * tags. Callers fill the lists through the add methods and then call format or formatAs, which
 * read the lists at that moment. The lists keep their entries until clearDefinitions runs. Nested
 * elements are rendered either on this instance with its definitions temporarily swapped out, or
 * on a new instance handed to an XMLFormateable. Indent mode inserts newlines and indentString
 * into element text, comments, CDATA and list children.
 */
package com.brirono.gcc.util.xml;

import com.brirono.gcc.util.log.log4j.LogManager;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;

public class XMLFormatter {

    private static final Logger _logger = LogManager.getLogger(XMLFormatter.class);

    /**
     * Used when the constructor gets an empty name or no name.
     */
    static final String DEFAULT_ELEMENT = "xmlformatter:defaultElement";
    /**
     * Inserted after each newline in indent mode.
     */
    private String indentString = "  ";
    private String element;
    private boolean indent = false;
    /**
     * Emitted verbatim, each followed by a newline, ahead of the markup that formatAs produces.
     */
    private List declarations = new LinkedList();
    /**
     * Each entry is an already rendered name="value" pair. All of them go into every start or
     * empty tag built while they are in place, child tags from addElement(String, String)
     * included.
     */
    private List attributes = new LinkedList();
    private List content = new LinkedList();

    private String getOpenElementTagAs(String element) {
        return new StringBuffer().append("<").append(element).append(getAttributes()).append(">").toString();
    }

    private String getCloseElementTagAs(String element) {
        return new StringBuffer().append("</").append(element).append(">").toString();
    }

    /**
     * Used when the element text is empty, e.g. element item with one attribute gives <item
     * a="1"/>.
     */
    private String getEmptyElementTagAs(String element) {
        return new StringBuffer().append("<").append(element).append(getAttributes()).append("/>").toString();
    }

    private String getOpenElementTag() {
        return getOpenElementTagAs(element);
    }

    private String getCloseElementTag() {
        return getCloseElementTagAs(element);
    }

    private String getEmptyElementTag() {
        return getEmptyElementTagAs(element);
    }

    /**
     * The name must not be null, since equals is called on it.
     */
    public XMLFormatter(String defaultElement) {
        if (defaultElement.equals("")) {
            defaultElement = DEFAULT_ELEMENT;
        }
        this.element = defaultElement;
    }

    public XMLFormatter() {
        this.element = DEFAULT_ELEMENT;
    }

    public String getDefaultElement() {
        return element;
    }

    public void setDefaultElement(String element) {
        this.element = element;
    }

    public String getDeclarations() {
        StringBuffer result = new StringBuffer("");
        if (!declarations.isEmpty()) {
            for (ListIterator it = declarations.listIterator(); it.hasNext();) {
                result.append((String) it.next()).append("\n");
            }
        }
        return result.toString();
    }

    /**
     * The list object itself is stored rather than copied, so later add calls and clearDefinitions
     * act on the caller's list.
     */
    public List setDeclarations(List declarations) {
        this.declarations = declarations;
        return declarations;
    }

    /**
     * Gives "" for no attributes, otherwise a leading space and space-separated pairs, e.g.
     * [a="1", b="2"] gives ' a="1" b="2"', ready to follow a tag name.
     */
    public String getAttributes() {
        StringBuffer result = new StringBuffer("");
        if (!attributes.isEmpty()) {
            result.append(" ");
            for (ListIterator it = attributes.listIterator(); it.hasNext();) {
            	result.append((String) it.next());
            	if (it.hasNext()) {
            		result.append(" ");
            	}
            }
        }
        return result.toString();
    }

    public List setAttributes(List attributes) {
        this.attributes = attributes;
        return attributes;
    }

    /**
     * A newline goes between consecutive fragments only in indent mode, never after the last one.
     */
    public String getContent() {
        StringBuffer result = new StringBuffer("");
        if (!content.isEmpty()) {
            for (ListIterator it = content.listIterator(); it.hasNext();) {
                result.append((String) it.next());
                if (indent && it.hasNext()) {
                    result.append("\n");
                }
            }
        }
        return result.toString();
    }

    public List setContent(List content) {
        this.content = content;
        return content;
    }

    public String getIndentString(String indentString) {
    	return this.indentString;
    }
    
    /**
     * A null indent string becomes "", so indent mode then adds newlines only.
     */
    public void setIndentString(String indentString) {
    	if (indentString == null) {
    		indentString = "";
    	}
    	this.indentString = indentString;
    }
    
    public boolean getIndent() {
        return indent;
    }

    public void setIndent(boolean indent) {
        this.indent = indent;
    }

    /**
     * The value is put between double quotes as given, without escaping, e.g. ("id", "7") stores
     * id="7".
     */
    public boolean addAttribute(String name, String value) {
        return attributes.add(new StringBuffer().append(name).append("=\"").append(value).append("\"").toString());
    }

    public boolean addDeclaration(String declaration) {
        return declarations.add(declaration);
    }

    /**
     * Declarations are emptied so they do not precede the child, and the finally block restores
     * them even if formatting throws. Attributes stay in place, so they also appear on this
     * child's tag.
     */
    public boolean addElement(String element, String value) {
        List declsBuffer = declarations;
        declarations = new LinkedList();
        try {
            return content.add(formatAs(element, value));
        } finally {
            declarations = declsBuffer;
        }
    }

    /**
     * The value renders itself on a new formatter, so none of this formatter's definitions or its
     * indent setting apply. A null value adds "".
     */
    public boolean addElement(String element, XMLFormateable value) {
    	return content.add(formatAs(element, value));
    }
    
    /**
     * Declarations are hidden while the list is rendered; the nested formatAs saves and restores
     * attributes and content itself, and elem is added only after declarations are back.
     */
    public boolean addElement(String element, String defaultChild, List value) {
    	List declsBuffer = declarations;
    	declarations = new LinkedList();
    	String elem;
    	try {
    		elem = formatAs (element, defaultChild, value);
    	} finally {
    		declarations = declsBuffer;
    	}
    	return content.add (elem);
    }
    
    /**
     * Stored verbatim, with no XML escaping.
     */
    public boolean addText(String text) {
        return content.add(text);
    }
    
    /**
     * In indent mode the text sits on its own lines, each prefixed with indentString, e.g. "a\nb"
     * with "  " gives "<!--\n  a\n  b\n-->". Otherwise the result is "<!--a\nb-->".
     */
    public boolean addComment(String text) {
    	StringBuffer sb = new StringBuffer("<!--");
    	if (indent) {
    		sb.append("\n");
            sb.append(indentString);
            sb.append(text.replaceAll("\n", new StringBuffer().append("\n").append(indentString).toString()));
            sb.append("\n").append("-->");
    	} else {
    		sb.append(text).append("-->");
    	}
        return content.add(sb.toString());
    }

    /**
     * Same layout as addComment, between CDATA markers.
     */
    public boolean addCData(String text) {
    	StringBuffer sb = new StringBuffer("<![CDATA[");
    	if (indent) {
    		sb.append("\n");
            sb.append(indentString);
            sb.append(text.replaceAll("\n", new StringBuffer().append("\n").append(indentString).toString()));
            sb.append("\n").append("]]>");
    	} else {
    		sb.append(text).append("]]>");
    	}
        return content.add(sb.toString());
    }

    /**
     * Empties the current list objects in place, including any list passed in through a setter.
     */
    public void clearDefinitions() {
        attributes.clear();
        declarations.clear();
        content.clear();
    }

    /**
     * Empty text gives a self-closing tag, and text must not be null. In indent mode, element e
     * with text "a\nb" and indentString "  " gives "<e>\n  a\n  b\n</e>".
     */
    public String formatAs(String element, String text) {
        _logger.debug("XMLFormatter: formatAs : BEGIN ==>");
        // The declarations are prepended to every element built here, except elements added
        // through addElement, which are built without them.
        String result = getDeclarations();
        if (text.equals("")) {
            result = new StringBuffer().append(result).append(getEmptyElementTagAs(element)).toString();
        } else {
            if (indent) {
                text = new StringBuffer().append("\n").append(indentString).append(text.replaceAll("\n", new StringBuffer().append("\n").append(indentString).toString())).append("\n").toString();
            }
            if (_logger.isDebugEnabled()) {
                _logger.debug(new StringBuffer().append("XMLFormatter: formatAs : texto : ").append(text).toString()); 
            }
            result = new StringBuffer().append(result).append(getOpenElementTagAs(element)).append(text).append(getCloseElementTagAs(element)).toString();
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug(new StringBuffer().append("XMLFormatter: formatAs : END <==").append(result).toString()); 
        }
        return result;
    }

    /**
     * An empty content list gives a self-closing tag.
     */
    public String formatAs(String element) {
        return formatAs(element, getContent());
    }

    /**
     * This formatter's lists and indent setting are not passed on, and a null object gives "".
     */
    public String formatAs(String defaultElement, XMLFormateable object) {
        String result = "";

        if (object != null) {
            result = object.getAsXML(new XMLFormatter(defaultElement));
        }

        return result;
    }

    /**
     * Renders declarations and one outer element, carrying the current attributes, whose children
     * are the list items, each named defaultChild. An empty list gives the declarations plus a
     * self-closing tag.
     */
    public String formatAs(String element, String defaultChild, List list) {
        StringBuffer content = new StringBuffer(getDeclarations());
        StringBuffer result = new StringBuffer(new StringBuffer().append(content).append(getEmptyElementTagAs(element)).toString());
        if (!list.isEmpty()) {
            content.append(getOpenElementTagAs(element));
            // Save the current definitions so the children are formatted without them
            List declsBuffer = new LinkedList();
            List attrsBuffer = new LinkedList();
            List contentBuffer = new LinkedList();
            declsBuffer.addAll(declarations);
            attrsBuffer.addAll(attributes);
            contentBuffer.addAll(this.content);
            clearDefinitions();

            for (ListIterator it = list.listIterator(); it.hasNext();) {
                Object item = it.next();
                String itemString;
                // Items that are not XMLFormateable are formatted from toString on this cleared
                // formatter, so an item with an empty string becomes <defaultChild/>.
                if (item instanceof XMLFormateable) {
                    itemString = formatAs(defaultChild, (XMLFormateable) item);
                } else {
                	itemString = formatAs(defaultChild, item.toString());
                }
                // Every newline inside the child also gains indentString, so each level of nesting
                // moves one step deeper.
                if (indent) {
                    content.append("\n");
                    content.append(indentString);
                    itemString = itemString.replaceAll("\n", new StringBuffer().append("\n").append(indentString).toString());
                }
                content.append(itemString);
            }

            setDeclarations(declsBuffer);
            setAttributes(attrsBuffer);
            setContent(contentBuffer);
            // A newline always precedes the closing tag, even with indent off, e.g. list ["x"]
            // with element l and child c gives "<l><c>x</c>\n</l>".
            result = content.append(new StringBuffer().append("\n").append(getCloseElementTagAs(element)).toString());
        }

        return result.toString();
    }

    public String format(String text) {
        return formatAs(element, text);
    }

    /**
     * The joined content is treated as element text, so in indent mode it is indented once more as
     * a whole.
     */
    public String format() {
        return format(getContent());
    }

    public String format(XMLFormateable object) {
        return formatAs(element, object);
    }

    
    /**
     * The child name is the first item's fully qualified class name, e.g. java.lang.String, and is
     * used for every item.
     */
    public String format(List list) {
        String child = "";
        if (!list.isEmpty()) {
            child = list.get(0).getClass().getName();
        }
        return formatAs(element, child, list);
    }

}
