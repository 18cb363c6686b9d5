// Stand-in for the BotBank plugin (not the real plugin): only the members DiscordLink calls.
package com.pritalor.botbank;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.pritalor.botbank.api.BotCommandExecutor;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

import org.bukkit.plugin.java.JavaPlugin;

import standin.World;
import standin.discord.Discord;
import standin.discord.DiscordConsole;
import standin.discord.DiscordWorld;

/**
 * The plugin that owns the Discord bot. On enable it builds the bot's JDA (the in-memory Discord)
 * from the world file's bot and guild sections and adds the Discord console verbs. It runs the
 * registered bot commands for guild messages that start with the bot's prefix.
 */
public class BotBank extends JavaPlugin {

    private static volatile BotBank instance;
    private static volatile JDA jda;
    /** The world sections the current JDA was built from. */
    private static Map<String, Object> builtBot;
    private static Map<String, Object> builtGuild;
    private static volatile String botName;
    private static volatile String prefix = "!";
    private static volatile boolean online;
    /** Command name (lower case) to executor, for the one bot. */
    private static final Map<String, BotCommandExecutor> commands = new ConcurrentHashMap<>();

    @Override
    public void onEnable() {
        Map<String, Object> bot = World.section("bot");
        Map<String, Object> guild = World.section("guild");
        commands.clear();
        if (bot.get("name") == null || guild.isEmpty()) {
            getLogger().warning("No bot in the world file (bot: and guild: sections): bots.yml is empty");
            jda = null;
            botName = null;
        } else {
            botName = String.valueOf(bot.get("name"));
            prefix = String.valueOf(bot.getOrDefault("prefix", "!"));
            online = !Boolean.FALSE.equals(bot.get("online")) && !"false".equals(String.valueOf(bot.get("online")));
            // Discord outlives a server restart: the same world keeps its messages and members.
            if (jda == null || !bot.equals(builtBot) || !guild.equals(builtGuild)) {
                Discord.resetIds();
                jda = DiscordWorld.build(bot, guild);
                jda.addEventListener(new CommandListener());
                builtBot = bot;
                builtGuild = guild;
            }
            DiscordConsole.register(jda, () -> isActive() && online);
            Guild g = jda.getGuilds().get(0);
            getLogger().info("Bot " + botName + " (" + jda.getSelfUser().getAsTag() + ") is " + (online ? "online" : "offline")
                    + " in guild " + g.getName() + " (" + g.getId() + "), " + g.getMemberCount() + " members, prefix " + prefix);
        }
        instance = this;
    }

    @Override
    public void onDisable() {
        commands.clear();
        instance = null;
        Discord.shutdown();
    }

    public static BotBank getInstance() {
        return instance;
    }

    /**
     * True while BotBank is enabled. (Named isActive: a static isEnabled() cannot sit beside
     * JavaPlugin's final isEnabled().)
     */
    public static boolean isActive() {
        BotBank bank = instance;
        return bank != null && bank.isEnabled();
    }

    /** The bot's JDA, or null when BotBank has no bot of that name (not found in bots.yml). */
    public static JDA getJDA(String name) {
        return name != null && name.equals(botName) ? jda : null;
    }

    /** The bot's command prefix, or null when BotBank has no bot of that name. */
    public static String getPrefix(String name) {
        return getJDA(name) != null ? prefix : null;
    }

    public static boolean isOnline(String name) {
        return getJDA(name) != null && online;
    }

    public static void registerCommand(String name, String command, BotCommandExecutor executor) {
        if (getJDA(name) == null) {
            Discord.print("[BotBank] no bot " + name + ": command " + command + " not registered");
            return;
        }
        commands.put(command.toLowerCase(), executor);
    }

    public static void unregisterCommand(String name, String command) {
        if (getJDA(name) != null) {
            commands.remove(command.toLowerCase());
        }
    }

    /** "!minecraft Bob" runs the executor of "minecraft" with args ["Bob"]; other bots' messages are ignored. */
    private static class CommandListener extends ListenerAdapter {
        @Override
        public void onGuildMessageReceived(GuildMessageReceivedEvent event) {
            Message message = event.getMessage();
            String raw = message.getContentRaw();
            if (event.getAuthor().isBot() || !raw.startsWith(prefix)) {
                return;
            }
            String[] words = raw.substring(prefix.length()).trim().split("\\s+");
            if (words.length == 0 || words[0].isEmpty()) {
                return;
            }
            BotCommandExecutor executor = commands.get(words[0].toLowerCase());
            if (executor == null) {
                return;
            }
            Member sender = event.getMember();
            try {
                executor.onCommand(sender, event.getGuild(), event.getChannel(), message,
                        Arrays.copyOfRange(words, 1, words.length));
            } catch (Throwable t) {
                Discord.print("[BotBank] bot command " + words[0] + " failed: " + t);
                t.printStackTrace();
            }
        }
    }
}
