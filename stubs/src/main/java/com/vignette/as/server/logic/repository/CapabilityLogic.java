// Stand-in for the host API, written from this project's callers.
package com.vignette.as.server.logic.repository;

import com.vignette.authz.client.Capability;

import java.util.ArrayList;
import java.util.List;

/** Builds the capability mask of a project: the names of the capabilities it asks for; none asks for none. */
public class CapabilityLogic {
    public static List<String> configureCapabilityMask(Capability[] caps) {
        List<String> mask = new ArrayList<String>();
        if (caps != null)
            for (Capability c : caps)
                mask.add(c.getName());
        return mask;
    }
}
