/*
 * Registers each menu page with its row count, its contents handler and the page that comes before
 * it, creating one Page per constant when the enum loads. Every Page starts with an empty title.
 * init fills the titles from MenuMessage labels, using a bold prefix for the subject and an italic
 * prefix for the action. Until init runs, all titles stay empty. reload recomputes them by running
 * init again.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.common.chat.Chat;
import com.pritalor.discordlink.gui.manager.MenuMessage;

public enum PageType {

    /**
     * UI_HOME comes first and has no previous page, because a constant's arguments can only refer
     * to constants declared above it.
     */
    UI_HOME(3, new UiHome(), null),
    VERIFIED_SELECT(5, new VerifiedSelect(), UI_HOME),
    ONLINE_SELECT(5, new OnlineSelect(), UI_HOME),
    PAIRS_OVERVIEW(6, new PairsOverview(), UI_HOME),
    PAIRS_SELECT_ROLE(5, new PairsSelectRole(), PAIRS_OVERVIEW),
    PAIRS_SELECT_GROUP(5, new PairsSelectGroup(), PAIRS_OVERVIEW),
    BOOST_OVERVIEW(4, new BoostOverview(), UI_HOME),
    BOOST_SELECT_BOOST_GROUP(5, new BoostSelectGroup(), BOOST_OVERVIEW),
    BOOST_SELECT_BADGE_GROUP(5, new BoostSelectBadgeGroup(), BOOST_OVERVIEW);


    private Page page;

    PageType(int rows, IPageContents contents, PageType previous) {
        // The empty title is a placeholder that init overwrites.
        this.page = new Page(this, rows, "", contents, previous);
    }

    public static void init() {
        // Both prefixes use the same color; only the bold or italic code differs.
        String strong = Chat.DARK_BUT_NOT_BLACK + "§l";
        String italic = Chat.DARK_BUT_NOT_BLACK + "§o";
        UI_HOME.page.setTitle(strong + "Discord" + italic + " - " + MenuMessage.LABEL_EDIT);
        VERIFIED_SELECT.page.setTitle(strong + MenuMessage.LABEL_VERIFIED_ROLE + italic + " - " + MenuMessage.LABEL_SELECT);
        ONLINE_SELECT.page.setTitle(strong + MenuMessage.LABEL_ONLINE_ROLE + italic + " - " + MenuMessage.LABEL_SELECT);
        PAIRS_OVERVIEW.page.setTitle(strong + MenuMessage.LABEL_GROUP_ROLE_PAIRS + italic + " - " + MenuMessage.LABEL_OVERVIEW);
        PAIRS_SELECT_ROLE.page.setTitle(strong + MenuMessage.LABEL_GROUP_ROLE_PAIRS + italic + " - " + MenuMessage.LABEL_SELECT);
        PAIRS_SELECT_GROUP.page.setTitle(strong + MenuMessage.LABEL_GROUP_ROLE_PAIRS + italic + " - " + MenuMessage.LABEL_SELECT);
        BOOST_OVERVIEW.page.setTitle(strong + MenuMessage.LABEL_BOOSTER_GROUPS + italic + " - " + MenuMessage.LABEL_OVERVIEW);
        BOOST_SELECT_BOOST_GROUP.page.setTitle(strong + MenuMessage.LABEL_BOOSTER_GROUPS + italic + " - " + MenuMessage.LABEL_SELECT);
        BOOST_SELECT_BADGE_GROUP.page.setTitle(strong + MenuMessage.LABEL_BOOSTER_GROUPS + italic + " - " + MenuMessage.LABEL_SELECT);
    }

    public static void reload() {
        // Titles are rebuilt from the current MenuMessage values.
        init();
    }

    public Page getPage() {
        return page;
    }

}
