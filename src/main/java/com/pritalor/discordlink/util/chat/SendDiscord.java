/*
 * Sends embed messages to a Discord channel, colored by level (info, warn or error) with colors
 * read from the plugin config. Each send is queued asynchronously, and a failure is logged as a
 * warning. The overloads that take a consumer hand it the sent message on success. A message can
 * override its color with a leading hex prefix, which buildEmbed parses and removes.
 */
package com.pritalor.discordlink.util.chat;

import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.plugin.Console;

import java.awt.Color;
import java.util.function.Consumer;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageChannel;
import net.dv8tion.jda.api.entities.MessageEmbed;

public class SendDiscord {

    /**
     * Read once when the class loads, so the config must be loaded before the first message is
     * sent, and later config changes are not picked up.
     */
    private static final Color INFO_COLOR = PluginConfig.getBotEmbedColorInfo();
    private static final Color WARN_COLOR = PluginConfig.getBotEmbedColorWarn();
    private static final Color ERROR_COLOR = PluginConfig.getBotEmbedColorError();

    public static void warn(MessageChannel channel, String message) {
        channel.sendMessage(buildEmbed(WARN_COLOR, message)).queue(
                botMessage -> {
                }, failure -> {
                    Console.warn(failure.getMessage());
                });
    }

    public static void warn(MessageChannel channel, String message, Consumer<Message> consumer) {
        channel.sendMessage(buildEmbed(WARN_COLOR, message)).queue(
                botMessage -> {
                    consumer.accept(botMessage);
                }, failure -> {
                    Console.warn(failure.getMessage());
                });
    }

    public static void error(MessageChannel channel, String message) {
        channel.sendMessage(buildEmbed(ERROR_COLOR, message)).queue(
                botMessage -> {
                }, failure -> {
                    Console.warn(failure.getMessage());
                });
    }

    public static void info(MessageChannel channel, String message) {
        channel.sendMessage(buildEmbed(INFO_COLOR, message)).queue(
                botMessage -> {
                }, failure -> {
                    Console.warn(failure.getMessage());
                });
    }

    public static void info(MessageChannel channel, String message, Consumer<Message> consumer) {
        channel.sendMessage(buildEmbed(INFO_COLOR, message)).queue(
                botMessage -> {
                    consumer.accept(botMessage);
                }, failure -> {
                    Console.warn(failure.getMessage());
                });
    }

    private static MessageEmbed buildEmbed(Color color, String message) {
        Color effectiveColor = color;
        // A prefix of '#', three hex digits and '|' sets the color with each digit doubled:
        // "#f0a|Done" gives #ff00aa and the text "Done".
        if (message.length() > 4 && message.charAt(4) == '|') {
            String colorString = message.substring(0, 4);
            if (colorString.matches("^#([A-Fa-f0-9]{3}$)")) {
                // The '#' is not a hex digit, so only the digits are doubled.
                effectiveColor = Color.decode(colorString.replaceAll("([A-Fa-f0-9])", "$1$1"));
                message = message.substring(5);
            }
        } else if (message.length() > 7 && message.charAt(7) == '|') {
            String colorString = message.substring(0, 7);
            if (colorString.matches("^#([A-Fa-f0-9]{6}$)")) {
                effectiveColor = Color.decode(colorString);
                message = message.substring(8);
            }
        }
        EmbedBuilder embedBuilder = new EmbedBuilder();
        embedBuilder.setColor(effectiveColor);
        embedBuilder.setDescription(message);
        return embedBuilder.build();
    }


}
