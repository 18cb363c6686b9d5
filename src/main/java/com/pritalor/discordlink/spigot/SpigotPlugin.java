/*
 * Spigot implementation of IPlugin, which DiscordLink.startup receives from SpigotMain. The
 * constructor builds the Spigot adapters for scheduling, server access, logging, config and
 * dependencies, and reads the plugin version. Startup wires up the menu system and the Bukkit
 * listeners. Reload refreshes the menu texts and page types, and shutdown closes live sessions and
 * the menu cache. Capability flags come from Version. Opening the menu UI loads data
 * asynchronously, then returns to the main thread to touch the cache and the sessions.
 */
package com.pritalor.discordlink.spigot;

import com.pritalor.discordlink.common.placeholder.GlobalPlaceholders;
import com.pritalor.discordlink.common.placeholder.MemberData;
import com.pritalor.discordlink.common.plugin.IScheduler;
import com.pritalor.discordlink.common.plugin.Logger;
import com.pritalor.discordlink.common.plugin.Player;
import com.pritalor.discordlink.common.plugin.Sender;
import com.pritalor.discordlink.common.util.MenuData;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.gui.InputListener;
import com.pritalor.discordlink.gui.manager.MenuCache;
import com.pritalor.discordlink.gui.manager.MenuManager;
import com.pritalor.discordlink.gui.manager.MenuMessage;
import com.pritalor.discordlink.gui.page.PageType;
import com.pritalor.discordlink.gui.session.LiveSessions;
import com.pritalor.discordlink.plugin.Command;
import com.pritalor.discordlink.plugin.ConfigLoader;
import com.pritalor.discordlink.plugin.DependencyManager;
import com.pritalor.discordlink.plugin.IMinecraftServer;
import com.pritalor.discordlink.plugin.IPlugin;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.spigot.event.AutoCompleteListener;
import com.pritalor.discordlink.spigot.event.SpigotListener;
import com.pritalor.discordlink.spigot.integration.Placeholder;
import com.pritalor.discordlink.spigot.menu.SpigotMenuManager;
import com.pritalor.discordlink.spigot.plugin.SpigotConfigLoader;
import com.pritalor.discordlink.spigot.plugin.SpigotDependencyManager;
import com.pritalor.discordlink.spigot.plugin.SpigotLogger;
import com.pritalor.discordlink.spigot.plugin.SpigotPlayer;
import com.pritalor.discordlink.spigot.plugin.SpigotScheduler;
import com.pritalor.discordlink.spigot.plugin.SpigotSender;
import com.pritalor.discordlink.spigot.plugin.SpigotServer;
import com.pritalor.discordlink.sync.SyncCache;

import java.awt.Color;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class SpigotPlugin implements IPlugin {

    private SpigotScheduler scheduler;
    private String version;
    private SpigotServer server;
    private SpigotLogger logger;
    private SpigotConfigLoader configLoader;
    private SpigotDependencyManager dependencyManager;

    public SpigotPlugin() {
        this.scheduler = new SpigotScheduler();
        // Needs SpigotMain's static instance, which onEnable assigns before this constructor runs.
        this.version = SpigotMain.getPlugin().getDescription().getVersion();
        this.server = new SpigotServer();
        this.logger = new SpigotLogger();
        this.configLoader = new SpigotConfigLoader();
        this.dependencyManager = new SpigotDependencyManager();
    }

    @Override
    public void onStartup() {
        // Order: the menu manager first, then menu texts from Locale, then page types; listeners
        // are created last.
        MenuManager.init(new SpigotMenuManager());

        MenuMessage.load(Locale.getMenuMessages());
        PageType.init();

        // These instances are not stored, so any registration they need happens inside their
        // constructors.
        new InputListener(SpigotMain.getPlugin());

        new SpigotListener();

        // The tab-completion listener is added only on 1.9 and newer (Version value 109 or above).
        if (Version.hasAutoComplete()) new AutoCompleteListener();
    }

    @Override
    public void onShutdown() {
        // Live sessions close before the menu cache shuts down.
        LiveSessions.shutdown();
        MenuCache.shutdown();
    }

    @Override
    public void onReload() {
        // Reload calls reload rather than load or init, and it does not recreate the listeners or
        // the menu manager.
        MenuMessage.reload(Locale.getMenuMessages());
        PageType.reload();
    }

    @Override
    public boolean supportsChatEvents() {
        return Version.supportsChatEvents();
    }

    @Override
    public boolean supportsHexColors() {
        return Version.supportsHexColors();
    }

    @Override
    public boolean supportsTextHover() {
        // The 116.2 threshold means 1.16 R2 or newer. For example, v1_16_R1 (116.1) and UNKNOWN
        // (0) give false, and v1_16_R3 (116.3) gives true.
        return Version.getValue() >= 116.2;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public ConfigLoader getConfigLoader() {
        return configLoader;
    }

    @Override
    public DependencyManager getDependencyManager() {
        return dependencyManager;
    }

    @Override
    public IScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public IMinecraftServer getServer() {
        return server;
    }

    @Override
    public void registerPlaceholders() {
        // Builds and registers a new Placeholder instance on every call.
        new Placeholder().register();
    }

    @Override
    public void cacheGlobalPlaceholders(GlobalPlaceholders globalPlaceholders) {
    }

    @Override
    public void cachePlaceholders(UUID playerId, MemberData data) {
    }

    @Override
    public void forgetPlaceholders(UUID playerId) {
    }

    @Override
    public void launchUi(Player player) {
        // Menu data is fetched off the main thread. Cache and session work then move back onto it
        // through Scheduler.run.
        Scheduler.runAsync(() -> {
            MenuData menuData = SyncCache.getMenuData();

            Scheduler.run(() -> {
                // cache() appends, so while someone edits, a second request must not double the
                // editor's lists; launchUi then only warns.
                if (!LiveSessions.hasEditor()) {
                    MenuCache.clear();
                    MenuCache.cache(menuData);
                }
                // Called in both branches, even when the cache was left untouched.
                LiveSessions.launchUi(player.getUniqueId());
            });
        });
    }

    @Override
    public void playLinkFirework(Player player, Color colorStart, Color colorFade) {
        // Looks up the player by UUID. An offline player gives null, and then no firework is
        // spawned.
        org.bukkit.entity.Player bukkitPlayer = Bukkit.getPlayer(player.getUniqueId());
        if (bukkitPlayer != null) {
            Location playerLocation = bukkitPlayer.getLocation();
            // Spawns the firework at the player's exact location, in the player's world.
            Firework firework = (Firework) playerLocation.getWorld().spawnEntity(playerLocation, EntityType.FIREWORK);

            FireworkMeta fireworkMeta = firework.getFireworkMeta();
            // Power 1 gives a short flight before the burst.
            fireworkMeta.setPower(1);

            // Converts each java.awt color one component at a time and drops alpha; for example,
            // (255, 128, 0, alpha) becomes RGB 255, 128, 0.
            org.bukkit.Color startColor = org.bukkit.Color.fromRGB(colorStart.getRed(), colorStart.getGreen(), colorStart.getBlue());
            org.bukkit.Color fadeColor = org.bukkit.Color.fromRGB(colorFade.getRed(), colorFade.getGreen(), colorFade.getBlue());

            FireworkEffect effect = FireworkEffect.builder().withColor(startColor).withFade(fadeColor).withTrail().withFlicker().build();

            fireworkMeta.addEffect(effect);

            // Set after the effect is added, so the firework carries both the power and the
            // effect.
            firework.setFireworkMeta(fireworkMeta);
        }
    }

    @Override
    public void registerCommand(String command, Command executor) {
        // The command must be declared in the plugin description. Otherwise getCommand returns
        // null and this call throws.
        SpigotMain.getPlugin().getCommand(command).setExecutor((sender, cmd, alias, args) -> {
            // A player gets a SpigotPlayer wrapper; any other sender, such as the console, gets a
            // SpigotSender.
            Sender toRun = sender instanceof org.bukkit.entity.Player ? new SpigotPlayer((org.bukkit.entity.Player) sender) : new SpigotSender(sender);
            executor.onCommand(toRun, args);
            // Always returns true, so Bukkit never prints the command's usage text.
            return true;
        });
    }
}
