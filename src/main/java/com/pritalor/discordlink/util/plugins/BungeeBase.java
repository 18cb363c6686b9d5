/*
 * Detects on a BungeeCord proxy whether the BotBank plugin is installed and reports itself
 * enabled, and logs a console notice when it is; PlaceholderAPI is never reported on this
 * platform.
 */
package com.pritalor.discordlink.util.plugins;

import com.pritalor.discordlink.util.console.ConsoleSender;
import com.pritalor.discordlink.util.language.Message;

import net.md_5.bungee.api.plugin.Plugin;

public class BungeeBase implements IPluginBase {

    public String botBankNameSpace = "BotBank";
    private boolean usingBotBank = false;

    /**
     * Any host that is not a proxy Plugin skips detection, so usingBotBank stays false.
     */
    public BungeeBase(Object host){
        if (host instanceof Plugin){
            loadBotBank((Plugin) host);
        }
    }

    private void loadBotBank(Plugin plugin) {
        Plugin botBank = plugin.getProxy().getPluginManager().getPlugin(botBankNameSpace);
        if (botBank != null){
            // An exception from the enabled check is swallowed and leaves usingBotBank false.
            try {
                if (PreBotBank.isEnabled()){
                    usingBotBank = true;
                    ConsoleSender.sendMessage(Message.CONSOLE_PLUGIN_DETECTED.getFromPlugin(botBankNameSpace));
                }
            } catch (Exception e){}
        }
    }

    @Override
    public boolean isUsingBotBank() {
        return usingBotBank;
    }

    @Override
    public boolean isUsingPlaceholder() {
        return false;
    }
}
