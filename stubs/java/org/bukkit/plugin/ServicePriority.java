// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
