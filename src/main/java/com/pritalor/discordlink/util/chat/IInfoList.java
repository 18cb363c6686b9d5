package com.pritalor.discordlink.util.chat;

import org.bukkit.command.CommandSender;

public interface IInfoList {

    /**
     * Renders the given page of entries to the sender.
     */
    void displayTo(CommandSender sender, int page);

}
