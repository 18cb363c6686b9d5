/*
 * Detects optional companion plugins and picks a permission backend. Constructing an instance runs
 * load, which sets the static BotBank and PlaceholderAPI flags that the static getters report;
 * until an instance has been built, both getters return false. selectPermPlugin walks the
 * PermissionPlugin list in order, initializes the first plugin that is present and enabled, and
 * otherwise falls back to Permission_None.
 */
package com.pritalor.discordlink.config;

import com.pritalor.discordlink.sync.perm.IPermission;
import com.pritalor.discordlink.sync.perm.PermissionPlugin;
import com.pritalor.discordlink.sync.perm.Permission_None;
import com.pritalor.discordlink.util.chat.Console;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginBase {

    //plugin check
    public String botBankNameSpace = "BotBank";
    /**
     * Static, so every PluginBase shares it; load only ever sets it to true and never resets it.
     */
    private static boolean usingBotBank = false;

    public String placeholderNameSpace = "PlaceholderAPI";
    private static boolean usingPlaceholder = false;

    public PluginBase() {
        this.load();
    }

    private void load() {
        //botbank check
        if (this.isLoaded(botBankNameSpace)) {
            usingBotBank = true;
            Console.info(Locale.CONSOLE_PLUGIN_DETECT.fromPlugin(botBankNameSpace));
        }
        //placeholder
        if (this.isLoaded(placeholderNameSpace)) {
            usingPlaceholder = true;
            Console.info(Locale.CONSOLE_PLUGIN_DETECT.fromPlugin(placeholderNameSpace));
        }
    }

    private boolean isLoaded(String namespace) {
        Plugin plugin = Bukkit.getPluginManager().getPlugin(namespace);
        // A plugin that is installed but disabled counts as absent.
        return plugin != null && plugin.isEnabled();
    }

    public static IPermission selectPermPlugin() {
        // The order of getPlugins sets priority: the first enabled match is initialized and
        // returned, and later entries are never initialized.
        for (PermissionPlugin permissionPlugin : PermissionPlugin.getPlugins()) {
            String namespace = permissionPlugin.getNamespace();
            Plugin plugin = Bukkit.getPluginManager().getPlugin(namespace);
            if (plugin != null && plugin.isEnabled()) {
                Console.info(Locale.CONSOLE_PLUGIN_DETECT.fromPlugin(namespace));
                permissionPlugin.initialize(plugin);
                return permissionPlugin.getPermission();
            }
        }
        return new Permission_None();
    }

    public static boolean isUsingBotBank() {
        return usingBotBank;
    }

    public static boolean isUsingPlaceholder() {
        return usingPlaceholder;
    }
}
