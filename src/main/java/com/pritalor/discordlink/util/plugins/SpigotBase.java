/*
 * Detects, once at construction on a Bukkit server, whether BotBank and PlaceholderAPI are
 * installed and enabled. Each result is kept as a flag, and a console notice is logged for every
 * plugin found.
 */
package com.pritalor.discordlink.util.plugins;

import com.pritalor.discordlink.util.console.ConsoleSender;
import com.pritalor.discordlink.util.language.Message;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class SpigotBase implements IPluginBase {

    /**
     * Both name fields are read only while the constructor runs, so changing them afterwards has
     * no effect on the flags.
     */
    public String botBankNameSpace = "BotBank";
    private boolean usingBotBank = false;

    public String placeholderNameSpace = "PlaceholderAPI";
    private boolean usingPlaceholder = false;

    /**
     * The flags reflect only the plugins that are loaded and enabled when this object is created.
     */
    public SpigotBase(){
        load();
    }

    private void load(){
        PluginManager pm = Bukkit.getServer().getPluginManager();
        //BotBank
        Plugin botBank = pm.getPlugin(botBankNameSpace);
        // A plugin that is present but disabled counts as absent.
        if (botBank != null && botBank.isEnabled()){
            usingBotBank = true;
            ConsoleSender.sendMessage(Message.CONSOLE_PLUGIN_DETECTED.getFromPlugin(botBankNameSpace));
        }
        //Placeholder API
        Plugin ph = pm.getPlugin(placeholderNameSpace);
        if (ph != null && ph.isEnabled()){
            usingPlaceholder = true;
            ConsoleSender.sendMessage(Message.CONSOLE_PLUGIN_DETECTED.getFromPlugin(placeholderNameSpace));
        }
    }

    @Override
    public boolean isUsingBotBank() {
        return usingBotBank;
    }

    @Override
    public boolean isUsingPlaceholder() {
        return usingPlaceholder;
    }

}
