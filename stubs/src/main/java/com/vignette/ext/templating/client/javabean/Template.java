// Stand-in for the host API, written from this project's callers.
package com.vignette.ext.templating.client.javabean;

import com.vignette.as.client.javabean.ManagedObject;

/** A presentation template: the channel path it shows by default, and the menu item it serves. */
public class Template extends ManagedObject {
    private final String channelPath, menuItem;

    public Template(String name, String channelPath, String menuItem) {
        super(null, null, name);
        this.channelPath = channelPath;
        this.menuItem = menuItem;
    }

    public String getDefaultVCMChannelPath() {
        return channelPath;
    }

    public String getMenuItem() {
        return menuItem;
    }
}
