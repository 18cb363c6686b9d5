/*
 * Spigot command that, given a Discord tag, reports which Minecraft player is linked to that
 * Discord account and, for players, draws that player's head in chat. The Discord user is resolved
 * on the calling thread, before the data-loaded check. The link lookup, profile fetch, image
 * download and messages then run inside one async task. Cooldown state is shared with the other
 * lookup commands through CommandCooldown.
 */
package com.pritalor.discordlink.account;

import com.pritalor.discordlink.discord.DiscordUtil;
import com.pritalor.discordlink.util.chat.ChatUtil;
import com.pritalor.discordlink.util.color.SpigotColorUtil;
import com.pritalor.discordlink.util.language.Message;
import com.pritalor.discordlink.util.player.Profile;
import com.pritalor.discordlink.util.player.ProfileFetcher;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.dv8tion.jda.api.entities.User;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandMAccount implements CommandExecutor {

    private CommandCooldown commandCooldown = CommandCooldown.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String name = sender.getName();
        if (!commandCooldown.isCooling(name)) {
            if (args.length > 0) {
                // The tag comes from args through extractTag with start 0; a null user gets the
                // not-found reply naming that tag.
                String userTag = DiscordUtil.extractTag(args, 0);
                User user = DiscordUtil.getUser(userTag);
                if (user != null) {
                    long discordID = user.getIdLong();
                    // Replies use the exact tag Discord returns, not what the sender typed.
                    String tagExact = user.getAsTag();
                    if (AccountLinkBank.isDataLoaded()) {
                        Scheduler.runTaskAsync(() -> {
                            UUID playerID = AccountLinkBank.getPlayerID(discordID);
                            if (playerID != null) {
                                // The UUID is linked but no profile came back, so the reply names
                                // the raw UUID.
                                Profile profile = ProfileFetcher.getProfile(playerID);
                                if (profile != null) {
                                    ChatUtil.sendTo(sender, ChatColor.BLUE + Message.LINK_DISCORD_LINKED_WITH.getFromPlayerAndDiscord(profile.getName(), tagExact));
                                    if (sender instanceof Player) {
                                        // sendHead prints one chat line per image row and one
                                        // square per pixel, whatever size the image has.
                                        String url = "https://minotar.net/armor/bust/" + profile.getName() + "/16.png";
                                        sendHead(url, sender);
                                        // Only a player who was sent the head starts a cooldown;
                                        // console lookups and the failure replies here do not.
                                        commandCooldown.startCooldown(name);
                                    }
                                } else {
                                    ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_NOT_FOUND_CHECK.getFromPlayer(playerID.toString()));
                                }
                            } else {
                                ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DISCORD_NOT_LINKED.getFromDiscordTag(tagExact));
                            }
                        });
                    } else {
                        ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DATA_NOT_LOADED.toString());
                    }
                } else {
                    ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DISCORD_USER_NOT_FOUND.getFromDiscordTag(userTag));
                }
            } else {
                ChatUtil.sendTo(sender, ChatColor.RED + Message.FORMAT_M_MACCOUNT.toString());
            }
        } else {
            ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_REQUEST_COOL.getFromSeconds(commandCooldown.getSecondsLeft(name)));
        }
        return true;
    }

    /**
     * Fetches the image over the network on the async task and sends it as colored squares; an
     * IOException ends the drawing silently, possibly after some rows were sent.
     */
    private void sendHead(String imageUrl, CommandSender sender) {
        try {
            URL url = new URL(imageUrl);
            BufferedImage image = ImageIO.read(url);
            for (int i = 0; i < image.getHeight(); i++) {
                StringBuilder avatarString = new StringBuilder();
                for (int j = 0; j < image.getWidth(); j++) {
                    // In the top 8 rows, columns below 4 and from 12 up are drawn as black ⬜
                    // instead of the pixel color; on a 16-wide image that is 4 columns on each
                    // side.
                    if (i < 8 && (j < 4 || j >= 12)) {
                        avatarString.append(ChatColor.BLACK).append("⬜");
                    }else {
                        // getRGB packs the pixel as ARGB; the single-int Color constructor keeps
                        // only the RGB part, which SpigotColorUtil maps to a chat color.
                        Color color = new Color(image.getRGB(j, i));
                        avatarString.append(SpigotColorUtil.fromColor(color)).append("⬛");
                    }
                }
                // Sent directly rather than through ChatUtil, one message per row.
                sender.sendMessage(avatarString.toString());
            }
        } catch (IOException e) {
        }
    }

}
