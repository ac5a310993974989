package com.brirono.gcc.xml;

import java.util.Iterator;
import java.util.Vector;

/**
 * TAG XML GCC realization
 *
 * <p>The Tag main contains the necessary information to map an XML to an class. This class contains information on the tags
 * to be processed. <br/>
 * <li><b>name</b>: Story XML Tag Name.
 * <li><b>className</b>: Name an object which represents the Node "name".
 * <li><b>parentSetter</b>: field name and object in the object "className"
 * <li><b>isOrigin</b>: defines if this Tag is origin.
 * <li><b>isLogic</b>: defines if this Tag is "Logic".
 * <li><b>isMultiple</b>: defines if this Tag contains a collection of the same Tags.
 * <li><b>Tag parent</b>: Tag which is the parent of this Tag.
 * <li><b>Tag origin</b>: Tag which is the original above any parent. If isOrigin is this always "this" is not null.
 * <li><b>children</b>: 
 * <pre>
 * Tags contain series of other children. For example, in this fragment of an XML:
 * 
 *		&lta href="#">
 *			&lttarget>top&lt/target>
 *			&ltlabel>testing label 1&lt/label>
 *		&lt/a>
 *		&lta href="#">
 *			&lttarget>top&lt/target>
 *			&ltlabel>testing label 2&lt/label>
 *		&lt/a>
 *		&lta href="#">
 *			&lttarget>top&lt/target>
 *			&ltlabel>testing label 3&lt/label>
 *		&lt/a>
 * 
 * The Tag "a" have an array with three Tag "a", each of which has two children "target" and "label".
 * 
 * </pre></p>
 * 
 *
 */
public class Tag implements Constants{
  // -------------------------------------------------- Members

  /** Flag to know if this Tag exists as base */
  private boolean _isOrigin = true;

  /** Flag to know if this Tag represents a collection of Tag more
   * whether it is a Tag "used" for the treatment of XML information
   */
  private boolean _isLogic= true;
  
  /** Flag to know if this Tag can have multiple collections */
  private boolean _isMultiple= false;
  
  private String _name;
  private String _className;
  private String _parentsetter;
  
  private String _parserXML;

  private String _parserClass;
  private String _parserMethod;
  
  /** Name identifier tag in the case of wanting to know what Tag issued an object created. */
  private String _tagDiferenciador;
  
  /** Flag for Java validation, true unless set otherwise. */
  private boolean _isValidationJava = true;
  
  /**
   * Tag has children
   *
   * @bahaviour (0..1) children
   */
  private Vector _children = new Vector(0);
  
  /**
   * parent Tag
   *
   * @bahaviour (0..1) parent
   */
  private Tag _parentTag=null;

  /**
  * Tag original
  *
  * @bahaviour (0..1) originTag
  */
  private Tag _originTag=null;
  
  // -------------------------------------------------- Public Methods
 
  /** 
   * boolean to map a None Tag
   * @return isValidationJava
   */
  public boolean isValidationJava(){
  	return _isValidationJava;
  }
  /** 
   * boolean to map a None Tag
   * @param aBoolean
   */
  public void setValidationJava(String aBoolean){
    if(aBoolean == null){
    	_isValidationJava = true; 
    }else{
      // Only the exact lowercase "true" gives true; "TRUE" or "yes" give false. Null keeps the
      // default, true.
      _isValidationJava = aBoolean.equals(Boolean.TRUE.toString()) ? true: false;
    }
  }
  
  /** 
   * Flag to know if _tagDiferenciador has been assigned
   * @return boolean
   */
  public boolean hasTagDiferenciador(){
    // An empty string counts as unassigned.
    return _tagDiferenciador != null && _tagDiferenciador.length() > 0 ? true : false;
  }
  /** 
   * Flag to know if _tagDiferenciador has been assigned
   * @param aNameTag
   */
  public void setTagDiferenciador(String aNameTag){
    _tagDiferenciador = aNameTag;
  }
  /** 
   * Flag to know if _tagDiferenciador has been assigned
   * @return _tagDiferenciador
   */
  public String getTagDiferenciador(){
    return _tagDiferenciador;
  }
  /** 
   * Flag to know if this Tag is Logic
   * @return _isLogic
   */
  public boolean isLogic(){
    return _isLogic;
  }
  
  /** 
   * boolean to map a None Tag
   * @return _isOrigin
   */
  public boolean isOrigin(){
    return _isOrigin;
  }
  /** 
   * boolean to map a collection of Tag whether or not more
   * @return isMultiple
   */
  public boolean isMultiple(){
  	return _isMultiple;
  }

  /** 
   * name to map as xml tag
   * @param aName
   */
  public void setName(String aName){
    // Null or empty names are ignored and the tag stays logic. Once named, a tag never becomes
    // logic again.
    if(aName != null && aName.length() > 0){
      _name = aName;
      _isLogic = false;
    }
  }

  /** 
   * @return name
   */
  public String getName(){
    return _name;
  }
  
  /** 
   * class name to map object
   * @param aClass
   */
  public void setClassName(String aClass){
    if(aClass != null && aClass.length() > 0){
      _className = aClass;
    }else{
      // With no class given, the tag maps to java.lang.String.
      _className = String.class.getName();
    }
  }
  /** 
   * @return _className
   */
  public String getClassName(){
    return _className;
  }
  
  /** 
   * parent setter
   * @param aMethod
   */
  public void setParentSetter(String aMethod){
      _parentsetter = aMethod;
  }
  /** 
   * @return _parentsetter
   */
  public String getParentSetter(){
    return _parentsetter;
  }
  
    
  /** 
   * boolean to map a collection of Tag whether or not more
   * @param aBoolean
   */
  public void setMultiple(String aBoolean){
    if(aBoolean == null){
      _isMultiple = false;
    }else{
      // Same rule as setValidationJava, but null means false.
      _isMultiple = aBoolean.equals(Boolean.TRUE.toString()) ? true: false;
    }
  }

  /** 
   * Asignar el Tag parent
   * @param aTag
   */
  public void setParentTag(Tag aTag){
    // aTag must not be null, since getOriginTag is called on it.
    _parentTag = aTag;
    _isOrigin = false;
    // The origin is copied from the parent once, when the tag is attached; a parent that is an
    // origin returns itself. Children added before the parent gets its own parent keep the older
    // origin.
    setOriginTag(_parentTag.getOriginTag());
  }
  
  /** 
   * @return _parentTag
   */
  public Tag getParentTag(){
    return _parentTag;
  }
  
  /** 
   * Setea el originTag
   * @param aTag
   */
  public void setOriginTag(Tag aTag){
    _originTag = aTag;
  }
  
  /** 
   * @return _originTag
   */
  public Tag getOriginTag(){
    if(_isOrigin){
      // An origin tag is its own origin, whatever _originTag holds.
      return this;
    }else{
      return _originTag;
    }
  }
  /** 
   * class parser to method map
   * @param aClassParser
   */
  public void setParserClass(String aClassParser){
    _parserClass = aClassParser;
  }
  
  
  /** 
   * Flag to know that class and method is defined parser this information
   * @return boolean
   */
  public boolean hasParserClass(){
    return _parserClass != null && _parserClass.length() > 0 ? true : false;
  }
  
  /** 
   * @return _parserClass
   */
  public String getParserClass(){
    return _parserClass;
  }
  
  /** 
   * method parser to map
   * @param aMethodParser
   */
  public void setParserMethod(String aMethodParser){
    _parserMethod = aMethodParser;
  }
  
  /** 
   * @return _parserMethod
   */
  public String getParserMethod(){
    return _parserMethod;
  }
  
  /** 
   * attribute containing XML information that will go to the parser
   * @param aParserXML
   */
  public void setParserXML(String aParserXML){
    _parserXML = aParserXML;
  }
  
  /** 
   * @return _parserXML
   */
  public String getParserXML(){
    return _parserXML;
  }
  
  /** 
   * Flag to know if the parent Tag is Logic
   * @return boolean is Logic
   */
  public boolean hasParentLogic(){      
    // Only valid once a parent is set; an origin tag has no parent.
    return _parentTag.isLogic();
  }
  
  
  /** 
   * Add Tag child
   * @param tag
   */
  public void addChildTag(Tag tag){
    // The child is stored before its parent is set, and its origin is taken from this tag as it
    // stands now.
    _children.add(tag);
    tag.setParentTag(this);
  }
  /** 
   * return a collection child
   * @return Vector of Tags
   */
  public Vector getChildren(){
  	return _children; 
  }
  /** 
   * flag to detect if this Tag has children
   * @return boolean
   */
  public boolean hasChildren(){
    return (_children.size() > 0) ? true : false; 
  }
  
  /** 
   * Methodology search by name and location in the tree to obtain a Tag child
   *
   * @param aName
   *              Tag name for which to perform the search
   * @return Tag Tag found, if that name exists otherwise null
   */
  public Tag findChildTag(String aName){
    Tag tag = getChildTag(aName);
    if(tag != null){
      return tag;
    }else{
      Iterator iterator = _children.iterator();
      Tag tagtmp = null;
      while(iterator.hasNext()){
        tagtmp = (Tag)iterator.next();
        // Depth-first search. The first child whose subtree holds a match wins, in the order the
        // children were added.
        tag = tagtmp.findChildTag(aName);
        if(tag != null){
          return tag;
        }
      } 
    }
    return null;  
  }

  
  /** 
   * Methodology to search by name and get a Tag by name can not search down in the tree is to search only in the subsequent 
   * Children that of this object
   *
   * @param aName
   *              Tag name for which to perform the search
   * @return Tag Tag child found, if that name exists otherwise null
   */
  public Tag getChildTag(String aName){
  
    //Buscamos primero en sus hijos directo
    Iterator iterator = _children.iterator();
    Tag tag = null;
    String name = null;
    // Named direct children are checked before any logic child is entered, so a direct match wins
    // over one nested under a logic child.
    while(iterator.hasNext()){
      tag = (Tag)iterator.next();
      if(!tag.isLogic()){
        name = tag.getName();
        // A non-logic tag always has a non-empty name, because only setName clears the logic flag.
        // So name is never null here.
        if(name.equals(aName)){
          return tag;
        }
      }
    } 
      
    //Buscamos a ver si tiene algun hijo con tag logico
    iterator = _children.iterator();
    while(iterator.hasNext()){
      tag = (Tag)iterator.next();
      // A logic child has no name of its own and is searched through as if its children belonged
      // to this tag. Subtrees of named children are not searched here.
      if(tag.isLogic()){
        tag = tag.getChildTag(aName);
        if(tag != null){
          return tag;
        }
      }
    } 
    
    return null;  
  }
  
    
  /** 
  * Methodology that search by name and get a highly logical limited by this Tag is to search only in the subsequent children 
  * that of this object
  *
  * @param aName
  *              Tag name for which to perform the search
  * @return Tag Tag child found, if that name exists otherwise null
  */
  public Tag getLogicTagWithChild(String aName){
    //Buscamos primero en sus hijos directo
    Iterator iterator = _children.iterator();
    Tag tag = null;
    while(iterator.hasNext()){
      tag = (Tag)iterator.next();
      if(tag.isLogic()){
        if(tag.getChildTag(aName) != null){
          // Returns the logic child itself, not the matching tag inside it.
          return tag;  
        }
      }
    } 
    return null;  
  }
  
  public String toString(){
    Vector cache = new Vector();
    StringBuffer sb =  new StringBuffer(164) ;
    toString(sb,EMPTY, cache);
    return sb.toString();
  }
  /** 
   * Method to show the information contained in this object Tag
   *
   * @param sb
   *              StringBuffer attribute that is received to make output
   * @param aTab
   *              tab of the object description must be shown
   * @param aCache
   *              Caja which should be added to the object process in order to remember that they have already been visited later
   */
  public void toString(StringBuffer sb, String aTab, Vector aCache){
    // Tags already printed are remembered by hashCode. A tag reached again prints only a reference
    // line, so shared or cyclic trees do not recurse forever.
    if(aCache.contains(new Integer(hashCode()))){
      sb.append(aTab).append("- Referencia: ").append(_name).append(RETURN);
      return;
    }else{
      aCache.add(new Integer(hashCode()));
    }
    sb.append(aTab).append("---------------------------------------").append(RETURN);
    // Logic tags have no name, so this line is skipped for them.
    if(!isLogic()){
      sb.append(aTab).append("- name: ").append(_name).append(RETURN);
    }
    sb.append(aTab).append("- class: ").append(_className).append(RETURN);
    sb.append(aTab).append("- isOrigin: ").append(_isOrigin).append(RETURN);
    sb.append(aTab).append("- isLogic: ").append(_isLogic).append(RETURN);
    sb.append(aTab).append("- isMultiple: ").append(_isMultiple).append(RETURN);
    // An origin tag has no parent, so no parent setter is printed.
    if(!isOrigin()){
      sb.append(aTab).append("- parentSetter: ").append(_parentsetter).append(RETURN);
    }
    if(_parserClass != null){
      sb.append(aTab).append("- parser: ").append(_parserClass).append(".").append(_parserMethod).append(RETURN);
    } 
    if(_parentTag != null){
      sb.append(aTab).append("- Tag parent name: ").append(_parentTag.getName()).append(RETURN);
    }
    if(_children.size() > 0){
      Iterator iterator = _children.iterator();
      Tag tag = null;
      while(iterator.hasNext()){
        tag = (Tag)iterator.next();
        // Each level indents by one more TAB of three spaces.
        tag.toString(sb, new StringBuffer().append(aTab).append(TAB).toString(), aCache);  
      } 
    }
  }  
  
  
}
