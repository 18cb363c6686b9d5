/*
 * Records at startup which optional plugins are enabled and chooses a permission plugin. load only
 * ever sets its flags to true, logging each plugin it finds, and the getters read false until load
 * has run. selectPermPlugin returns a PermPlugin_None when the dependency manager finds no
 * permission plugin, so callers never receive null.
 */
package com.pritalor.discordlink.integration;

import com.pritalor.discordlink.common.perm.IPermPlugin;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.plugin.Console;
import com.pritalor.discordlink.plugin.DependencyManager;
import com.pritalor.discordlink.plugin.Plugin;

public class Integrations {

    public static final String BOT_BANK_NAME = "BotBank";
    private static boolean usingBotBank = false;

    public static final String PLACEHOLDER_API_NAME = "PlaceholderAPI";
    private static boolean usingPlaceholder = false;

    public static void load() {
        DependencyManager dependencyManager = Plugin.getDependencyManager();
        if (dependencyManager.isEnabled(BOT_BANK_NAME)) {
            usingBotBank = true;
            Console.info(Locale.CONSOLE_PLUGIN_DETECT.fromPlugin(BOT_BANK_NAME));
        }
        if (dependencyManager.isEnabled(PLACEHOLDER_API_NAME)) {
            usingPlaceholder = true;
            Console.info(Locale.CONSOLE_PLUGIN_DETECT.fromPlugin(PLACEHOLDER_API_NAME));
        }
    }

    public static IPermPlugin selectPermPlugin() {
        // Only a detected plugin is logged; the fallback is chosen silently.
        IPermPlugin permPlugin = Plugin.getDependencyManager().selectPermissionPlugin();
        if (permPlugin != null) {
            Console.info(Locale.CONSOLE_PLUGIN_DETECT.fromPlugin(permPlugin.getName()));
        } else {
            permPlugin = new PermPlugin_None();
        }
        return permPlugin;
    }

    public static boolean isUsingBotBank() {
        return usingBotBank;
    }

    public static boolean isUsingPlaceholder() {
        return usingPlaceholder;
    }

}
