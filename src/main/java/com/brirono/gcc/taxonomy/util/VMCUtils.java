/*
 * Static helpers over the content-management client API. They list content types, resolve content
 * instances by a single primary-key value, fetch managed objects by content management id, read
 * the current stage, and look up file and project-item names and paths. Key lookups convert the
 * string key to an Integer when the key attribute is numeric, then query through
 * ManagedObject.findById. Failures are mostly rewrapped as ApplicationException through
 * getApplicationException. The ActionErrors overloads instead record the failure for a Struts form
 * and return null.
 */
package com.brirono.gcc.taxonomy.util;

import com.vignette.as.client.common.AttributeData;
import com.vignette.as.client.common.AttributeDefinitionData;
import com.vignette.as.client.common.ContentInstanceRequestParameters;
import com.vignette.as.client.common.ContentTypeData;
import com.vignette.as.client.common.DataType;
import com.vignette.as.client.common.ManagedObjectDBQuery;
import com.vignette.as.client.common.ManagedObjectWhereClause;
import com.vignette.as.client.common.ref.ManagedObjectRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.ObjectTypeRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.ContentType;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.QueryManager;
import com.vignette.as.config.ConfigUtil;
import com.vignette.as.ui.common.VgnActionError;
import com.vignette.cms.client.common.CMSException;
import com.vignette.cms.client.common.ObjectId;
import com.vignette.cms.client.common.ProjectItemBundle;
import com.vignette.cms.client.common.ProjectItemBundleFlags;
import com.vignette.cms.client.common.StaticFileBundle;
import com.vignette.cms.client.common.StaticFileBundleFlags;
import com.vignette.cms.client.javabean.CMS;
import com.vignette.cms.client.javabean.FileItem;
import com.vignette.config.client.common.ConfigException;
import com.vignette.util.CustomerMsg;
import com.vignette.util.IVgnErrorCode;
import com.vignette.util.MsgObject;
import com.vignette.util.ObjectQueryOp;
import com.vignette.util.VgnException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.struts.action.ActionErrors;

public class VMCUtils implements Serializable {

	/**
	 * Orders ContentType objects by name. If reading either name throws, the pair compares as
	 * equal (0), so sorting still completes.
	 */
	private static Comparator comparatorContentTypeList = new Comparator() {

		public int compare(Object o1, Object o2) {
			int compare = 0;
			try {
				ContentType ct1 = (ContentType) o1;
				ContentType ct2 = (ContentType) o2;

				String nameA = ct1.getName();
				String nameB = ct2.getName();

				compare = nameA.compareTo(nameB);
			} catch (ApplicationException ignore) {
			}
			return compare;
		}
	};

	/**
	 * Builds the full list, where each content type is reloaded individually, then sorts it
	 * alphabetically by name.
	 */
	public static List getContentTypeList() throws ApplicationException, ValidationException {

		List list = getContentTypeList(true);
		Collections.sort(list, comparatorContentTypeList);

		return list;
	}
	/**
	 * With isFull true, the query returns only content management ids, and each content type is
	 * then reloaded through getManagedObjectById, costing one extra retrieval per type. With
	 * isFull false, the query asks for status, type id, management id, id and project path, and
	 * the lightweight query results are returned as they are, unsorted.
	 */
	public static List getContentTypeList(boolean isFull)

		throws ApplicationException, ValidationException {

		try {
			ManagedObjectDBQuery moQuery = new ManagedObjectDBQuery();
			if (isFull) {
				moQuery.addReturnsContentManagementId();
			} else {
				moQuery.addReturnsStatus();
				moQuery.addReturnsObjectTypeId();
				moQuery.addReturnsContentManagementId();
				moQuery.addReturnsId();
				moQuery.addReturnsProjectPath();
			}

			ManagedObjectWhereClause moWhere = new ManagedObjectWhereClause();

			// Restricts the query to objects whose object type is the content-type type, so every
			// result can be cast to ContentType.
			moWhere.checkObjectTypeId(ObjectQueryOp.EQUAL, ContentType.getTypeObjectTypeRef());

			moQuery.setWhereClause(moWhere);

			IPagingList ipList = QueryManager.execute(moQuery, null);
			List list = ipList.asList();
			List outList = new ArrayList();
			ContentType tmpCt;
			ContentType ct = null;
			for (int i = 0; i < list.size(); i++) {
				tmpCt = (ContentType) list.get(i);
                ct = null;
                if (isFull) {
                    ct = (ContentType)VMCUtils.getManagedObjectById(tmpCt.getContentManagementId().getId() );
                } else {
                    ct = tmpCt;
                }
                outList.add(ct);
			}
			return outList;
		} catch (ValidationException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		}
		catch (Exception e) {
			throw getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, VMCUtils.class, e.getLocalizedMessage(), e);
		}
	}

	public static ContentType getContentTypeFromContentInstance(ContentInstance ci) throws ApplicationException {
		ContentType ct = (ContentType) ci.getObjectTypeRef().getObjectType();
		return ct;
	}

	/**
	 * Requires exactly one key attribute on the type's top relation. A null array, an empty array
	 * and more than one key each raise an ApplicationException with its own error code
	 * (ERR_PKEY_NULL, ERR_PKEY_NONE, ERR_PKEY_COMPOUND), so compound-key types are rejected here.
	 */
	public static AttributeDefinitionData getKeyAttributeDefinitionData(ContentType ct) throws ApplicationException {
		AttributeDefinitionData[] adds = new AttributeDefinitionData[0];
		adds = ct.getData().getTopRelation().getKeyAttributeDefinitions();
		if (adds == null) {
			throw getApplicationException(
				VMCExtErrorCode.ERR_PKEY_NULL,
				VMCUtils.class,
				"Failed to retrieve primary key definition",
				null);
		}
		if (adds.length == 0) {
			throw getApplicationException(VMCExtErrorCode.ERR_PKEY_NONE, VMCUtils.class, "No primary key found", null);
		}
		if (adds.length > 1) {
			throw getApplicationException(
				VMCExtErrorCode.ERR_PKEY_COMPOUND,
				VMCUtils.class,
				"Works with one primary key only: " + adds.length,
				null);
		}
		return adds[0];
	}
	/**
	 * Reads the instance's value for the single key attribute, by name. Key-definition errors from
	 * getKeyAttributeDefinitionData propagate to the caller.
	 */
	public static AttributeData getKeyAttributeData(ContentInstance ci) throws ApplicationException {
		AttributeData ad = null;
		try {
			ContentType ct = getContentTypeFromContentInstance(ci);
			AttributeDefinitionData add = getKeyAttributeDefinitionData(ct);
			ad = ci.getAttribute(add.getName());
		} catch (ApplicationException e) {
			throw e;
		}
		return ad;
	}

	public static ContentInstance findContentInstanceByKey(String contentTypeName, String primaryKeyValue)
		throws ValidationException, ApplicationException {
		UtilityObject.assertNull("ContentTypeName", contentTypeName);
		UtilityObject.assertNull("PrimaryKeyValue", primaryKeyValue);

		// The type found by name is handed on without its own null check; the next overload
		// rejects a null type with IllegalStateException.
		ContentType ct = (ContentType) ContentType.findByName(contentTypeName);
		return findContentInstanceByKey(ct, primaryKeyValue);
	}

	public static ContentInstance findContentInstanceByKey(ContentType contentType, String primaryKeyValue)

		throws IllegalStateException, ApplicationException {

		if (contentType == null) {
			throw new IllegalStateException("Invalid content type");
		}

		if (UtilityObject.isEmpty(primaryKeyValue)) {
			throw new IllegalStateException("Primary Key value missing");
		}

		ContentInstance ci = null;

		try {

			// The key attribute's definition decides the data type, and so how the string value is
			// converted.
			AttributeDefinitionData add = getKeyAttributeDefinitionData(contentType);
			DataType dt = add.getDataType();
			Object val = primaryKeyValue;
			// Integer-like types (int, numerical, tinyint) turn the string into an Integer: for
			// example "42" becomes 42. A value such as "4.5" or "abc" throws
			// NumberFormatException, which the generic catch below wraps as ILLEGAL_STATE.
			if (dt.isInt() || dt.isNumerical() || dt.isTinyInt()) {

				val = new Integer(primaryKeyValue);
			}
			ObjectTypeRef otr = new ObjectTypeRef(contentType);
			AttributeData atd = new AttributeData(add, val, otr);
			// A reference made of the object type plus the one key attribute value identifies the
			// instance for findById.
			ManagedObjectRef ref = new ManagedObjectRef(otr, new AttributeData[] { atd });
			ci = (ContentInstance) ManagedObject.findById(ref);
		} catch (ApplicationException e) {
			throw e;
		}

		catch (Exception ex) {

			throw getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, VMCUtils.class, null, ex);
		}

		return ci;
	}

	/**
	 * Unlike the ContentType overload, this one takes the key attribute by name instead of
	 * deriving the single primary key. So it can match on any named attribute with the same
	 * numeric conversion rule.
	 */
	public static ContentInstance findContentInstanceByKey(String contentTypeName, String pKeyName, String pKeyVal)

		throws IllegalStateException, ApplicationException {

		// The three argument checks throw IllegalStateException, which is unchecked, before any
		// lookup is attempted.
		if (UtilityObject.isEmpty(contentTypeName)) {

			throw new IllegalStateException("Content Type name missing");
		}
		if (UtilityObject.isEmpty(pKeyName)) {

			throw new IllegalStateException("Primary Key name missing");
		}

		if (UtilityObject.isEmpty(pKeyVal)) {

			throw new IllegalStateException("Primary Key value missing");
		}

		ContentInstance ci = null;

		try {

			ContentType ct = (ContentType) ContentType.findByName(contentTypeName);

			ObjectTypeRef otr = new ObjectTypeRef(ct);

			// If the type or the named attribute cannot be resolved, the resulting exception is
			// caught below.
			AttributeDefinitionData add = ct.getData().getAttributeDefinition(pKeyName);

			DataType dt = add.getDataType();

			Object val = pKeyVal;

			if (dt.isInt() || dt.isNumerical() || dt.isTinyInt()) {

				val = new Integer(pKeyVal);
			}
			AttributeData atd = new AttributeData(add, val, otr);
			ManagedObjectRef ref = new ManagedObjectRef(otr, new AttributeData[] { atd });
			ci = (ContentInstance) ManagedObject.findById(ref);
		}

		catch (Exception ex) {

			throw getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, VMCUtils.class, null, ex);
		}

		return ci;
	}

	/**
	 * Checks the boxed value, then delegates with its decimal string. For example, 15 becomes
	 * "15", which the string overload converts back to an Integer for numeric key types.
	 */
	public static ContentInstance findContentInstanceByKey(String ContentTypeName, String pKeyName, Integer pKeyVal)

		throws IllegalStateException, ApplicationException

	{

		if (UtilityObject.isEmpty(pKeyVal)) {

			throw new IllegalStateException("Primary Key value missing");
		}

		String val = pKeyVal.toString();

		return findContentInstanceByKey(ContentTypeName, pKeyName, val);
	}

	public static ContentInstance findContentInstanceByKey(String ContentTypeName, String pKeyName, int pKeyVal)

		throws IllegalStateException, ApplicationException

	{

		// Concatenating with an empty string gives the decimal form, for example -3 becomes "-3",
		// before delegating.
		return findContentInstanceByKey(ContentTypeName, pKeyName, pKeyVal + "");
	}

	/**
	 * Returns null instead of throwing when UtilityObject.isEmpty reports the argument empty.
	 * Otherwise it returns the content management id string.
	 */
	public static String getIdFromContentInstance(ContentInstance ci) {
		if (UtilityObject.isEmpty(ci)) {
			return null;
		}
		return ci.getContentManagementId().getId();
	}

	public static String getIdFromContentType(ContentType ct) {
		if (UtilityObject.isEmpty(ct)) {
			return null;
		}
		return ct.getContentManagementId().getId();
	}

	public static String getContentTypeNameFromContentInstance(ContentInstance ci) throws ApplicationException {
		return getContentTypeNameFromManagedObj(ci);
	}

	/**
	 * Casts the object's type to ContentType, so this only works for managed objects whose object
	 * type is a content type.
	 */
	public static String getContentTypeNameFromManagedObj(ManagedObject mo) throws ApplicationException {

		ContentType ct = (ContentType) mo.getObjectTypeRef().getObjectType();

		return ct.getData().getName();
	}

	/**
	 * A null id raises ILLEGAL_STATE wrapping an "ObjectId is null" exception. A RemoteException
	 * during retrieval becomes REMOTE_EXCEPTION, and an ApplicationException is rethrown as it is.
	 */
	public static ManagedObject getManagedObjectById(ObjectId objectId) throws ApplicationException {

		ManagedObject mo = null;

		if (objectId != null) {

			try {

				ManagedObjectVCMRef ref = new ManagedObjectVCMRef(objectId);

				mo = ref.retrieveManagedObject();

			}

			catch (ApplicationException e) {

				throw e;
			}

			catch (RemoteException e) {

				throw getApplicationException(
					VMCExtErrorCode.REMOTE_EXCEPTION,
					VMCUtils.class,
					e.getLocalizedMessage(),
					e);
			}

		} else {

			Exception e = new Exception("ObjectId is null");

			throw getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, VMCUtils.class, null, e);
		}

		return mo;
	}

	/**
	 * Wraps the string in an ObjectId and delegates, so error handling follows the ObjectId
	 * overload.
	 */
	public static ManagedObject getManagedObjectById(String objectId) throws ApplicationException {

		ManagedObject mo = null;

		ObjectId objId = new ObjectId(objectId);

		if (objId == null) {

			Exception e = new Exception("Object not found");

			throw getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, VMCUtils.class, null, e);
		}

		mo = getManagedObjectById(objId);

		return mo;
	}

	public static String getCurrentStageName() throws ApplicationException {

		String stageName = null;

		try {

			// Walks the configuration chain from the application-server component through the CDS
			// component to the stage component. Any failure along the chain becomes ILLEGAL_STATE
			// with a fixed message.
			stageName = ConfigUtil.getASComponent().getCDSComponent().getStageComponent().getName();
		} catch (Exception e) {
			throw getApplicationException(
				VMCExtErrorCode.ILLEGAL_STATE,
				VMCUtils.class,
				"Failed to determine current stage name",
				e);
		}

		return stageName;

	}

	public static boolean isMgmtStage() throws ApplicationException {

		boolean inMgmt = false;

		try {
			// Asks the application-server component whether it runs in the management CDS,
			// wrapping any failure as ILLEGAL_STATE.
			inMgmt = ConfigUtil.getASComponent().inMgmtCDS();
		} catch (Exception e) {

			throw getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, VMCUtils.class, "Failed to determine current stage", e);
		}

		return inMgmt;
	}

	public static String getFileProjectPathByPlacementPath(String placementPath)

		throws ConfigException, RemoteException, CMSException {

		CMS cms = ConfigUtil.getCMS();

		FileItem fobj = cms.findObjectByPlacementPath(placementPath);

		// Only the project-path flag is set, so the returned bundle is requested with just that
		// field. The config, remote and CMS exceptions are declared rather than wrapped.
		StaticFileBundleFlags sflags = new StaticFileBundleFlags();

		sflags.setProjectPath();

		StaticFileBundle sbundle = (StaticFileBundle) fobj.getBundle(sflags);

		return sbundle.getProjectPath();
	}
	public static ManagedObjectVCMRef getContentInstanceVCMRefFromId(String id) {
		return new ManagedObjectVCMRef(id);
	}

	/**
	 * The free-text message becomes a customer message object, and the cause is nested in a
	 * VgnException. That VgnException then travels inside an ApplicationException that carries the
	 * same error code and source.
	 */
	public static ApplicationException getApplicationException(
		IVgnErrorCode code,
		Object src,
		String text,
		Throwable exception) {

		VgnException ve = new VgnException(code, CustomerMsg.getMsgObject(text), exception);

		return new ApplicationException(code, src, ve);
	}

	/**
	 * Fills defaults before building the exception: the source falls back to VMCUtils.class, the
	 * message to "Unknown Error", and the code is always APPLICATION_ERROR. Without a cause, the
	 * VgnException is built from the message alone.
	 */
	public static ApplicationException getApplicationException(Object src, MsgObject msg, Throwable exception) {
		if (src == null) {
			src = VMCUtils.class;
		}
		if (msg == null) {
			msg = CustomerMsg.getMsgObject("Unknown Error");
		}
		VMCExtErrorCode code = VMCExtErrorCode.APPLICATION_ERROR;
		VgnException ve = null;
		if (exception == null) {
			ve = new VgnException(msg);
		} else {
			ve = new VgnException(code, msg, exception);
		}
		return new ApplicationException(code, src, ve);
	}

	public static ValidationException getValidationException(

	IVgnErrorCode code,

	Object src,

		String msg,

		Throwable ex) {

		ValidationException ve = null;

		return ve;
	}

	public static void debugOnException(Category _logger, Exception e, String method, String msg) {
	}

	/**
	 * Sets the streamLobs request flag before looking the instance up by its content management
	 * id.
	 */
	public static ContentInstance lookupContentInstance(String id) throws ApplicationException, ValidationException {

		ManagedObjectVCMRef vref = new ManagedObjectVCMRef(id);
		ContentInstanceRequestParameters cirp = new ContentInstanceRequestParameters();
		cirp.setStreamLobs(true);

		ContentInstance ci = (ContentInstance) ContentInstance.findByContentManagementId(vref, cirp);

		return ci;
	}

	/**
	 * getVCMObjectNameById
	 *
	 * @param id String
	 * @param returnFullyQualifiedName boolean
	 * @return String
	 * @throws ApplicationException
	 */
	public static String getVCMObjectNameById(String id, boolean returnFullyQualifiedName) throws ApplicationException {
		String result = null;
		ProjectItemBundle bundle = null;
		// An empty id skips the CMS call and returns null. The id must not be null, since length()
		// is called on it.
		if (id.length() > 0) {
			try {
				ProjectItemBundleFlags flags = new ProjectItemBundleFlags();
				// Both project path and name are requested, so either can be returned without a
				// second call.
				flags.setProjectPath();
				flags.setName();
				bundle = (ProjectItemBundle) ConfigUtil.getCMS().getBundle(new ObjectId(id), flags);
				// True returns the project path; false returns only the object's own name.
				if (returnFullyQualifiedName) {
					result = bundle.getProjectPath();
				} else {
					result = bundle.getName();
				}
			} catch (CMSException e) {
				throw getApplicationException(
					VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
					VMCUtils.class,
					e.getLocalizedMessage(),
					e);
			} catch (RemoteException e) {
				throw getApplicationException(
					VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
					VMCUtils.class,
					e.getLocalizedMessage(),
					e);
			} catch (ConfigException e) {
				throw getApplicationException(
					VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
					VMCUtils.class,
					e.getLocalizedMessage(),
					e);
			}
		}
		return result;
	}

	/**
	 * getVCMObjectNameById
	 *
	 * @param id String
	 * @param returnFullyQualifiedName boolean
	 * @param errors ActionErrors
	 * @return String
	 */
	public static String getVCMObjectNameById(String id, boolean returnFullyQualifiedName, ActionErrors errors) {

		String result = null;
		try {
			result = getVCMObjectNameById(id, returnFullyQualifiedName);
        } catch ( ApplicationException e ) {
			MsgObject msg = CustomerMsg.getMsgObject(e.getLocalizedMessage());
			VgnException ve = new VgnException(VMCExtErrorCode.APPLICATION_ERROR, msg, e);
			errors.add("com.vignette.as.client.exception.ApplicationException", new VgnActionError(ve));
		}
		return result;
	}

	/**
	 * getContentTypeNameById
	 *
	 * @param id String
	 * @param errors ActionErrors
	 * @return String
	 */
	public static String getContentTypeNameById(String id, ActionErrors errors) {

		String result = null;
		try {
			result = getContentTypeNameById(id);
		} catch (ApplicationException e) {
			MsgObject msg = CustomerMsg.getMsgObject(e.getLocalizedMessage());
			VgnException ve = new VgnException(VMCExtErrorCode.APPLICATION_ERROR, msg, e);
			errors.add("com.vignette.as.client.exception.ApplicationException", new VgnActionError(ve));
		}
		return result;
	}

	/**
	 * getContentTypeNameById
	 *
	 * @param id String
	 * @return String
	 * @throws ApplicationException
	 */
	public static String getContentTypeNameById(String id) throws ApplicationException {

		String result = null;
		// An empty id returns null without a lookup, and a type that findByContentManagementId
		// does not return also yields null.
		if (id.length() > 0) {
			try {
				ContentType ct = null;
				ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(id);

				ct = (ContentType) ContentType.findByContentManagementId(vcmRef, null);
				// verify that the CT exists
				if (ct != null) {
					ContentTypeData ctd = (ContentTypeData) ct.getData();
					result = ctd.getName();
				}
			} catch (ApplicationException e) {
				throw e;
			} catch (ValidationException e) {
				throw getApplicationException(
					VMCExtErrorCode.VALIDATION_ERROR,
					VMCUtils.class,
					e.getLocalizedMessage(),
					e);
			}
		}
		return result;
	}

}
