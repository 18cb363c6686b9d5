package com.pritalor.discordlink.spigot.event;

import com.pritalor.discordlink.spigot.SpigotMain;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.plugin.Plugin;

/**
 * Completes the first word after /discord, /discordlink and /dlink for players. Registers itself
 * in the constructor.
 */
public class AutoCompleteListener implements Listener {

    private static final Map<String, List<String>> SUBCOMMANDS = ImmutableMap.of(
            "/discord", ImmutableList.of("link", "unlink", "@", "pairs", "bgroups", "edit"),
            "/discordlink", ImmutableList.of("help", "info", "reload"),
            "/dlink", ImmutableList.of("confirm", "deny"));

    public AutoCompleteListener() {
        Plugin plugin = SpigotMain.getPlugin();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onTabComplete(TabCompleteEvent e) {
        if (e.getSender() instanceof Player) {
            // "/discord li" splits into the command and the word being typed; -1 keeps a trailing
            // empty word, so "/discord " offers every subcommand.
            String[] words = e.getBuffer().split(" ", -1);
            List<String> subcommands = SUBCOMMANDS.get(words[0].toLowerCase());
            if (words.length == 2 && subcommands != null) {
                String typed = words[1].toLowerCase();
                e.setCompletions(subcommands.stream().filter(sub -> sub.startsWith(typed)).collect(Collectors.toList()));
            }
        }
    }

}
