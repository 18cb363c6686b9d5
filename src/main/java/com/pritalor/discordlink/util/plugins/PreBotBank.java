/*
 * Forwards the enabled check to BotBank's static isEnabled method.
 */
package com.pritalor.discordlink.util.plugins;

import com.pritalor.botbank.BotBank;

public class PreBotBank {

    public static boolean isEnabled(){
        return BotBank.isEnabled();
    }

}
