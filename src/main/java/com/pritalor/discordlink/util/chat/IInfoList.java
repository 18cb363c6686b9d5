/*
 * Content that can show one numbered page of itself to a sender.
 */
package com.pritalor.discordlink.util.chat;

import com.pritalor.discordlink.common.plugin.Sender;

public interface IInfoList {

    void displayTo(Sender sender, int page);

}
