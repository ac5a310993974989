// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.common.DeploymentJobDefinition;
import com.vignette.as.client.common.JobType;
import com.vignette.as.client.common.PublishedStatus;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.SiteData;
import com.vignette.as.client.common.ref.ChannelRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.SiteRef;
import com.vignette.as.client.exception.ASErrorCode;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.cms.client.common.ObjectId;
import com.vignette.util.CustomerMsg;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A site: its data (name, URL), default locale and top channels (home first). */
public class Site extends ManagedObject {
    SiteData data = new SiteData();
    Locale locale;
    /** Content-management ids of the top channels; the first is the home channel. */
    final List<String> topChannels = new ArrayList<String>();
    String assets, archived, unassigned;

    public Site() {
        super((Map<String, Object>) null);
    }

    public SiteData getData() {
        return data;
    }

    public SiteData getBaseData() {
        return data;
    }

    public void setData(SiteData data) {
        this.data = data;
    }

    public String getName() throws ApplicationException {
        return data.getName();
    }

    public Locale getDefaultLocale() {
        return locale;
    }

    private static Channel channel(String vcmId) {
        return vcmId == null ? null : (Channel) Repository.get().find(vcmId);
    }

    public Channel getHomeChannel() throws ApplicationException, ValidationException {
        return topChannels.isEmpty() ? null : channel(topChannels.get(0));
    }

    public Channel getHomeChannel(RequestParameters rp) throws ApplicationException, ValidationException {
        return getHomeChannel();
    }

    public Channel getApplicationAssetsChannel() throws ApplicationException, ValidationException {
        return channel(assets);
    }

    public Channel getApplicationAssetsChannel(RequestParameters rp) throws ApplicationException, ValidationException, RemoteException {
        return channel(assets);
    }

    public Channel getArchivedContentChannel() throws ApplicationException, ValidationException {
        return channel(archived);
    }

    public Channel getArchivedContentChannel(RequestParameters rp) throws ApplicationException, ValidationException {
        return channel(archived);
    }

    public Channel getUnassignedContentChannel() throws ApplicationException, ValidationException {
        return channel(unassigned);
    }

    public Channel getUnassignedContentChannel(RequestParameters rp) throws ApplicationException, ValidationException {
        return channel(unassigned);
    }

    /** Whether the object is currently deployed. */
    public PublishedStatus getDeploymentStatus(ManagedObjectVCMRef ref) throws ApplicationException, ValidationException {
        ManagedObject mo = findByContentManagementId(ref);
        if (mo == null)
            throw ApplicationException.getOne(ASErrorCode.OBJECT_NOT_FOUND_ERROR, this, CustomerMsg.getMsgObject(String.valueOf(ref)));
        return mo.published ? PublishedStatus.PUBLISHED : PublishedStatus.UNPUBLISHED;
    }

    public ObjectId createJob(DeploymentJobDefinition job) throws ApplicationException, ValidationException {
        return Repository.get().addJob(job);
    }

    /** Runs the job: every object in it must exist and be approved, then all are (un)published. */
    public void launchJob(ObjectId jobId) throws ApplicationException, ValidationException {
        DeploymentJobDefinition job = Repository.get().job(jobId);
        List<ManagedObject> objects = new ArrayList<ManagedObject>();
        for (Object ref : job.getContent()) {
            ManagedObject mo = findByContentManagementId((ManagedObjectVCMRef) ref);
            if (mo == null)
                throw ApplicationException.getOne(ASErrorCode.OBJECT_NOT_FOUND_ERROR, this, CustomerMsg.getMsgObject(String.valueOf(ref)));
            if (!"approved".equals(mo.status))
                throw ApplicationException.getOne(ASErrorCode.DAPI_UNAPPROVED_CONTENT_ERROR, this, CustomerMsg.getMsgObject(String.valueOf(ref)));
            objects.add(mo);
        }
        for (ManagedObject mo : objects)
            mo.published = job.getType() == JobType.PUBLISH;
    }

    public static IPagingList findAll() throws ApplicationException {
        return new ResultList(Repository.get().all(Site.class));
    }

    public static Site findById(SiteRef ref) throws ApplicationException, ValidationException {
        ManagedObject mo = findByContentManagementId(ref);
        return mo instanceof Site ? (Site) mo : null;
    }

    public static Site findByName(String name) throws ApplicationException, ValidationException {
        for (Site s : Repository.get().all(Site.class))
            if (s.getName().equals(name))
                return s;
        return null;
    }

    /** The site whose channel tree holds the channel. */
    public static Site findByChannel(ChannelRef ref) throws ApplicationException, ValidationException {
        ManagedObject mo = Repository.get().find(ref.getId());
        Channel c = mo instanceof Channel ? (Channel) mo : null;
        if (c == null)
            return null;
        String root = c.getRootChannel().vcmId;
        for (Site s : Repository.get().all(Site.class))
            if (s.topChannels.contains(root))
                return s;
        return null;
    }
}
