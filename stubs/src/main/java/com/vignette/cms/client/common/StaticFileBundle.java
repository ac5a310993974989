// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.common;

/** The fields of a static file that its flags asked for. */
public class StaticFileBundle extends ProjectItemBundle {
    public StaticFileBundle(String name, String projectPath, ProjectItemBundleFlags flags) {
        super(name, projectPath, flags);
    }
}
