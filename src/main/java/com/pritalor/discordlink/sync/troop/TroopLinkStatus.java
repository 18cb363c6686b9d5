/*
 * Gives each link state a colour plus the glyphs used to show a troop's direction: vertical
 * symbols and horizontal text arrows, each with a Minecraft and a Discord variant. The constructor
 * prefixes the colour code once, so the getters return ready-coloured strings. Only DISCONNECTED
 * uses struck-through arrows, while CONNECTED and CONNECTED_WARN differ only in colour.
 */
package com.pritalor.discordlink.sync.troop;

import com.pritalor.discordlink.util.Server;
import com.pritalor.discordlink.util.Symbol;

import org.bukkit.ChatColor;

public enum TroopLinkStatus {

    CONNECTED(ChatColor.GREEN, Symbol.UP, Symbol.DOWN, "==>", "<=="),
    CONNECTED_WARN(ChatColor.YELLOW, Symbol.UP, Symbol.DOWN, "==>", "<=="),
    DISCONNECTED(ChatColor.RED, Symbol.UP, Symbol.DOWN, "=/=>", "<=/=");

    private String verticalMinecraft;
    private String verticalDiscord;
    private String horizontalMinecraft;
    private String horizontalDiscord;

    TroopLinkStatus(ChatColor color, Symbol verticalMinecraft, Symbol verticalDiscord, String horizontalMinecraft, String horizontalDiscord) {
        this.verticalMinecraft = color + verticalMinecraft.getSymbol();
        this.verticalDiscord = color + verticalDiscord.getSymbol();
        this.horizontalMinecraft = color + horizontalMinecraft;
        this.horizontalDiscord = color + horizontalDiscord;
    }

    /**
     * Any server other than Minecraft, including null, gets the Discord variant.
     */
    public String getVertical(Server server) {
        return server == Server.MINECRAFT ? verticalMinecraft : verticalDiscord;
    }

    public String getHorizontal(Server server) {
        return server == Server.MINECRAFT ? horizontalMinecraft : horizontalDiscord;
    }
}
