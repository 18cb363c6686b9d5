/*
 * Tells whether a named dependency is enabled and selects a permission plugin integration.
 */
package com.pritalor.discordlink.plugin;

import com.pritalor.discordlink.common.perm.IPermPlugin;

public interface DependencyManager {

    boolean isEnabled(String name);

    IPermPlugin selectPermissionPlugin();

}
