package com.pritalor.discordlink.boost;

import com.pritalor.discordlink.util.DiscordUtil;

import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;

import net.dv8tion.jda.api.entities.Member;

/**
 * Boost state of guild members, read from the member's boost time.
 */
public class Boost {

    /**
     * Months of boosting at which Discord's booster badges change, tier 1 to 9. Discord shows the
     * first badge as soon as a member boosts, so tier 1 starts at the boost itself.
     */
    private static final int[] BADGE_MONTHS = {1, 2, 3, 6, 9, 12, 15, 18, 24};

    /**
     * False for an id that is not a member of the guild.
     */
    public static boolean isBooster(long discordId) {
        return getTimeBoosted(discordId) != null;
    }

    /**
     * The badge tier (1 to 9) of a booster, or null when the member does not boost.
     */
    public static Integer getTier(long discordId) {
        OffsetDateTime timeBoosted = getTimeBoosted(discordId);
        return timeBoosted != null ? getTier(timeBoosted, OffsetDateTime.now()) : null;
    }

    /**
     * Counts whole calendar months, e.g. boosting since 10 January gives tier 2 from 10 March on.
     */
    public static int getTier(OffsetDateTime timeBoosted, OffsetDateTime now) {
        long months = ChronoUnit.MONTHS.between(timeBoosted, now);
        int tier = 1;
        for (int i = 1; i < BADGE_MONTHS.length; i++) {
            if (months >= BADGE_MONTHS[i]) {
                tier = i + 1;
            }
        }
        return tier;
    }

    private static OffsetDateTime getTimeBoosted(long discordId) {
        Member member = DiscordUtil.getMember(discordId);
        return member != null ? member.getTimeBoosted() : null;
    }

}
