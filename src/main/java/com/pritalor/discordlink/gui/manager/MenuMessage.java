/*
 * Menu texts with English defaults, each keyed by its constant name. load() replaces the text of
 * every constant whose name appears in the map, and toString, fromLevel and fromPlayer format the
 * current text for display.
 */
package com.pritalor.discordlink.gui.manager;

import com.pritalor.discordlink.common.chat.Chat;

import java.util.Map;
import java.util.regex.Matcher;

public enum MenuMessage {

    LABEL_OVERVIEW("Overview"),
    LABEL_SELECT("Select"),
    LABEL_GROUP_ROLE_PAIRS("Group-Role Pairs"),
    LABEL_ID("Id"),
    LABEL_EDIT("Edit"),
    LABEL_VERIFIED_ROLE("Verified Role"),
    LABEL_ONLINE_ROLE("Online Role"),
    LABEL_GROUP("Group"),
    LABEL_BOOSTER_GROUPS("Booster Groups"),
    LABEL_BOOSTER_GROUP("Booster Group"),
    LABEL_BADGE_TIER_GROUP("Badge %level% Group"),
    LABEL_BOOSTER("Booster"),
    LABEL_BADGE_TIER("Badge %level%"),
    LABEL_MONTH("Month"),
    LABEL_MONTHS("Months"),
    WARN_EDIT_IN_PROCESS("Linked roles are being edited by %player%."),
    WARN_BOT_ROLE_TOO_LOW("Bot's role too low to manage this role"),
    ICON_BACK("Back"),
    ICON_SCROLL_UP("Scroll Up"),
    ICON_SCROLL_DOWN("Scroll Down"),
    ICON_SCROLL_LEFT("Scroll Left"),
    ICON_SCROLL_RIGHT("Scroll Right");

    private final String label;
    private String string;

    MenuMessage(String stringDefault) {
        this.string = stringDefault;
        this.label = name();
    }

    /**
     * Only matching keys such as "LABEL_MONTH" change; constants missing from the map keep their
     * current text, so reload() does not restore defaults.
     */
    public static void load(Map<String, String> labelToString) {
        for (MenuMessage menuMessage : values()) {
            if (labelToString.containsKey(menuMessage.label)) {
                menuMessage.string = labelToString.get(menuMessage.label);
            }
        }
    }

    public static void reload(Map<String, String> labelToString) {
        load(labelToString);
    }

    @Override
    public String toString() {
        // Colorizes first, then turns each "<br>" into a newline.
        return Chat.colorize(string).replaceAll("<br>", "\n");
    }

    /**
     * For example, level 3 turns "Badge %level%" into "Badge 3"; a number's digits and '-' are
     * literal, so no quoting is needed.
     */
    public String fromLevel(int level) {
        return toString().replaceAll("%level%", String.valueOf(level));
    }

    public String fromPlayer(String player) {
        // quoteReplacement stops a '$' or '\' in the name from being read as a group reference in
        // the replacement.
        return toString().replaceAll("%player%", Matcher.quoteReplacement(player));
    }
}
