// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
