package com.pritalor.discordlink;

import com.pritalor.botbank.BotBank;
import com.pritalor.discordlink.common.perm.IPermPlugin;
import com.pritalor.discordlink.common.placeholder.MemberCache;
import com.pritalor.discordlink.common.util.ColorUtil;
import com.pritalor.discordlink.config.AdvancedConfig;
import com.pritalor.discordlink.config.ConfigLoader;
import com.pritalor.discordlink.config.DatabaseConfig;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.discord.BCommandBotMsg;
import com.pritalor.discordlink.discord.LinkAnnounce;
import com.pritalor.discordlink.discord.NitroListener;
import com.pritalor.discordlink.integration.Integrations;
import com.pritalor.discordlink.integration.PlaceholderUtil;
import com.pritalor.discordlink.link.BCommandMinecraft;
import com.pritalor.discordlink.link.KeepAlive;
import com.pritalor.discordlink.link.LinkCache;
import com.pritalor.discordlink.plugin.Console;
import com.pritalor.discordlink.plugin.IPlugin;
import com.pritalor.discordlink.plugin.MinecraftServer;
import com.pritalor.discordlink.plugin.Plugin;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.sync.RoleListener;
import com.pritalor.discordlink.sync.SyncCache;
import com.pritalor.discordlink.sync.SyncManager;
import com.pritalor.discordlink.util.interaction.BotInteraction;
import com.pritalor.discordlink.util.interaction.ReactInteraction;
import com.pritalor.discordlink.verify.CommandDLink;
import com.pritalor.discordlink.verify.discord.BCommandCustomVerifyMsg;
import com.pritalor.discordlink.verify.discord.ConfirmRequestDiscord;
import com.pritalor.discordlink.verify.discord.ReactCooldown;
import com.pritalor.discordlink.verify.discord.VerifyListenerDiscord;
import com.pritalor.discordlink.verify.discord.VerifyMessage;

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
    /**
     * The bot found at start; a reload of config.yml does not switch bots.
     */
    private static String botName;
    private static JDA jda;
    private static Guild guild;
    private static IPermPlugin permPlugin;
    /**
     * JDA listeners of this plugin, removed at stop because the bot outlives the plugin.
     */
    private static RoleListener roleListener;
    private static NitroListener nitroListener;
    /**
     * True only once the bot and guild were found and everything after them started.
     */
    private static boolean started = false;
    private static boolean shuttingDown = false;
    /**
     * Counts the starts, so the member count refresh of an earlier start ends with it.
     */
    private static int starts = 0;

    public static void startup(IPlugin discordLinkPlugin) {
        plugin = discordLinkPlugin;
        shuttingDown = false;
        // Console and Scheduler read the plugin once when they first load.
        Plugin.init(plugin);
        MinecraftServer.init(plugin.getServer());

        ConfigLoader.load();
        PluginConfig.load();
        AdvancedConfig.load();
        DatabaseConfig.load();
        Locale.load();
        ColorUtil.init(plugin.supportsHexColors() && AdvancedConfig.isHexColors());

        Integrations.load();
        permPlugin = Integrations.selectPermPlugin();

        if (!connect()) {
            return;
        }
        refreshMemberCount(++starts);
        LinkCache.onEnable();
        if (DatabaseConfig.isUseDatabase()) {
            KeepAlive.start();
        }
        new SyncCache();
        roleListener = new RoleListener();
        nitroListener = new NitroListener();
        new LinkAnnounce();
        ReactInteraction.register();

        plugin.registerCommand("discord", new CommandDiscord());
        plugin.registerCommand("discordlink", new CommandDiscordLink());
        BotBank.registerCommand(botName, "minecraft", new BCommandMinecraft());
        BotBank.registerCommand(botName, "discordlink", new BCommandDiscordLink());
        BotBank.registerCommand(botName, "botmsg", new BCommandBotMsg());
        plugin.registerCommand("dlink", new CommandDLink());
        BotBank.registerCommand(botName, "customverifymsg", new BCommandCustomVerifyMsg());
        // Reaction linking: the stored verify message, and the listener if `Reaction linking` is on.
        new VerifyMessage();
        new VerifyListenerDiscord();

        plugin.onStartup();
        if (Integrations.isUsingPlaceholder()) {
            plugin.registerPlaceholders();
        }
        // Players already online (a reload of the server) get their join sync.
        SyncManager.enable();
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
        botName = PluginConfig.getBotName();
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

    /**
     * Caches the online and member counts now, then again every minute off the main thread while
     * this start runs.
     */
    private static void refreshMemberCount(int start) {
        PlaceholderUtil.cacheMemberCount(countOnline(), guild.getMemberCount());
        Scheduler.runLaterAsync(() -> {
            if (started && start == starts) {
                refreshMemberCount(start);
            }
        }, 20 * 60);
    }

    public static void shutdown() {
        shuttingDown = true;
        if (started) {
            started = false;
            // Online roles come off while the links of online players are still cached.
            SyncManager.shutdown();
            jda.removeEventListener(roleListener, nitroListener);
            SyncCache.shutdown();
            KeepAlive.shutdown();
            LinkCache.shutdown();
            BotInteraction.shutdown();
            ReactInteraction.unregister();
            BotBank.unregisterCommand(botName, "minecraft");
            BotBank.unregisterCommand(botName, "discordlink");
            BotBank.unregisterCommand(botName, "botmsg");
            BotBank.unregisterCommand(botName, "customverifymsg");
            VerifyListenerDiscord.unregister();
            ConfirmRequestDiscord.shutdown();
            ReactCooldown.shutdown();
            plugin.onShutdown();
            MemberCache.shutdown();
        }
    }

    /**
     * Re-reads every config and file-backed cache. The bot and guild found at start stay.
     */
    public static void reload() {
        PluginConfig.reload();
        AdvancedConfig.load();
        DatabaseConfig.load();
        Locale.reload();
        ColorUtil.init(plugin.supportsHexColors() && AdvancedConfig.isHexColors());
        if (started) {
            KeepAlive.shutdown();
            LinkCache.reload();
            if (DatabaseConfig.isUseDatabase()) {
                KeepAlive.start();
            }
            SyncCache.reload();
            LinkAnnounce.reload();
            VerifyMessage.reload();
            ReactCooldown.reload();
            if (PluginConfig.isReactionLinking()) {
                VerifyListenerDiscord.register();
            } else {
                VerifyListenerDiscord.unregister();
            }
            plugin.onReload();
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
