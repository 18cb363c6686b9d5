/*
 * Wraps a Bukkit CommandSender so shared code can send plain or component messages and check
 * permissions.
 */
package com.pritalor.discordlink.spigot.plugin;

import com.pritalor.discordlink.common.plugin.Sender;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpigotSender implements Sender {

    protected CommandSender sender;

    public SpigotSender(CommandSender sender) {
        this.sender = sender;
    }

    @Override
    public boolean supportsColor() {
        return sender instanceof Player;
    }

    @Override
    public boolean supportsBungee() {
        return sender instanceof Player;
    }

    @Override
    public void sendMessage(String s) {
        sender.sendMessage(s);
    }

    @Override
    public boolean hasPermission(String p) {
        return sender.hasPermission(p);
    }

    @Override
    public void sendBungee(BaseComponent component) {
        sender.spigot().sendMessage(component);
    }

}
