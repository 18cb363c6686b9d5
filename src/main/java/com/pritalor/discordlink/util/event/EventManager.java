/*
 * A static facade that picks the Spigot or BungeeCord event dispatcher once, when the class is
 * first loaded, and forwards each link and unlink call to it.
 */
package com.pritalor.discordlink.util.event;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.util.Setup;

import java.util.UUID;

import net.dv8tion.jda.api.entities.User;

public class EventManager {

    private static IEventManager eventManager;
    static {
        // Any setup other than SPIGOT gets the BungeeCord dispatcher, so the setup must be known
        // before this class is first touched.
        eventManager = DiscordLink.getSetup() == Setup.SPIGOT ? new SpigotEM() : new BungeeEM();
    }

    public static void callLink(UUID playerID, User user) {
        eventManager.callLink(playerID, user);
    }

    public static void callUnlink(UUID playerID, User user) {
        eventManager.callUnlink(playerID, user);
    }

}
