// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import com.vignette.as.client.common.ref.ChannelRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/** A channel's data: name, description, parent, order, page and content associations. */
public class ChannelData implements Serializable {
    private String name, description;
    private boolean active = true;
    private int orderAsSibling;
    private ChannelRef parentChannelRef;
    private ManagedObjectVCMRef pageRef;
    private List<ChannelContentAssociationData> associations = new ArrayList<ChannelContentAssociationData>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getOrderAsSibling() {
        return orderAsSibling;
    }

    public void setOrderAsSibling(int orderAsSibling) {
        this.orderAsSibling = orderAsSibling;
    }

    public ChannelRef getParentChannelRef() {
        return parentChannelRef;
    }

    public void setParentChannelRef(ChannelRef parentChannelRef) {
        this.parentChannelRef = parentChannelRef;
    }

    public ManagedObjectVCMRef getPageRef() {
        return pageRef;
    }

    public void setPageRef(ManagedObjectVCMRef pageRef) {
        this.pageRef = pageRef;
    }

    public ChannelContentAssociationData[] getContentAssociations() {
        return associations.toArray(new ChannelContentAssociationData[0]);
    }

    public Collection getContentAssociationsCollection() {
        return new ArrayList<ChannelContentAssociationData>(associations);
    }

    public void setContentAssociationsCollection(Collection c) {
        associations = new ArrayList<ChannelContentAssociationData>(c);
    }

    /** Adds the association, giving it a new id when it has none. */
    public void addContentAssociations(ChannelContentAssociationData data) {
        if (data.getId() == null)
            data.setId(new AppObjectId(UUID.randomUUID().toString().replace("-", "") + "ASSC"));
        associations.add(data);
    }

    /** Removes the association with the same id, or else with the same content. */
    public void removeContentAssociations(ChannelContentAssociationData data) {
        for (ChannelContentAssociationData a : associations)
            if (data.getId() != null ? data.getId().equals(a.getId()) : data.getContentRef().equals(a.getContentRef())) {
                associations.remove(a);
                return;
            }
    }
}
