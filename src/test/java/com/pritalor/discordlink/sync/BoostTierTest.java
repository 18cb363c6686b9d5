/*
 * Checks Boost.getTier at the month boundaries, starting on 31 January, from tier 1 up to the top
 * tier 9.
 */
package com.pritalor.discordlink.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pritalor.discordlink.boost.Boost;

import java.time.OffsetDateTime;

import org.junit.jupiter.api.Test;

/**
 * Badge tiers change at 2, 3, 6, 9, 12, 15, 18 and 24 whole months of boosting.
 */
class BoostTierTest {

    @Test
    void tiersChangeAtWholeMonths() {
        OffsetDateTime since = OffsetDateTime.parse("2020-01-31T12:00:00Z");
        assertEquals(1, Boost.getTier(since, since));
        // One second before two whole months the tier is still 1. At exactly two months it becomes
        // 2.
        assertEquals(1, Boost.getTier(since, since.plusMonths(2).minusSeconds(1)));
        assertEquals(2, Boost.getTier(since, since.plusMonths(2)));
        assertEquals(4, Boost.getTier(since, since.plusMonths(6)));
        // One day short of 24 months gives tier 8; the full 24 months gives 9.
        assertEquals(8, Boost.getTier(since, since.plusMonths(24).minusDays(1)));
        assertEquals(9, Boost.getTier(since, since.plusMonths(24)));
        // Ten years still gives 9, so the tier stops rising there.
        assertEquals(9, Boost.getTier(since, since.plusYears(10)));
    }

}
