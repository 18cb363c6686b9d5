package com.pritalor.discordlink.common.chat;

/**
 * Arrow glyphs for pair directions. Legacy servers get the simpler arrows their font draws.
 */
public enum Symbol {

    UP("⬆", "↑"),
    DOWN("⬇", "↓");

    private String symbol;
    private String legacySymbol;

    Symbol(String symbol, String legacySymbol) {
        this.symbol = symbol;
        this.legacySymbol = legacySymbol;
    }

    public String getSymbol(boolean legacy) {
        return legacy ? legacySymbol : symbol;
    }

}
