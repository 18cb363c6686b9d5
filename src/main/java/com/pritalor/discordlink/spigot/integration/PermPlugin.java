/*
 * Base for the permission-plugin adapters that keeps the name each subclass passes in; the group
 * operations come from IPermPlugin.
 */
package com.pritalor.discordlink.spigot.integration;

import com.pritalor.discordlink.common.perm.IPermPlugin;

public abstract class PermPlugin implements IPermPlugin {

    private String name;

    public PermPlugin(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

}
