// Stand-in for the host API, written from this project's callers.
package com.vignette.as.config.component;

import com.vignette.as.client.javabean.Repository;

/** The application server component: its stage. */
public class ASComponent {
    public boolean inMgmtCDS() {
        return Repository.get().management;
    }

    public CDSComponent getCDSComponent() {
        return new CDSComponent();
    }

    /** The content delivery component. */
    public static class CDSComponent {
        public StageComponent getStageComponent() {
            return new StageComponent();
        }
    }

    /** The stage this host runs in. */
    public static class StageComponent {
        public String getName() {
            return Repository.get().stage;
        }
    }
}
