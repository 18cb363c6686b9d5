/*
 * Sends embeds that hold only a description, coloured as a warning or as info. Every variant
 * builds the embed with buildEmbed and queues it through JDA. The overloads taking a Consumer pass
 * it the sent Message once the send succeeds.
 */
package com.pritalor.discordlink.discord;

import com.pritalor.discordlink.config.PluginConfig;

import java.awt.Color;
import java.util.function.Consumer;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageChannel;
import net.dv8tion.jda.api.entities.MessageEmbed;

public class SendDiscord {

    /**
     * Both colours are read from the config once at class load, so later config changes do not
     * reach them.
     */
    private static final Color WARN_COLOR = PluginConfig.getBotEmbedColorWarn();
    private static final Color INFO_COLOR = PluginConfig.getBotEmbedColorInfo();

    public static void warn(MessageChannel channel, String message) {
        channel.sendMessage(buildEmbed(WARN_COLOR, message)).queue();
    }

    public static void warn(MessageChannel channel, String message, Consumer<Message> consumer) {
        // The consumer runs only on a successful send; a failed send never calls it.
        channel.sendMessage(buildEmbed(WARN_COLOR, message)).queue(discordMessage -> consumer.accept(discordMessage));
    }

    public static void info(MessageChannel channel, String message) {
        channel.sendMessage(buildEmbed(INFO_COLOR, message)).queue();
    }

    public static void info(MessageChannel channel, String message, Consumer<Message> consumer) {
        channel.sendMessage(buildEmbed(INFO_COLOR, message)).queue(discordMessage -> consumer.accept(discordMessage));
    }


    private static MessageEmbed buildEmbed(Color color, String message) {
        EmbedBuilder embedBuilder = new EmbedBuilder();
        embedBuilder.setColor(color);
        embedBuilder.setDescription(message);
        return embedBuilder.build();
    }

}
