/*
 * Callback that receives the sender and the argument array of one registered command.
 */
package com.pritalor.discordlink.plugin;

import com.pritalor.discordlink.common.plugin.Sender;

public interface Command {

    void onCommand(Sender sender, String[] args);

}
