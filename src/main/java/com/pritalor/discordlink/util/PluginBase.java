/*
 * Detects at construction whether the BotBank plugin is loaded and enabled, and exposes the result
 * through a static flag.
 */
package com.pritalor.discordlink.util;

import com.pritalor.discordlink.util.language.Message;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginBase {

    private static boolean usingBotBank = false;
    public static String botBankNameSpace = "BotBank";

    public PluginBase() {
        loadDependencies();
    }

    private void loadDependencies() {
        loadBotBank();
    }

    private void loadBotBank() {
        Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin(botBankNameSpace);
        // The check runs once; if BotBank is enabled later, the flag stays false until another
        // instance is constructed.
        if (plugin != null && plugin.isEnabled()) {
            usingBotBank = true;
            ConsoleSender.sendMessage(Message.CONSOLE_PLUGIN_DETECTED.getFromPlugin(botBankNameSpace));
        }
    }

    public static boolean isUsingBotBank() {
        return usingBotBank;
    }

}
