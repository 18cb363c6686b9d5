/*
 * Exposes which optional companion plugins were detected, with one implementation per server
 * platform.
 */
package com.pritalor.discordlink.util.plugins;

public interface IPluginBase {

    boolean isUsingBotBank();
    boolean isUsingPlaceholder();

}
