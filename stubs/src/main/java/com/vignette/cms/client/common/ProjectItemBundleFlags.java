// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.common;

import java.io.Serializable;

/** Which fields of a project item bundle to fill. */
public class ProjectItemBundleFlags implements Serializable {
    boolean name, projectPath;

    public void setName() {
        name = true;
    }

    public void setProjectPath() {
        projectPath = true;
    }
}
