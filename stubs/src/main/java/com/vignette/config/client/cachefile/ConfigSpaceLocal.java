// Stand-in for the host API, written from this project's callers.
package com.vignette.config.client.cachefile;

import com.vignette.as.client.javabean.Repository;
import com.vignette.config.client.common.ConfigException;
import com.vignette.config.client.data.ConfigVariable;

import java.io.IOException;

/** A configuration space; its variables are the data file's config values. */
public class ConfigSpaceLocal {
    public ConfigSpaceLocal(String configPath, String configId, boolean writable) throws IOException, ConfigException {
    }

    /** The variable of that id, or null. */
    public ConfigVariable getVariable(String id, boolean runValue) throws ConfigException {
        String v = Repository.get().config.get(id);
        return v == null ? null : new ConfigVariable(v);
    }
}
