// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {

    String getDisplayName();

    void playSound(Location location, Sound sound, float volume, float pitch);

    @Override
    Spigot spigot();

    class Spigot extends CommandSender.Spigot {
    }
}
