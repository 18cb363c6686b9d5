// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    boolean isOp();

    Spigot spigot();

    /** Chat components; the stand-in's senders override sendMessage. */
    class Spigot {

        public void sendMessage(BaseComponent component) {
            throw new UnsupportedOperationException("Not supported by this sender");
        }

        public void sendMessage(BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported by this sender");
        }
    }
}
