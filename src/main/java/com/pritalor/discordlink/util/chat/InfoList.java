package com.pritalor.discordlink.util.chat;

import com.pritalor.discordlink.common.chat.Chat;
import com.pritalor.discordlink.common.plugin.Sender;
import com.pritalor.discordlink.config.Locale;

import java.util.List;

/**
 * A list shown a page at a time under a header that gives the page number, e.g. "Pairs: (Page
 * 2/3)".
 */
public class InfoList implements IInfoList {

    private final String header;
    private final List<String> items;
    private final int perPage;

    public InfoList(String header, List<String> items, int perPage) {
        this.header = header;
        this.items = items;
        this.perPage = perPage;
    }

    /**
     * A page beyond either end shows the first or the last page.
     */
    @Override
    public void displayTo(Sender sender, int page) {
        int pages = Math.max(1, (items.size() + perPage - 1) / perPage);
        int shown = Math.min(Math.max(page, 1), pages);
        Chat.message(sender, header + " " + Chat.INFO + "(" + Locale.LABEL_PAGE + " " + shown + "/" + pages + ")");
        int end = Math.min(shown * perPage, items.size());
        for (int i = (shown - 1) * perPage; i < end; i++) {
            Chat.message(sender, items.get(i));
        }
    }

}
