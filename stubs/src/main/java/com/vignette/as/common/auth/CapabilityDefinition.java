// Stand-in for the host API, written from this project's callers.
package com.vignette.as.common.auth;

import com.vignette.authz.client.Capability;

/** Makes capabilities by name. */
public class CapabilityDefinition {
    public static Capability createInstance(String name) {
        return new Capability(name);
    }
}
