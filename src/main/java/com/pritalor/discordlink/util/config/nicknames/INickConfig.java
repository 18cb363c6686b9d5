package com.pritalor.discordlink.util.config.nicknames;

import com.pritalor.discordlink.nickname.NicknameMode;

/**
 * Platform-neutral view of the three nicknames.yml settings, read through NickConfig.
 */
public interface INickConfig {

    boolean isSyncNickname();

    NicknameMode getDefaultNickMode();

    boolean isAllowNickOptions();

}
