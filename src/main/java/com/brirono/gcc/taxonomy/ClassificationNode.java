/*
 * Holds one node of a classification tree as plain fields (id, name, parent id, taxonomy id,
 * slash-separated path) and derives views from them. A node is either built empty, with id and
 * parent id set to a fixed placeholder string, or filled from ClassificationDB by id. getLevel
 * works from the path alone, while getDescription, getTaxonomyCategory and getChildren call the
 * category repository or ClassificationUtils and can throw ApplicationException. toString and
 * toXML list every field and add the description only when it can be obtained.
 */
package com.brirono.gcc.taxonomy;

import com.brirono.gcc.taxonomy.common.StringHelper;
import com.brirono.gcc.taxonomy.common.XMLHelper;
import com.brirono.gcc.taxonomy.util.ClassificationUtils;
import com.brirono.gcc.taxonomy.util.UtilityObject;
import com.brirono.gcc.taxonomy.util.VMCExtErrorCode;
import com.brirono.gcc.taxonomy.util.VMCUtils;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.server.logic.taxonomy.TaxonomyOpsLogic;
import com.vignette.cms.client.common.ObjectId;
import com.vignette.cms.client.common.TaxonomyCategory;

import java.io.Serializable;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ClassificationNode is a direct Database representation of a node in the Classification structure, 
 * and the ClassificationDB is its DB CRUD access.
 */
public class ClassificationNode implements Serializable, ClassificationDef
{
	private static Logger logger = LogManager.getLogger(ClassificationNode.class);
	

	
	private String id;
	private String name;
	private String parentId;
	private String taxonomyId;
	private String path;

	/**
	 * Id and parent id start as the same placeholder that setParentId stores for an empty parent;
	 * name, taxonomy id and path stay null.
	 */
	public ClassificationNode() {
	  setId("------------------------------------NULL");
	  setParentId("------------------------------------NULL");
	}
	
	public ClassificationNode(String catalogId) throws ApplicationException{
		ClassificationDB cd = new ClassificationDB();
		// ClassificationDB.loadById fills this node's fields from the stored record for catalogId;
		// nothing is set here beforehand.
		cd.loadById(this, catalogId);
	}
		
	/**
	 * Counts '/' characters in the path: for "/News/Sports" the first search finds index 0, the
	 * loop then finds 5 (i=1) and -1 (i=2), so the level is 2; a path with no slash gives 0.
	 */
	public int getLevel() throws ApplicationException {
		String path = getPath();
		UtilityObject.assertNull("path", path);
		
		int i=0;
		
		int index = path.indexOf('/');
		while (index !=-1) {
			index = path.indexOf('/', index+1);
			i++;
		}		
		return i;
	}
		
	/**
	 * @return Returns the id.
	 */
	public String getId()
	{
		return this.id;
	}

	/**
	 * @param id The id to set.
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return Returns the parentId.
	 */
	public String getParentId()
	{
		return this.parentId;
	}

	/**
	 * @param parentId The parentId to set.
	 */
	public void setParentId(String parentId)
	{
    // Values StringHelper.isEmpty reports as empty become the placeholder, so a node without
    // parent carries the same parent id as one made by the no-arg constructor.
    if (StringHelper.isEmpty(parentId)) {
      this.parentId = "------------------------------------NULL";
    } else {
		this.parentId = parentId;
    }
	}

	/**
	 * @return Returns the taxonomyId.
	 */
	public String getTaxonomyId()
	{
		return this.taxonomyId;
	}

	/**
	 * @param taxonomyId The taxonomyId to set.
	 */
	public void setTaxonomyId(String taxonomyId)
	{
		this.taxonomyId = taxonomyId;
	}

	/**
	 * @return Returns the path.
	 */
	public String getPath()
	{
		return this.path;
	}

	/**
	 * @param path The path to set.
	 */
	public void setPath(String path)
	{
		this.path = path;
	}
	
	/**
	 * Loads the TaxonomyCategory Vignette object using the stored Id as reference
	 * @see com.vignette.as.server.logic.taxonomy.TaxonomyOpsLogic#getTaxonomyCategory(ObjectId)
	 */
	public TaxonomyCategory getTaxonomyCategory() throws ApplicationException
	{
		TaxonomyOpsLogic tOps = null;
		try
		{
			tOps = TaxonomyOpsLogic.getInstance();
			// Any failure other than ApplicationException, here or in the lookup, is wrapped below
			// as ILLEGAL_STATE.
			ObjectId objId = new ObjectId(getId());
			return tOps.getTaxonomyCategory(objId);
		}
		catch (ApplicationException e)
		{
			// Rethrown unchanged so the generic catch below does not wrap it a second time.
			throw e;
		}
		catch (Exception e)
		{
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ClassificationUtils.class,
					e.getLocalizedMessage(),e);	
		}
	}
	
	/**
	 * returns the description of the category
	 */
	public String getDescription() throws ApplicationException
	{
		try
		{
      // Only the management stage asks the repository; elsewhere name "Sports" and path
      // "/News/Sports" give "Sports: /News/Sports".
      if (VMCUtils.isMgmtStage()) {
        TaxonomyCategory tc = getTaxonomyCategory();
        return tc.getDescription();
      } else {
        return getName()+": "+getPath();
      }
		}
		catch (ApplicationException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ClassificationUtils.class,
					e.getLocalizedMessage(),e);	
		}
	}
	
	public String toString()
	{
	  StringBuffer sb = new StringBuffer();
	  sb
	    .append("{")
	    .append("id="+getId())
	    .append(", ")
	    .append("name="+getName())
	    .append(", ")
	    .append("parentId="+getParentId())
	    .append(", ")
	    .append("taxonomyId="+getTaxonomyId())
	    .append(", ")
	    .append("path="+getPath());
    // A failed description lookup is swallowed so the text still lists the other fields and is
    // closed with '}'.
    try
    {
      sb
        .append(", ")
        .append("description="+getDescription());
    }
    catch (ApplicationException ignore) {}
    sb.append("}");
		return sb.toString();
	}
  
  
  public String toXML()
  {
    StringBuffer sb = new StringBuffer();
    sb
      .append(XMLHelper.mkXmlNode("ID", getId()))
      .append(XMLHelper.mkXmlNode("NAME", getName()))
      .append(XMLHelper.mkXmlNode("PARENT_ID", getParentId()))
      .append(XMLHelper.mkXmlNode("TAXONOMY_ID", getTaxonomyId()))
      .append(XMLHelper.mkXmlNode("PATH", getPath(), true));
    // DESC is left out when the description cannot be obtained; the other elements are still
    // wrapped in TAX_CATEGORY.
    try
    {
      sb.append(XMLHelper.mkXmlNode("DESC", getDescription(), true));
    }
    catch (ApplicationException e)
    {
      //ignore
    }
    return XMLHelper.mkXmlNode("TAX_CATEGORY",sb.toString());
  }

  public List getChildren() throws ApplicationException {
    return ClassificationUtils.getChildren(this);
  }
}
