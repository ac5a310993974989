/*
 * Static helpers over the Vignette content client API: they read an attribute as text, query all
 * instances of a named content type, lock and unlock objects by id, find a content type's key
 * attribute name and draw the next sequence value for an attribute's column. No state is kept
 * between calls, and the API's checked exceptions pass straight to the caller.
 */
package com.brirono.gcc.taxonomy.util;

import com.brirono.gcc.taxonomy.common.StringHelper;
import com.vignette.as.client.common.AttributeData;
import com.vignette.as.client.common.AttributeDefinitionData;
import com.vignette.as.client.common.ContentInstanceDBQuery;
import com.vignette.as.client.common.ContentTypeData;
import com.vignette.as.client.common.RelationData;
import com.vignette.as.client.common.ref.ContentTypeRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.AuthorizationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.ContentManagementOps;
import com.vignette.as.client.javabean.ContentType;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.QueryManager;

import java.util.List;

public class ContentUtils {
	 /**
	  * Returns the value's toString, or an empty string when the attribute is null or
	  * StringHelper.isEmpty rejects its value, so callers never get null.
	  */
	 public static String getAttributeValue(AttributeData attr)
	    {
	      String output = "";
	      if ((attr != null) && (!StringHelper.isEmpty(attr.getValue())))
	      {
	        output = attr.getValue().toString();
	      }
	      return output;
	    }
	 
	 /**
	  * Returns null, not an empty list, when contentTypeName is empty; otherwise the query covers
	  * every instance of that type, asks for each named return attribute and orders by
	  * sortAttribute when one is given.
	  */
	 public static List getAllInstancesOfContentType(String contentTypeName, List returnAttributes, String sortAttribute)
			    throws ApplicationException, ValidationException
			  {
			    List output = null;
			    if (!StringHelper.isEmpty(contentTypeName))
			    {
			      ContentType ct = (ContentType)ContentType.findByName(contentTypeName);
			      ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(ct.getId()));
			      if ((returnAttributes != null) && (returnAttributes.size() > 0))
			      {
			        for (int i = 0; i < returnAttributes.size(); i++) {
			          query.addReturnsAttribute((String)returnAttributes.get(i));
			        }
			      }
			      if (!StringHelper.isEmpty(sortAttribute)) {
			        query.addOrderByAttribute(sortAttribute);
			      }
			      IPagingList results = QueryManager.execute(query);
			      int size = results.size();
			      // The result count goes to standard output, not to a logger.
			      System.out.println("Results returned - " + size);
			      output = results.asList();
			    }
			    return output;
			  }
	 
	 /**
	  * An oid that StringHelper.isEmpty rejects is ignored; pair each lock with unlockObject on
	  * the same oid.
	  */
	 public static void lockObject(String oid)
			    throws AuthorizationException, ApplicationException, ValidationException
			  {
			    if (!StringHelper.isEmpty(oid)) {
			      ContentManagementOps.lock(new ManagedObjectVCMRef(oid), false);
			    }
			  }
			  
			  public static void unlockObject(String oid)
			    throws AuthorizationException, ApplicationException, ValidationException
			  {
			    if (!StringHelper.isEmpty(oid)) {
			      ContentManagementOps.unlock(new ManagedObjectVCMRef(oid), false);
			    }
			  }
			  
			  public static String getPrimaryKeyAttributeFromContentTypeId(String ctId)
			    throws ValidationException, ApplicationException
			  {
			    String output = "";
			    
			    // The type is found by management id, then the key attribute definitions of its
			    // top relation are read; an empty array (length 0) gives an empty string.
			    ContentType ct = (ContentType)ContentType.findByContentManagementId(new ManagedObjectVCMRef(ctId));
			    ContentTypeData ctData = (ContentTypeData)ct.getData();
			    RelationData relationData = ctData.getTopRelation();
			    AttributeDefinitionData[] aDD = relationData.getKeyAttributeDefinitions();
			    // only the first key attribute definition is inspected
			    int i = 0;
			    if (i < aDD.length && aDD[i].getKey()) {
			      output = aDD[i].getName();
			    }
			    return output;
			  }
			  
			  public static Integer getNextId(AttributeDefinitionData add)
			    throws ApplicationException
			  {
			    RelationData relation = (RelationData)add.getParentData();
			    // The sequence name joins the relation's schema and the attribute's column source
			    // with a dot, so schema S and column C give "S.C"; the result is cast to Integer.
			    String schemaTableCol = relation.getSchema() + "." + add.getColumnSource();
			    return (Integer)ContentManagementOps.nextId(schemaTableCol);
			  }
}
