// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.common;

import java.io.Serializable;

/** The fields of a project item that its flags asked for (the others stay null). */
public class ProjectItemBundle implements Serializable {
    private final String name, projectPath;

    public ProjectItemBundle(String name, String projectPath, ProjectItemBundleFlags flags) {
        this.name = flags.name ? name : null;
        this.projectPath = flags.projectPath ? projectPath : null;
    }

    public String getName() {
        return name;
    }

    public String getProjectPath() {
        return projectPath;
    }
}
