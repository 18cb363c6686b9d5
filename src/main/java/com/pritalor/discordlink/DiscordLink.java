package com.pritalor.discordlink;

import com.pritalor.botbank.BotBank;
import com.pritalor.discordlink.common.perm.IPermPlugin;
import com.pritalor.discordlink.common.placeholder.MemberCache;
import com.pritalor.discordlink.common.util.ColorUtil;
import com.pritalor.discordlink.config.AdvancedConfig;
import com.pritalor.discordlink.config.ConfigLoader;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.integration.Integrations;
import com.pritalor.discordlink.integration.PlaceholderUtil;
import com.pritalor.discordlink.plugin.Console;
import com.pritalor.discordlink.plugin.IPlugin;
import com.pritalor.discordlink.plugin.MinecraftServer;
import com.pritalor.discordlink.plugin.Plugin;

import java.io.InputStream;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.OnlineStatus;
import net.dv8tion.jda.api.entities.Guild;

/**
 * Starts, reloads and stops the plugin on any platform. The bot belongs to BotBank and is found by
 * the name in config.yml; without it the start ends after the configs are loaded.
 */
public class DiscordLink {

    private static IPlugin plugin;
    private static JDA jda;
    private static Guild guild;
    private static IPermPlugin permPlugin;
    /**
     * True only once the bot and guild were found and everything after them started.
     */
    private static boolean started = false;
    private static boolean shuttingDown = false;

    public static void startup(IPlugin discordLinkPlugin) {
        plugin = discordLinkPlugin;
        shuttingDown = false;
        // Console and Scheduler read the plugin once when they first load.
        Plugin.init(plugin);
        MinecraftServer.init(plugin.getServer());

        ConfigLoader.load();
        PluginConfig.load();
        AdvancedConfig.load();
        Locale.load();
        ColorUtil.init(plugin.supportsHexColors() && AdvancedConfig.isHexColors());

        Integrations.load();
        permPlugin = Integrations.selectPermPlugin();

        if (!connect()) {
            return;
        }
        PlaceholderUtil.cacheMemberCount(countOnline(), guild.getMemberCount());

        plugin.onStartup();
        if (Integrations.isUsingPlaceholder()) {
            plugin.registerPlaceholders();
        }
        started = true;
    }

    /**
     * Finds the bot in BotBank and the guild in the bot's JDA, and reports the first thing missing.
     */
    private static boolean connect() {
        if (!Integrations.isUsingBotBank()) {
            Console.warn(Locale.CONSOLE_MISSING_BOT_BANK.toString());
            return false;
        }
        String botName = PluginConfig.getBotName();
        jda = BotBank.getJDA(botName);
        if (jda == null) {
            Console.warn(Locale.CONSOLE_BOT_MISSING.fromBot(botName));
            return false;
        }
        if (!BotBank.isOnline(botName)) {
            Console.warn(Locale.CONSOLE_BOT_OFFLINE.fromBot(botName));
            return false;
        }
        guild = jda.getGuildById(PluginConfig.getGuildID());
        if (guild == null) {
            Console.warn(Locale.CONSOLE_INVALID_GUILD.toString());
            return false;
        }
        if (guild.getMember(jda.getSelfUser()) == null) {
            Console.warn(Locale.CONSOLE_INVALID_MEMBER.toString());
            return false;
        }
        return true;
    }

    private static int countOnline() {
        return (int) guild.getMembers().stream().filter(member -> member.getOnlineStatus() != OnlineStatus.OFFLINE).count();
    }

    public static void shutdown() {
        shuttingDown = true;
        if (started) {
            started = false;
            plugin.onShutdown();
            MemberCache.shutdown();
        }
    }

    public static boolean isShuttingDown() {
        return shuttingDown;
    }

    public static JDA getJDA() {
        return jda;
    }

    public static Guild getGuild() {
        return guild;
    }

    public static IPermPlugin getPermPlugin() {
        return permPlugin;
    }

    /**
     * A file bundled in the plugin jar, such as "/config/config.yml".
     */
    public static InputStream getResource(String path) {
        return DiscordLink.class.getResourceAsStream(path);
    }

}
