// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import com.vignette.cms.client.common.ObjectId;
import com.vignette.cms.client.common.ProjectBundle;

import java.io.Serializable;

/** A project's data: id, parent id (an empty id for a root project), and path ("/A/B"; the name is its last segment). */
public class ProjectData implements Serializable {
    private ObjectId id, parentProjectId;
    private final String projectPath;

    public ProjectData(ProjectBundle bundle) {
        this.projectPath = bundle.getProjectPath();
    }

    public ObjectId getId() {
        return id;
    }

    public void setId(ObjectId id) {
        this.id = id;
    }

    public ObjectId getParentProjectId() {
        return parentProjectId;
    }

    public void setParentProjectId(ObjectId parentProjectId) {
        this.parentProjectId = parentProjectId;
    }

    public String getProjectPath() {
        return projectPath;
    }

    public String getName() {
        return projectPath.substring(projectPath.lastIndexOf('/') + 1);
    }
}
