// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import com.vignette.as.client.common.ref.ManagedObjectVCMRef;

import java.io.Serializable;
import java.util.ArrayList;

/** A deployment job: its type and the content it publishes or unpublishes. */
public class DeploymentJobDefinition implements Serializable {
    private final String name;
    private final JobType type;
    private String requestor, description;
    private boolean expedite;
    private final ArrayList content = new ArrayList();

    public DeploymentJobDefinition(String name, JobType type) {
        this.name = name;
        this.type = type;
    }

    public JobType getType() {
        return type;
    }

    public void setRequestor(String requestor) {
        this.requestor = requestor;
    }

    public void setExpedite(boolean expedite) {
        this.expedite = expedite;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void addContent(ManagedObjectVCMRef ref) {
        content.add(ref);
    }

    public ArrayList getContent() {
        return content;
    }
}
