/*
 * Attaches a new executor to each of the plugin's nine commands on a Bukkit server, with one
 * command class per command name.
 */
package com.pritalor.discordlink.util.registrar;

import com.pritalor.discordlink.CommandDiscordLink;
import com.pritalor.discordlink.account.CommandDUser;
import com.pritalor.discordlink.account.CommandMAccount;
import com.pritalor.discordlink.account.storage.conversion.CommandConvertLinkDataToFlat;
import com.pritalor.discordlink.account.storage.conversion.CommandConvertLinkDataToSQL;
import com.pritalor.discordlink.link.CommandDLink;
import com.pritalor.discordlink.link.CommandUnlinkDiscord;
import com.pritalor.discordlink.link.CommandUnlinkPlayer;
import com.pritalor.discordlink.nickname.CommandDLNick;

import org.bukkit.plugin.java.JavaPlugin;

public class SpigotRegistrar implements ICommandRegistrar {

    @Override
    public void setupCommands(Object host) {
        // The host must be a JavaPlugin, or this cast throws ClassCastException before any
        // executor is set.
        JavaPlugin plugin = (JavaPlugin) host;
        //link
        plugin.getCommand("discordlink").setExecutor(new CommandDiscordLink());
        plugin.getCommand("dlink").setExecutor(new CommandDLink());
        plugin.getCommand("duser").setExecutor(new CommandDUser());
        plugin.getCommand("unlinkplayer").setExecutor(new CommandUnlinkPlayer());
        plugin.getCommand("unlinkdiscord").setExecutor(new CommandUnlinkDiscord());
        //accounts
        plugin.getCommand("maccount").setExecutor(new CommandMAccount());
        plugin.getCommand("convertlinkdatatoflat").setExecutor(new CommandConvertLinkDataToFlat());
        plugin.getCommand("convertlinkdatatosql").setExecutor(new CommandConvertLinkDataToSQL());
        //nick
        plugin.getCommand("dlnick").setExecutor(new CommandDLNick());
    }

}
