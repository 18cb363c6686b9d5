/*
 * Registers nine proxy commands with the BungeeCord plugin manager under the given plugin. Each
 * command is built from a command class given its command name, and some also get a second string.
 */
package com.pritalor.discordlink.util.registrar;

import com.pritalor.discordlink.CommandPDiscordLink;
import com.pritalor.discordlink.account.CommandPDUser;
import com.pritalor.discordlink.account.CommandPMAccount;
import com.pritalor.discordlink.account.storage.conversion.CommandPConvertLinkDataToFlat;
import com.pritalor.discordlink.account.storage.conversion.CommandPConvertLinkDataToSQL;
import com.pritalor.discordlink.link.CommandPDLink;
import com.pritalor.discordlink.link.CommandPUnlinkDiscord;
import com.pritalor.discordlink.link.CommandPUnlinkPlayer;
import com.pritalor.discordlink.nickname.CommandPDLNick;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;

public class BungeeRegistrar implements ICommandRegistrar {

    @Override
    public void setupCommands(Object host) {
        // The host must be a BungeeCord Plugin, or this cast throws ClassCastException before any
        // command is registered.
        Plugin plugin = (Plugin) host;
        // The manager is reached through the plugin's own proxy, and each command is registered
        // under this plugin.
        PluginManager pm = plugin.getProxy().getPluginManager();
        //link
        pm.registerCommand(plugin, new CommandPDiscordLink("discordlink"));
        // The two unlink commands share the second argument "discordlink.unlink", just as the two
        // conversion commands below share "discordlink.convert".
        pm.registerCommand(plugin, new CommandPUnlinkPlayer("unlinkplayer", "discordlink.unlink"));
        pm.registerCommand(plugin, new CommandPUnlinkDiscord("unlinkdiscord", "discordlink.unlink"));
        pm.registerCommand(plugin, new CommandPDLink("dlink"));
        //accounts
        pm.registerCommand(plugin, new CommandPMAccount("maccount"));
        pm.registerCommand(plugin, new CommandPDUser("duser"));
        pm.registerCommand(plugin, new CommandPConvertLinkDataToFlat("convertlinkdatatoflat", "discordlink.convert"));
        pm.registerCommand(plugin, new CommandPConvertLinkDataToSQL("convertlinkdatatosql", "discordlink.convert"));
        //nick
        pm.registerCommand(plugin, new CommandPDLNick("dlnick", "discordlink.picknick"));
    }

}
