package com.pritalor.discordlink.gui.page;

/**
 * One menu page: its size, title, what it shows and the page its back button leads to (null on
 * the home page, which then has no back button).
 */
public class Page {

    private PageType type;
    private int rows;
    private String title;
    private IPageContents contents;
    private PageType previous;

    public Page(PageType type, int rows, String title, IPageContents contents, PageType previous) {
        this.type = type;
        this.rows = rows;
        this.title = title;
        this.contents = contents;
        this.previous = previous;
    }

    public PageType getType() {
        return type;
    }

    public int getRows() {
        return rows;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Takes effect the next time the page is opened.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public IPageContents getContents() {
        return contents;
    }

    public PageType getPrevious() {
        return previous;
    }

}
