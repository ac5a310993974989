package com.brirono.gcc.taxonomy.util;

import com.brirono.gcc.taxonomy.common.StringHelper;
import com.vignette.as.client.common.AppObjectId;
import com.vignette.as.client.common.AttributeDefinitionData;
import com.vignette.as.client.common.AttributeType;
import com.vignette.as.client.common.ChannelContentAssociationData;
import com.vignette.as.client.common.ChannelDBQuery;
import com.vignette.as.client.common.ChannelData;
import com.vignette.as.client.common.ChannelWhereClause;
import com.vignette.as.client.common.DataType;
import com.vignette.as.client.common.ObjectTypeData;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.ref.ChannelRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.StaticFileRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.AuthorizationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.ObjectType;
import com.vignette.as.client.javabean.QueryManager;
import com.vignette.as.client.javabean.Site;
import com.vignette.as.common.util.ObjectIdUtil;
import com.vignette.util.CustomerMsg;
import com.vignette.util.MsgObject;
import com.vignette.util.ObjectQueryOp;
import com.vignette.util.StringQueryOp;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Static helpers over the channel API. Checked failures other than ApplicationException are
 * rethrown as ApplicationException with a VMCExtErrorCode, and ApplicationException itself passes
 * through unchanged.
 */
public class ChannelUtils implements Serializable {

	/**
	 * Specify constants for the correctly named channels. Note: Channel Name is
	 * case sensitive.
	 */
	private static final String HOME_CHANNEL_NAME = "Home";
	private static final String CHANNEL_NAME_UNASSIGNED_CONTENT = "Unassigned Content";
	private static final String CHANNEL_NAME_ARCHIVED_CONTENT = "Archived Content";
	private static final String CHANNEL_NAME_APPLICATION_ASSETS = "Application Assets";
	@SuppressWarnings("unused")
	private static final String CHANNEL_NAME_HOME = "Home";


	/**
	 * Return the Channel VCM Unique ID.
	 * @param c
	 * @return String
	 */
	public static String getChannelVCMRefId(Channel c) {
		String id = null;
		ManagedObjectVCMRef mobjr = c.getContentManagementId();
		id = mobjr.getId();
		return id;
	}

	/**
	 * ApplicationException passes through unchanged, and any other failure is wrapped as
	 * ILLEGAL_STATE.
	 */
	public static Channel getChannelById(String channelId) throws ApplicationException {
		Channel ch = null;
		try {
			// Wrap the VCM Channel Id into a channel Ref object to retrieve
			// the channel
			ChannelRef ref = new ChannelRef(channelId);
			ch = ref.getChannel();
		}
		catch (ApplicationException ae) {
			throw ae;
		} catch (Exception t) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE,
					ChannelUtils.class, null, t);
		}
		return ch;
	}

	/**
	 * Return the Channel Name.
	 * @param c
	 * @return String
	 */
	public static String getChannelName(Channel c) throws ApplicationException {
		String name = "";
		try {
			ChannelData channelData = c.getData();
			name = channelData.getName();
		} catch (Exception ex) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE,
					ChannelUtils.class, null, ex);
		}
		return name;
	}

	/**
	 * Return the Channel Name for the given VCM Channel Id.
	 * @param channelId
	 * @return String
	 */
	public static String getChannelNameFromVCMRefId(String channelId) throws ApplicationException {
		String name = null;
		Channel channel = null;
		// Get the Channel first.
		try {
			channel = ChannelUtils.getChannelFromVCMRefId(channelId);
		} catch (ApplicationException ae) {
			throw ae;
		}
		// Make sure channel is not null. (Not found)
		if (channel != null) {
			name = getChannelName(channel);
		}
		return name;
	}

	/**
	 * 
	 * @param channelId
	 * @return Channel
	 * @throws com.vignette.as.client.exception.ApplicationException
	 */
	public static Channel getChannelFromVCMRefId(String channelId) throws ApplicationException {
		Channel channel = null;
		try {
			// Wrap the VCM Channel Id into a ManagedObjectVCMRef object to
			// retrieve
			// the channel
			ManagedObjectVCMRef ref = new ManagedObjectVCMRef(channelId);
			ManagedObject mo = ref.retrieveManagedObject();
			// Managed objects that are not channels yield null rather than a cast failure.
			if (mo != null && mo instanceof Channel) {
				channel = (Channel) mo;
			}
		}
		catch (ApplicationException ae) {
			throw ae;
		}
		catch (RemoteException re) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE,
					ChannelUtils.class, null, re);
		}
		return channel;
	}

	/**
	 * Associate the given content to a channel.
	 * @param contentByChannels
	 * @throws com.vignette.as.client.exception.ApplicationException
	 */
	public static void associateContentToChannelByVCMRefId(Map contentByChannels)
			throws ApplicationException {
		// Get a list of all the keys.
		Set contentIds = contentByChannels.keySet();
		Iterator iter = contentIds.iterator();
		while (iter.hasNext()) {
			String guid = (String) iter.next();
			// Get a list of all the channels that need to be assigned to the
			// content

			List channels = (List) contentByChannels.get(guid);
			String[] contentIdArray = new String[] { guid };
			// A non-String element makes toArray throw ArrayStoreException.
			String[] channelIdArray = (String[]) (String[]) channels.toArray(new String[0]);
			// Assign the content to channels in the List
			ChannelUtils.associateContentToChannelByVCMRefId(contentIdArray, channelIdArray);
		}
	}

	/**
	 * Associate the given content to a channel.
	 * @param contentIds
	 * @param channelIds
	 * @throws com.vignette.as.client.exception.ApplicationException
	 */
	public static void associateContentToChannelByVCMRefId(List contentIds, List channelIds)
			throws ApplicationException {
		// Convert content list to array.
		String[] aContentIds = (String[]) (String[]) contentIds.toArray(new String[0]);
		// Convert channel List to array.
		String[] aChannelIds = (String[]) (String[]) channelIds.toArray(new String[0]);
		ChannelUtils.associateContentToChannelByVCMRefId(aContentIds, aChannelIds);
	}

	/**
	 * Remove the given content from a channel.
	 * @param contentByChannels
	 * @throws com.vignette.as.client.exception.ApplicationException
	 */
	public static void removeContentFromChannelByVCMRefId(Map contentByChannels)
			throws ApplicationException {
		// Get a list of all the keys.
		Set contentIds = contentByChannels.keySet();
		Iterator iter = contentIds.iterator();
		while (iter.hasNext()) {
			String guid = (String) iter.next();
			// Get a list of all the channels that need to be removed to the
			// content
			List channels = (List) contentByChannels.get(guid);
			String[] contentIdArray = new String[] { guid };
			String[] channelIdArray = (String[]) (String[]) channels.toArray(new String[0]);
			// Remove the content from the assigned channels.
			ChannelUtils.removeContentFromChannelByVCMRefId(contentIdArray, channelIdArray);
		}
	}

	/**
	 * Remove the given content from a channel.
	 * @param contentIds
	 * @param channelIds
	 * @throws com.vignette.as.client.exception.ApplicationException
	 */
	public static void removeContentFromChannelByVCMRefId(List contentIds, List channelIds)
			throws ApplicationException {
		// Convert contentId list to array.
		String[] aContentIds = (String[]) (String[]) contentIds.toArray(new String[0]);
		// Convert channelId list to array.
		String[] aChannelIds = (String[]) (String[]) channelIds.toArray(new String[0]);
		ChannelUtils.removeContentFromChannelByVCMRefId(aContentIds, aChannelIds);
	}

	/**
	 * Associate the given content to a channel.
	 * @param contentIds
	 * @param channelIds
	 * @throws com.vignette.as.client.exception.ApplicationException
	 */
	public static void associateContentToChannelByVCMRefId(String[] contentIds, String[] channelIds)
			throws ApplicationException {
		// Duplicates are removed first because associations is read once per channel. Two equal
		// content ids would both miss the lookup and both be added.
		contentIds = StringHelper.getUniqueStrings(contentIds);
		channelIds = StringHelper.getUniqueStrings(channelIds);
		if (contentIds == null || contentIds.length == 0)
			return;

		if (channelIds == null || channelIds.length == 0)
			return;

		try {
			boolean commit = false;
			// Each channel is committed on its own. A failure on a later channel leaves the
			// earlier ones already committed.
			for (int c = 0; c < channelIds.length; c++) {
				String channelId = null;
				Channel channel = null;
				ChannelData chd = null;
				ChannelContentAssociationData[] associations = null;
				channelId = channelIds[c];
				// A null result here, meaning the id is not found or is not a Channel, makes
				// getData fail. That failure is wrapped as ILLEGAL_STATE below.
				channel = ChannelUtils.getChannelFromVCMRefId(channelId);
				chd = channel.getData();
				associations = chd.getContentAssociations();
				// Reset the commit to false on every channel loop.
				commit = false;
				for (int i = 0; i < contentIds.length; i++) {
					AppObjectId assoc = null;
					String contentId = null;
					contentId = contentIds[i];
					assoc = ChannelUtils.getAssociationId(associations, contentId);
					if (assoc == null) {
						// Content does not belong to this channel.
						// Set the new content association only if there is no
						// duplicated Ids in the channel associations.
						ChannelContentAssociationData data = new ChannelContentAssociationData();
						ManagedObjectVCMRef ref = null;
						// Static file ids go through StaticFileRef, and its id is used for the
						// managed object ref. All other ids are used as given.
						if (ObjectIdUtil.isStaticFile(contentId)) {
							StaticFileRef sf = new StaticFileRef(contentId);
							ref = new ManagedObjectVCMRef(sf.getId());
						}
						else {
							ref = new ManagedObjectVCMRef(contentId);
						}
						data.setContentRef(ref);
						chd.addContentAssociations(data);
						commit = true;
					}
				}
				if (commit) {
					channel.commit();
				}
			}
		}
		catch (ApplicationException ae) {
			throw ae;
		}
		catch (Exception ex) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE,
					ChannelUtils.class, null, ex);
		}
	}

	/**
	 * Remove the given Content from a channel.
	 * @param contentIds
	 * @param channelIds
	 * @throws com.vignette.as.client.exception.ApplicationException
	 */
	public static void removeContentFromChannelByVCMRefId(String[] contentIds, String[] channelIds)
			throws ApplicationException {
		// Duplicates are removed so the same association is not removed twice from one snapshot.
		contentIds = StringHelper.getUniqueStrings(contentIds);
		channelIds = StringHelper.getUniqueStrings(channelIds);
		if (contentIds == null || contentIds.length == 0)
			return;

		if (channelIds == null || channelIds.length == 0)
			return;
		try {
			boolean commit = false;
			for (int c = 0; c < channelIds.length; c++) {
				String channelId = null;
				Channel channel = null;
				ChannelData chd = null;
				ChannelContentAssociationData[] associations = null;
				channelId = channelIds[c];
				channel = ChannelUtils.getChannelFromVCMRefId(channelId);
				chd = channel.getData();
				associations = chd.getContentAssociations();
				commit = false;
				for (int i = 0; i < contentIds.length; i++) {
					AppObjectId assoc = null;
					String contentId = null;
					contentId = contentIds[i];
					assoc = ChannelUtils.getAssociationId(associations, contentId);
					if (assoc != null) {
						// Content belongs to this channel. Remove the Content
						// from
						// the channel association.
						ChannelContentAssociationData data = new ChannelContentAssociationData();
						ManagedObjectVCMRef ref = null;
						if (ObjectIdUtil.isStaticFile(contentId)) {
							StaticFileRef sf = new StaticFileRef(contentId);
							ref = new ManagedObjectVCMRef(sf.getId());
						}
						else {
							ref = new ManagedObjectVCMRef(contentId);
						}
						data.setContentRef(ref);
						// Removal is keyed on the existing association id found in the snapshot.
						data.setId(assoc);
						chd.removeContentAssociations(data);
						commit = true;
					}
				}
				if (commit) {
					channel.commit();
				}
			}
		}
		catch (ApplicationException ae) {
			throw ae;
		}
		catch (Exception ex) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE,
					ChannelUtils.class, null, ex);
		}
	}

	/**
	 * Get the Association Id from the given content id.
	 * @param assocs
	 * @param id
	 * @return AppObjectId
	 */
	private static AppObjectId getAssociationId(ChannelContentAssociationData[] assocs, String id) {
		AppObjectId assocId = null;
		if (assocs != null && assocs.length > 0) {
			for (int i = 0; i < assocs.length; i++) {
				ChannelContentAssociationData assoc = assocs[i];
				String assocContentId = assoc.getContentRef().getObjectId().getId();
				if (assocContentId.equals(id)) {
					assocId = assoc.getId();
					break;
				}
			}
		}
		return assocId;
	}

	/**
	 * Copies the source channel hierarchy to the destination channel. The copy is made recursively.
	 */
	public static void copyChannelHierarchy(Channel source, Channel dest) throws ApplicationException {
		try {
			// Get the source channel sub-channels.
			Channel[] channels = source.getAllSubchannels();
			for (int i = 0; i < channels.length; i++) {
				// Copy the source channel into the dest channel.
				ChannelData sourceChannelData = channels[i].getData();
				ChannelData destChannelData = new ChannelData();
				// Set the channel values
				destChannelData.setActive(sourceChannelData.getActive());
				destChannelData.setContentAssociationsCollection(sourceChannelData
						.getContentAssociationsCollection());
				destChannelData.setDescription(sourceChannelData.getDescription());
				destChannelData.setName(sourceChannelData.getName());
				destChannelData.setOrderAsSibling(sourceChannelData.getOrderAsSibling());
				destChannelData.setPageRef(sourceChannelData.getPageRef());
				// Set the parent channel
				destChannelData.setParentChannelRef(new ChannelRef(dest));
				// Create the channel
				Channel newChannel = new Channel();
				newChannel.setData(destChannelData);
				// Committed before recursing so the new channel can be the parent ref of its own
				// copies.
				newChannel.commit();
				// Call the recursive algorith against the new channel.
				copyChannelHierarchy(channels[i], newChannel);
			}
		}
		catch (ApplicationException ae) {
			throw ae;
		}
		catch (Exception ex) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE,
					ChannelUtils.class, null, ex);
		}
	}

	public static Site getSiteByChannel(Channel channel) throws ApplicationException {
		return SiteUtils.getSiteByChannel(channel);
	}

	/**
	 * Create a new extensible atribute for the channel object.
	 * @throws ApplicationException
	 */
	public static boolean createExtAttribute(String attrName, DataType type)
			throws ApplicationException {
		// Returns false without changes when an attribute with that name already exists. The
		// object type is approved and committed only when one is added.
		boolean isOK = false;
		try {
			// Create new extensible attribute
			AttributeDefinitionData newAttribDef = new AttributeDefinitionData(attrName,
					AttributeType.EXTENSIBLE);
			newAttribDef.setDataType(type);
			// Get the channel object type
			ObjectType objType = Channel.getTypeObjectTypeRef().getObjectType();
			ObjectTypeData otData = objType.getData();
			AttributeDefinitionData attribDef = otData.getAttributeDefinition(attrName);
			if (attribDef == null) {
				otData.addExtensibleAttributeDefinition(newAttribDef);
				// Approve the object type change.
				objType.setStatus("approved");
				objType.commit();
				isOK = true;
			}
		}
		catch (Exception ex) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE,
					ChannelUtils.class, null, ex);
		}
		return isOK;
	}

	/**
	 * Remove an extensible atribute from the channel object.
	 * @throws Exception
	 */
	public static boolean removeExtAttribute(String attrName) throws Exception {
		boolean isOK = false;
		try {
			// Get the channel object type
			ObjectType objType = Channel.getTypeObjectTypeRef().getObjectType();
			ObjectTypeData otData = objType.getData();
			AttributeDefinitionData attribDef = otData.getAttributeDefinition(attrName);
			if (attribDef != null && otData.removeExtensibleAttributeDefinition(attribDef)) {
				objType.setStatus("approved");
				objType.commit();
				isOK = true;
			}
		}
		catch (Exception ex) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE,
					ChannelUtils.class, null, ex);
		}
		return isOK;
	}

	/**
	 * Helper method to build a Channel out of a path and approve.
	 * @param channel
	 * @param path
	 * @param approve
	 * @return channel
	 */
	public static Channel createChannelByPath(Channel channel, String path, boolean approve)
			throws ApplicationException {
		// Segments are split on "/" and empty ones are skipped, so "/News//Local/" yields News,
		// then Local. Existing segments are reused. The result is the last segment's channel, or
		// null when the path has no segments.
		UtilityObject.assertNull("ChannelPath", path);
		Channel home = null;
		Channel parentChannel = home;
		Channel ch = null;
		try {
			home = channel;
			parentChannel = home;
			// The path is relative to the given channel.
			StringTokenizer tokenizer = new StringTokenizer(path, "/");
			while (tokenizer.hasMoreTokens()) {
				// Get the sub channel name.
				String currentPathSegment = (String) tokenizer.nextToken();
				ChannelData cd = new ChannelData();
				cd.setActive(true);
				cd.setDescription("");
				cd.setName(currentPathSegment);
				cd.setParentChannelRef(new ChannelRef(parentChannel));
				// Create the Channel Object
				ch = ChannelUtils.createChannelByData(cd, approve);
				// Set the value for the next token.
				parentChannel = ch;
			}
		}
		catch (ApplicationException e2) {
			throw e2;
		}
		catch (ValidationException u) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.VALIDATION_ERROR,
					ChannelUtils.class, u.getMessage(), u);
		}
		return ch;
	}

	/**
	 * @param s
	 * @param path
	 * @param approve
	 * @return channel
	 */
	public static Channel createChannelByPath(Site s, String path, boolean approve)
			throws ApplicationException {
		// Verify if the Site is not null.
		UtilityObject.assertNull("Site", s);
		// Verify if the path is not null.
		UtilityObject.assertNull("ChannelPath", path);
		Channel homeChannel = null;
		// Get the Home Channel
		try {
			homeChannel = s.getHomeChannel();
		}
		catch (ValidationException e) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.VALIDATION_ERROR,
					ChannelUtils.class, e.getMessage(), e);
		}
		return createChannelByPath(homeChannel, path, approve);
	}

	/**
	 * Helper method to build a Channel.
	 * @param channelData
	 * @param approve
	 * @return channel
	 */
	public static Channel createChannelByData(ChannelData channelData, boolean approve)
			throws ApplicationException {
		// Creates a channel, or reuses an existing subchannel of the same parent with an equal,
		// case-sensitive name. A reused channel keeps its own data, and only its status may be
		// raised to approved. approve=false never removes approval. Without a parent ref there is
		// no sibling check, and a new channel is always made.
		if (channelData == null) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE,
					ChannelUtils.class, "channelData is null", null);
		}
		Channel channel = null;
		String name = channelData.getName();
		ChannelRef parentChannelRef = channelData.getParentChannelRef();
		Channel[] siblings = null;
		// Get the Siblings for this channel
		try {
			boolean isFound = false;
			if (parentChannelRef != null) {
				Channel parentChannel = null;
				// Get the parent channel from this channel ref.
				parentChannel = parentChannelRef.getChannel();
				siblings = parentChannel.getAllSubchannels();
			}
			if (siblings != null) {
				for (int i = 0; i < siblings.length; i++) {
					Channel sibling = siblings[i];
					ChannelData siblingData = sibling.getData();
					String siblingName = siblingData.getName();
					if (siblingName != null && siblingData.getName().equals(name)) {
						channel = sibling;
						// Sibling already exists.
						isFound = true;
						break;
					}
				}
			}
			if (isFound) {
				String status = channel.getStatus();
				// A null or empty status becomes "" so the equals call below cannot fail.
				status = (StringHelper.isEmpty(status)) ? "" : status;
				if (!status.equals("approved") && approve) {
					// Approve this channel like all others created.
					channel.setStatus("approved");
					channel.commit();
				}
			}
			else {
				channel = new Channel();
				channel.setData(channelData);
				if (approve) {
					channel.setStatus("approved");
				}
				channel.commit();
			}
		}
		catch (ApplicationException ae) {
			throw ae;
		}
		catch (RemoteException re) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.REMOTE_EXCEPTION,
					ChannelUtils.class, re.getMessage(), re);
		}
		catch (ValidationException v) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.VALIDATION_ERROR,
					ChannelUtils.class, v.getMessage(), v);
		}
		catch (AuthorizationException ax) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.AUTHORIZATION_EXCEPTION,
					ChannelUtils.class, ax.getMessage(), ax);
		}
		return channel;
	}

	/**
	 * Find method
	 * @param pathWithSite
	 * @param rp
	 * @return Channel
	 */
	public static Channel findChannelByPath(String pathWithSite, RequestParameters rp)
			throws ApplicationException, ValidationException {
		Channel c = null;
		UtilityObject.assertNull("ChannelPath", pathWithSite);
		// Tokens are tried in order as a site name, and the first match triggers a full lookup.
		// For example, "/Portal/News" gives site "Portal" and path "/News". If no
		// token names a site, the result is null.
		StringTokenizer tokenizer = new StringTokenizer(pathWithSite, "/");
		while (tokenizer.hasMoreTokens()) {
			String siteName = tokenizer.nextToken();
			Site s = Site.findByName(siteName);
			if (s != null) {
				// siteName is quoted so it matches literally, and only the first
				// "/siteName" is removed.
				String path = pathWithSite.replaceFirst(Pattern.quote(new StringBuffer().append("/")
						.append(siteName).toString()), "");
				c = findChannelByPath(s, path, rp);
				break;
			}
		}
		return c;
	}

	public static Channel findChannelByPath(Site s, String path, RequestParameters rp)
			throws ApplicationException, ValidationException {
		Channel c = null;
		UtilityObject.assertNull("ChannelPath", path);
		UtilityObject.assertNull("Site", s);
		Channel currentChannel = null;
		StringTokenizer tokenizer = new StringTokenizer(path, "/");
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			String pathSegment = tokenizer.nextToken();
			// True when no tokens remain, so it is set for the final segment only.
			boolean lastToken = tokenizer.countTokens() == 0;
			currentChannel = getNextChannel(s, currentChannel, pathSegment, rp, lastToken);
			if (currentChannel == null) {
				MsgObject mo = CustomerMsg.getMsgObject(new StringBuffer()
						.append("Sub Channel [").append(pathSegment)
						.append("] not found in path [").append(path).append("]").toString());
				throw ApplicationException.getOne(VMCExtErrorCode.APPLICATION_ERROR, null, mo);
			}
		}
		return currentChannel;
	}

	private static Channel getNextChannel(Site s, Channel parent, String name, RequestParameters rp,
			boolean lastToken) throws ValidationException, ApplicationException {
		Channel c = null;
		// The first segment picks the root. A single-segment path maps the three system names to
		// the site's system channels and any other name to Home. With more segments, the first one
		// always resolves to Home, whatever its text. For example, "Anything/News" gives Home,
		// then News under Home.
		if (parent == null) {
			if (lastToken) {
				// These literals repeat the constants declared at the top and do not use them, so
				// renaming a constant changes nothing here. The match is exact and case-sensitive.
				if ("Unassigned Content".equals(name))
					c = s.getUnassignedContentChannel(rp);
				else if ("Archived Content".equals(name))
					c = s.getArchivedContentChannel(rp);
				else if ("Application Assets".equals(name)) {
					try {
						c = s.getApplicationAssetsChannel(rp);
					}
					catch (RemoteException re) {
						MsgObject mo = CustomerMsg.getMsgObject(new StringBuffer().append(
								"Caught RemoveException:").append(re.getMessage()).toString());
						throw ApplicationException.getOne(VMCExtErrorCode.APPLICATION_ERROR, null,
								mo);
					}
				}
				else
					c = s.getHomeChannel(rp);
			}
			else {
				// Only the final segment is fetched with the caller's parameters; the segments on
				// the way use top-relation-only.
				c = s.getHomeChannel(RequestParameters.requestParametersTopRelationOnly);
			}
		}
		else {
			c = getSubChannel(parent, name, rp, lastToken);
		}
		return c;
	}

	private static Channel getSubChannel(Channel currentChannel, String subChannelName,
			RequestParameters rp, boolean lastToken) throws ApplicationException,
			ValidationException {
		UtilityObject.assertNull("Current Channel", currentChannel);
		UtilityObject.assertNull("Sub Channel Name", subChannelName);
		Channel result = null;
		ChannelDBQuery cq = new ChannelDBQuery();
		ChannelWhereClause cwc = new ChannelWhereClause();
		// Exact name match under the given parent. If several match, the first result is taken.
		cwc.checkName(StringQueryOp.EQUAL, subChannelName);
		cwc.checkParentChannelRef(ObjectQueryOp.EQUAL, new ChannelRef(currentChannel));
		cq.setWhereClause(cwc);
		IPagingList pl = null;
		if (lastToken)
			pl = QueryManager.execute(cq, rp);
		else {
			pl = QueryManager.execute(cq, RequestParameters.requestParametersTopRelationOnly);
		}
		// No match yields null, and the caller turns that into a "not found" error.
		if ((pl != null) && (pl.size() > 0)) {
			result = (Channel) pl.get(0);
		}
		return result;
	}

	/**
	 * Assign a ContentInstance to the specified channel.
	 * @param ci
	 * @param channel
	 * @throws ApplicationException
	 */
	public static void assignCiToChannel(ContentInstance ci, Channel channel)
			throws ApplicationException {
		// Null arguments are ignored without error.
		if (ci == null || channel == null)
			return;
		// The ids go through associateContentToChannelByVCMRefId, so content already in the
		// channel is left alone.
		String[] contentIds = { ci.getContentManagementId().toString() };
		String[] channelIds = { channel.getContentManagementId().toString() };
		ChannelUtils.associateContentToChannelByVCMRefId(contentIds, channelIds);

	}

	/**
	 * Approves all the ContentInstances in the specified Channel
	 * @param chan
	 * @throws ApplicationException
	 * @throws ValidationException
	 * @throws AuthorizationException
	 */
	public static void approveChannelContents(Channel chan) throws ApplicationException,
			ValidationException, AuthorizationException {
		RequestParameters params = new RequestParameters();
		// Each content instance is approved and committed separately, so a failure stops partway.
		IPagingList stuff = chan.getContentInstances(params);
		if (stuff != null && stuff.size() > 0) {
			List theStuff = stuff.asList();
			for (int i = 0; i < theStuff.size(); i++) {
				ContentInstance ci = (ContentInstance) theStuff.get(i);
				ci.setStatus("approved");
				ci.commit();
			}
		}
	}

	/**
	 * Approves a parent and sub-Channels
	 * @param chan
	 * @throws ApplicationException
	 * @throws ValidationException
	 * @throws AuthorizationException
	 */
	public static void approveSubChannels(Channel chan) throws ApplicationException,
			ValidationException, AuthorizationException {
		// The parent is committed before its children. Null subchannel entries are skipped.
		chan.setStatus("approved");
		chan.commit();
		Channel[] subs = chan.getAllSubchannels();
		if (subs != null && subs.length > 0) {
			for (int i = 0; i < subs.length; i++) {
				Channel ch = subs[i];
				if (ch != null)
					approveSubChannels(ch);
			}
		}
	}

}
