/*
 * Static helpers that look up content-management sites by id, VCM reference id, name or channel,
 * create and approve sites, and build publish or unpublish deployment jobs. Lookups and creators
 * rethrow ApplicationException unchanged and wrap most other failures through VMCUtils with
 * ILLEGAL_STATE or a more specific code. Publishing runs from publishTaxonomy, publish or
 * unPublish into the four-argument publish. That method requires an approved site that is not
 * unpublished before it turns the deduplicated ids into one launched job. publishAll and
 * unPublishAll repeat this for each site and collect per-site failures in the caller's
 * ActionErrors instead of stopping.
 */
package com.brirono.gcc.taxonomy.util;

import com.brirono.gcc.taxonomy.common.StringHelper;
import com.vignette.as.client.common.DeploymentJobDefinition;
import com.vignette.as.client.common.JobType;
import com.vignette.as.client.common.PublishedStatus;
import com.vignette.as.client.common.SiteData;
import com.vignette.as.client.common.ref.ChannelRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.SiteRef;
import com.vignette.as.client.exception.ASErrorCode;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.AuthorizationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.Site;
import com.vignette.as.common.util.ObjectIdUtil;
import com.vignette.as.ui.common.VgnActionError;
import com.vignette.cms.client.common.CMSException;
import com.vignette.cms.client.common.ObjectId;
import com.vignette.util.CustomerMsg;
import com.vignette.util.MsgObject;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.struts.action.ActionErrors;

public class SiteUtils implements Serializable {

	public static final String DEPLOYMENT_ACTION_PROMOTE = "PROMOTE";
	public static final String DEPLOYMENT_ACTION_DEMOTE = "DEMOTE";

	public static final int PUBLISH_CONTENT = 1;
	public static final int PUBLISH_CHANNEL = 2;
	public static final int PUBLISH_SITE = 3;

	//	======================================================================
	//
	//	FINDERS
	//
	//	======================================================================

    public static List getSites() throws ApplicationException {
    	IPagingList siteList;
		try {
			siteList = Site.findAll();
			// asList turns the paging result into a List that callers can index with get(i), as
			// the publishAll and unPublishAll loops do.
			List list = siteList.asList();
			return list;
		} catch (ApplicationException e) {
			throw e;
		}
    }

    public static String getSiteName(Site site) throws ApplicationException {
    	String name = null;
    	try {
    		name = site.getName();
    		return name;
		} catch (ApplicationException e) {
			throw e;
		}
    }

    /**
     * Builds a SiteRef from the id and resolves it. Any failure other than ApplicationException is
     * wrapped as ILLEGAL_STATE, so callers only have to handle ApplicationException.
     */
    public static Site getSiteById(String siteId) throws ApplicationException {
    	Site site = null;
		try {
			SiteRef ref = new SiteRef(siteId);
	        site = ref.getSite();
	        return site;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, SiteUtils.class, null, e);
		}
    }

    public static String getSiteNameById(String siteId) throws ApplicationException {
    	Site site = null;
    	String name = null;
    	try {
    		site = getSiteById(siteId);
    		name = getSiteName(site);
    		return name;
    	} catch (ApplicationException e) {
    		throw e;
    	}
    }

    /**
     * Returns the site's content-management id, which is the form getSiteFromVCMRefId accepts.
     * Unlike the other finders it wraps no exceptions.
     */
    public static String getSiteVCMRefId(Site site) {
    	String id = null;
    	id = site.getContentManagementId().getId();
    	return id;
    }

    public static Site getSiteFromVCMRefId(String siteId) throws ApplicationException {
    	Site site = null;
		try {
			ManagedObjectVCMRef ref = new ManagedObjectVCMRef(siteId);
			ManagedObject mo = ref.retrieveManagedObject();
			// A reference that resolves to anything other than a Site returns null rather than an
			// error, so callers must check for null.
			if (mo != null && mo instanceof Site) {
				site = (Site)mo;
			}
			return site;

		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, SiteUtils.class, null, e);
		}
    }

    public static String getSiteNameFromVCMRefId(String siteId) throws ApplicationException {
    	String name = null;
    	Site site = null;
    	try {
    		site = getSiteFromVCMRefId(siteId);
    	} catch (ApplicationException e) {
    		throw e;
    	}
		// A null site means the id did not resolve to a Site, and the name then stays null.
		if (site != null) {
    		name = getSiteName(site);
    	}
    	return name;
    }

	//	======================================================================
	//
	//	PUBLISH & DEPLOYMENT
	//
	//	======================================================================

    public static void publishTaxonomy(Site site) throws ApplicationException  {
		// Publishes every taxonomy id from ClassificationUtils to this one site as an expedited
		// PUBLISH job.
		String[] taxIds = ClassificationUtils.getTaxonomyIds();
		publish(site, taxIds, true);
    }

    public static void unPublish(Site site, String[] moIds, boolean isExpedite) throws ApplicationException  {
		publish(site, moIds, JobType.UNPUBLISH, isExpedite);
	}

    public static void unPublishAll(String[] moIds, boolean isExpedite, ActionErrors errors) throws ApplicationException {
    	List list = getSites();
		for (int i=0; i<list.size(); i++) {
			Site site = (Site)list.get(i);
			try {
				unPublish(site, moIds, isExpedite);
			} catch (ApplicationException e) {
				MsgObject msg = CustomerMsg.getMsgObject(e.getLocalizedMessage());
				// Each failing site adds one message under the same key, the ApplicationException
				// class name. A failure in getSites itself still propagates.
				errors.add(ApplicationException.class.getName(), new VgnActionError(msg));
			}
		}
	}

	public static void publish(Site site, String[] moIds, boolean isExpedite) throws ApplicationException {
		publish(site, moIds, JobType.PUBLISH, isExpedite);
    }

    public static void publishAll(String[] moIds, boolean isExpedite, ActionErrors errors) throws ApplicationException  {
    	List list = getSites();
		for (int i=0; i<list.size(); i++) {
			Site site = (Site)list.get(i);
			try {
				publish(site, moIds, isExpedite);
			} catch (ApplicationException e) {
				MsgObject msg = CustomerMsg.getMsgObject(e.getLocalizedMessage());
				errors.add(ApplicationException.class.getName(), new VgnActionError(msg));
			}
		}
	}

	public static void publish(Site site, String[] moIds, JobType type, boolean isExpedite) throws ApplicationException  {

		// Duplicates are removed first so each managed object is added to the job once; for
		// example {a, b, a} yields two content references.
		moIds = StringHelper.getUniqueStrings(moIds);

		// The status must be the exact string approved. A null site, a null status or any other
		// value falls through to the final else and fails with ILLEGAL_STATE.
		if (site != null && site.getStatus() != null && site.getStatus().equals("approved")) {

			PublishedStatus status = getDeploymentStatus(site);
			// A site whose deployment status is UNPUBLISHED is rejected before any job is built.
			if (status.equals(PublishedStatus.UNPUBLISHED)) {
				throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, SiteUtils.class, "Site is currently unpublished", null);
			}

			if(moIds != null && moIds.length != 0) {
				try {
					DeploymentJobDefinition jobDef = null;

					/* crear un nom per al job */
					Calendar cal = Calendar.getInstance();
					String currentUser = UserGroupUtils.getCurrentUser();
					// The job name is the current time formatted by StringHelper with a null
					// pattern, and the description reuses it as its prefix.
					String jobName = StringHelper.getDateWithFormat(cal.getTime(), null);

					jobDef = new DeploymentJobDefinition(jobName, type);
					jobDef.setRequestor(currentUser);

					jobDef.setExpedite(isExpedite);

					/* crear una descripció del job de tipus:
					 * <nom del job> by <usuari> isExpedite=<valor>
					 */
					StringBuffer sb = new StringBuffer(jobName);
					sb.append(" by ").append(currentUser);
					sb.append(" isExpedite=" + isExpedite);
					jobDef.setDescription(sb.toString());

					/* crear uns VCM Id per a cada intermediary */
					for (int k=0; k<moIds.length; k++) {
						ManagedObjectVCMRef moVCMRef = null;
						moVCMRef = new ManagedObjectVCMRef(moIds[k]);
						jobDef.addContent(moVCMRef);
					}

					/* comprovar que el job té continguts */
					ArrayList list = jobDef.getContent();
					// createJob returns the id that launchJob needs, so these two calls must stay
					// in this order. The empty-content exception thrown below is caught by the
					// next handler and rethrown unchanged, because its code is not the
					// unapproved-content code.
					if (list != null && (list.size() > 0)) {
						ObjectId jobId = site.createJob(jobDef);
						site.launchJob(jobId);
					} else {
						throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, SiteUtils.class, "Recieved empty job; nothing todo", null);
					}

				} catch (ApplicationException e) {
					// The platform's unapproved-content error becomes an unchecked
					// IllegalStateException carrying the original message. The publishAll and
					// unPublishAll loops catch only ApplicationException, so this error escapes
					// them and stops the remaining sites.
					if (e.getErrorCode().equals(ASErrorCode.DAPI_UNAPPROVED_CONTENT_ERROR)) {
						throw new IllegalStateException("At least one content is not approved:" + e.getMessage());

					} else {
						throw e;
					}
				} catch (Exception e) {
					// Any other failure while building or launching the job is wrapped as
					// ILLEGAL_STATE.
					throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, SiteUtils.class, null, e);
				}
			} else {
				throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, SiteUtils.class, "List of content is null or empty", null);
			}
		} else {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, SiteUtils.class, "Site is null or not approved", null);
		}
	}

	public static PublishedStatus getDeploymentStatus(Site site) throws ApplicationException {
		PublishedStatus deploymentStatus = null;
		try {
			// Asks the site for the deployment status of its own content-management id.
			deploymentStatus = site.getDeploymentStatus(site.getContentManagementId());
			return deploymentStatus;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, SiteUtils.class, null, e);
		}
    }

    /**
	 * Retorna cert si tots els elements que son "records" o fitxers
	 * estàtics estan aprovats.
	 * En cas contrari torna false.<br/>
	 * @param ids
	 * 		array de ObjectIds en format String
	 * @return
	 * 		cert si tots els continguts comprovats estan aprovats
	 */
	public static boolean isContentApproved(String[] ids) throws CMSException {
		boolean checkStatus = true;
		boolean result = true;

		// Only ids that ObjectIdUtil classifies as records or static files are checked and all
		// others count as approved, so an empty array, or one with none of those ids, returns
		// true.
		for (String id:ids) {
			if (ObjectIdUtil.isRecord(id) || ObjectIdUtil.isStaticFile(id)) {
				ManagedObjectVCMRef moVCMRef = new ManagedObjectVCMRef(id);
				try {
					checkStatus = isContentApproved(moVCMRef.retrieveManagedObject());
				} catch (Exception e){
					result = false;
				}
				if (!checkStatus) {
					result = false;
					return result;
				}
			}
		}
		return result;
	}

	public static boolean isContentApproved(ManagedObject mo) {
		boolean statusResult = true;
		String status = mo.getStatus();
		// Only the exact string approved counts as approved; null or any other status gives false.
		if (status == null || !status.equals("approved")) {
			statusResult = false;
		}
		return statusResult;
	}

	public static Site getSiteByChannel(Channel channel) throws ApplicationException {
		try{
			// The lookup always goes through the channel's root channel, so a nested channel
			// resolves through the root of its tree.
			ChannelRef homeRef = new ChannelRef(channel.getRootChannel().getId());
			return Site.findByChannel(homeRef);
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, SiteUtils.class, null, e);
		}
	}

	public static Site createSiteByName(String siteName, boolean approve) throws ApplicationException {
		//Default site url same as site name
		return createSiteByName(siteName, siteName, approve);
	}

	/**
	 * If a site with this name exists, it is returned unchanged and approve is ignored. Otherwise
	 * the description is built as name=url; for example news and /news give news=/news.
	 */
	public static Site createSiteByName(String siteName, String siteUrl, boolean approve) throws ApplicationException {
		UtilityObject.assertNull("SiteName", siteName);
		UtilityObject.assertNull("SiteUrl", siteUrl);

		Site site = null;
		try {
			site = Site.findByName(siteName);
			if (site==null) {
				SiteData sd = new SiteData();
				sd.setName(siteName);
				sd.setDescription(siteName + "=" + siteUrl);
				sd.setSiteUrl(siteUrl);
				site = SiteUtils.createSiteByData(sd, approve);
			}
			return site;
		} catch (ApplicationException e) {
			throw e;
		} catch (ValidationException e) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.VALIDATION_ERROR, SiteUtils.class, e.getMessage(), e);
		}
	}

	public static Site createSiteByData(SiteData siteData, boolean approve) throws ApplicationException {
		UtilityObject.assertNull("SiteData", siteData);
		//Check required fields
		String name = siteData.getName();
		UtilityObject.assertNull("SiteName", name);
		String url = siteData.getSiteUrl();
		UtilityObject.assertNull("SiteUrl", url);

		Site site = null;
		try {
			// The name is looked up again here, so a direct call with an existing name also
			// returns that site instead of creating another.
			site=Site.findByName(name);

			if (site==null){
				site = new Site();
				site.setData(siteData);

				// Without approve no status is set here, and publish later refuses any site whose
				// status is not approved.
				if (approve) {
					//Aprovem
					site.setStatus("approved");
				}

				//Desem
				site.commit();
			}

			return site;
		} catch (ApplicationException e) {
			throw e;
		} catch (ValidationException e) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.VALIDATION_ERROR, SiteUtils.class, e.getMessage(), e);
		} catch (AuthorizationException e) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.AUTHORIZATION_EXCEPTION, SiteUtils.class, e.getMessage(), e);
		}
	}

	/**
	 * This method declares its exceptions instead of wrapping them, and a name that finds no site
	 * does nothing.
	 */
	public static void approveSiteChannels (String siteName) throws ValidationException, ApplicationException, AuthorizationException, RemoteException{
		Site theSite = Site.findByName(siteName);
		if (theSite != null){
			Channel homeChan = theSite.getHomeChannel();
			Channel unassignedChan = theSite.getUnassignedContentChannel();
			Channel appAssetsChan = theSite.getApplicationAssetsChannel();
			Channel archivedChan = theSite.getArchivedContentChannel();
			// Each of the four standard channels is passed to ChannelUtils.approveSubChannels only
			// when the site has it.
			if (homeChan != null) ChannelUtils.approveSubChannels(homeChan);
			if (unassignedChan != null) ChannelUtils.approveSubChannels(unassignedChan);
			if (appAssetsChan != null) ChannelUtils.approveSubChannels(appAssetsChan);
			if (archivedChan != null) ChannelUtils.approveSubChannels(archivedChan);
		}
	}

}
