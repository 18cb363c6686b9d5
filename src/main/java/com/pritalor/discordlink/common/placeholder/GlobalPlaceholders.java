/*
 * Carries the online count and member count between processes. write and extract encode them as
 * two ints in the same order.
 */
package com.pritalor.discordlink.common.placeholder;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;

public class GlobalPlaceholders {

    private int onlineCount;
    private int memberCount;

    public GlobalPlaceholders(int onlineCount, int memberCount) {
        this.onlineCount = onlineCount;
        this.memberCount = memberCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    /**
     * Writes online then member count (8 bytes), and returns the same output so calls can be
     * chained.
     */
    public ByteArrayDataOutput write(ByteArrayDataOutput out) {
        out.writeInt(onlineCount);
        out.writeInt(memberCount);
        return out;
    }

    /**
     * Reads in the order write used. Any exception, such as input shorter than 8 bytes, gives null
     * rather than partial data.
     */
    public static GlobalPlaceholders extract(ByteArrayDataInput in) {
        try {
            int onlineCount = in.readInt();
            int memberCount = in.readInt();
            return new GlobalPlaceholders(onlineCount, memberCount);
        } catch (Exception e) {
            return null;
        }
    }

}
