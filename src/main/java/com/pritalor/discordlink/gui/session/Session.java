package com.pritalor.discordlink.gui.session;

import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.MenuUtil;
import com.pritalor.discordlink.gui.X.XGlass;
import com.pritalor.discordlink.gui.X.XMaterial;
import com.pritalor.discordlink.gui.manager.MenuMessage;
import com.pritalor.discordlink.gui.page.IPageContents;
import com.pritalor.discordlink.gui.page.Page;
import com.pritalor.discordlink.gui.page.PageType;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * One player's walk through the menu pages. Every page opens as a new inventory framed in the
 * theme colour, with the back button in the top left corner when the page has a previous one.
 */
public class Session {

    public static final int BACK_SLOT = 0;

    private Player player;
    private Page current;
    private Inventory menu;
    private XGlass theme = XGlass.BLACK;

    private int pageOffsetX = 0;
    private int pageOffsetY = 0;

    /**
     * True while the next page replaces the open one, so the close of the old one is not taken
     * as the player leaving.
     */
    private boolean changingPage = false;
    private boolean ended = false;

    public Session(Page page, Player player) {
        this.current = page;
        this.player = player;
    }

    public void start() {
        open();
    }

    /**
     * Called by LiveSessions.end once the session is removed and the inventory closed; later sync
     * callbacks then find the session invalid.
     */
    public void onEnd() {
        ended = true;
    }

    public void transition(PageType pageType) {
        MenuUtil.playClickSound(player);
        transitionSilent(pageType);
    }

    /**
     * Opens the page at its start: both scroll offsets go back to 0.
     */
    public void transitionSilent(PageType pageType) {
        current = pageType.getPage();
        pageOffsetX = 0;
        pageOffsetY = 0;
        open();
    }

    private void open() {
        Inventory newMenu = Bukkit.createInventory(null, current.getRows() * 9, current.getTitle());
        for (int slot = 0; slot < newMenu.getSize(); slot++) {
            newMenu.setItem(slot, theme.getBlankPane());
        }
        if (current.getPrevious() != null) {
            newMenu.setItem(BACK_SLOT, Icons.createIcon(XMaterial.OAK_DOOR.parseMaterial(), MenuMessage.ICON_BACK.toString()));
        }
        current.getContents().populate(newMenu, this);
        menu = newMenu;
        changingPage = true;
        player.openInventory(newMenu);
        changingPage = false;
    }

    /**
     * True while the session is live and showing that page.
     */
    public boolean isValid(PageType pageType) {
        return !ended && current.getType() == pageType;
    }

    public int getPageOffsetX() {
        return pageOffsetX;
    }

    public int getPageOffsetY() {
        return pageOffsetY;
    }

    /**
     * Scrolling stops at offset 0; the other way it has no end, and the page draws filler past
     * its last entry.
     */
    public void scrollLeft(IPageContents contents, Inventory menu) {
        if (pageOffsetX > 0) {
            pageOffsetX--;
            scrolled(contents, menu);
        }
    }

    public void scrollRight(IPageContents contents, Inventory menu) {
        pageOffsetX++;
        scrolled(contents, menu);
    }

    public void scrollUp(IPageContents contents, Inventory menu) {
        if (pageOffsetY > 0) {
            pageOffsetY--;
            scrolled(contents, menu);
        }
    }

    public void scrollDown(IPageContents contents, Inventory menu) {
        pageOffsetY++;
        scrolled(contents, menu);
    }

    private void scrolled(IPageContents contents, Inventory menu) {
        MenuUtil.playClickSound(player);
        contents.populate(menu, this);
    }

    /**
     * The colour of the frame around the pages opened from now on.
     */
    public void setTheme(XGlass theme) {
        this.theme = theme;
    }

    public Page getCurrent() {
        return current;
    }

    public Inventory getMenu() {
        return menu;
    }

    public boolean isChangingPage() {
        return changingPage;
    }

}
