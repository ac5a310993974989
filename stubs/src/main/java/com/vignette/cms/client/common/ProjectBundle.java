// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.common;

import java.io.Serializable;

/** The fields of a new project. */
public class ProjectBundle implements Serializable {
    private String projectPath;
    private Object capabilityMask;

    public String getProjectPath() {
        return projectPath;
    }

    public void setProjectPath(String projectPath) {
        this.projectPath = projectPath;
    }

    public void setCapabilityMask(Object capabilityMask) {
        this.capabilityMask = capabilityMask;
    }
}
