// Stand-in for PlaceholderAPI (not the real plugin): the base of an expansion that answers %identifier_params%.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public boolean canRegister() {
        return true;
    }

    /** Null leaves the placeholder as written. The default hands online players to onPlaceholderRequest. */
    public String onRequest(OfflinePlayer player, String params) {
        return player instanceof Player ? onPlaceholderRequest((Player) player, params) : null;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /** False when the expansion declines or its identifier is taken. */
    public boolean register() {
        return canRegister() && PlaceholderAPIPlugin.register(this);
    }
}
