/*
 * Session used by the editor menu: it opens on the UI_HOME page with the blue glass theme. It
 * carries the group-role pair being edited between pages, which PairsSelectRole reads and changes.
 */
package com.pritalor.discordlink.gui.session;

import com.pritalor.discordlink.common.pair.GroupRolePair;
import com.pritalor.discordlink.gui.X.XGlass;
import com.pritalor.discordlink.gui.page.PageType;

import org.bukkit.entity.Player;

public class EditSession extends Session {

    // data
    private  GroupRolePair currentPair;
    /**
     * Plain int, 0 until setCurrentBadge is called.
     */
    private int currentBadge;

    // constructor
    public EditSession(Player player) {
        super(PageType.UI_HOME.getPage(), player);
        setTheme(XGlass.BLUE);
    }

    public void setCurrentBadge(int currentBadge) {
        this.currentBadge = currentBadge;
    }

    public int getCurrentBadge() {
        return currentBadge;
    }

    public void setCurrentPair(GroupRolePair currentPair) {
        this.currentPair = currentPair;
    }

    public GroupRolePair getCurrentPair() {
        return currentPair;
    }

}
