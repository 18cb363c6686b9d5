/*
 * Defines the two link states and the coloured arrows used to show them. Each constant prefixes
 * its colour to a vertical symbol for each side, in normal and legacy form, and to a horizontal
 * text arrow for each side. Callers choose the string by Server and, for vertical arrows, by
 * legacy mode.
 */
package com.pritalor.discordlink.common.pair;

import com.pritalor.discordlink.common.chat.Chat;
import com.pritalor.discordlink.common.chat.Symbol;
import com.pritalor.discordlink.common.sync.Server;

public enum PairLinkStatus {
    CONNECTED(Chat.LIME, Symbol.UP,  Symbol.DOWN,  "==>", "<=="),
    DISCONNECTED(Chat.WARN, Symbol.UP,  Symbol.DOWN, "=/=>", "<=/=");

    private String verticalMinecraft;
    private String verticalDiscord;
    private String verticalMinecraftLegacy;
    private String verticalDiscordLegacy;

    private String horizontalMinecraft;
    private String horizontalDiscord;

    /**
     * Builds every display string once at construction by joining the colour with the symbol text.
     * The legacy forms come from getSymbol(true).
     */
    PairLinkStatus(String color, Symbol verticalMinecraft,  Symbol verticalDiscord,  String horizontalMinecraft, String horizontalDiscord) {
        this.verticalMinecraft =  color + verticalMinecraft.getSymbol(false);
        this.verticalDiscord =  color + verticalDiscord.getSymbol(false);
        this.verticalMinecraftLegacy =  color + verticalMinecraft.getSymbol(true);
        this.verticalDiscordLegacy =  color + verticalDiscord.getSymbol(true);

        this.horizontalMinecraft = color + horizontalMinecraft;
        this.horizontalDiscord = color + horizontalDiscord;
    }

    /**
     * Any value other than MINECRAFT, null included, selects the Discord string.
     */
    public String getVertical(Server server, boolean legacy) {
        if (legacy) {
            return (server == Server.MINECRAFT) ? verticalMinecraftLegacy : verticalDiscordLegacy;
        }
        return (server == Server.MINECRAFT) ? verticalMinecraft : verticalDiscord;
    }

    /**
     * For example, CONNECTED with MINECRAFT gives Chat.LIME + "==>", and DISCONNECTED with DISCORD
     * gives Chat.WARN + "<=/=".
     */
    public String getHorizontal(Server server) {
        return (server == Server.MINECRAFT) ? horizontalMinecraft : horizontalDiscord;
    }

}
