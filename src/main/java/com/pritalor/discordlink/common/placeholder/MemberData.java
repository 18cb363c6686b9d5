/*
 * Holds a Discord member's id, tag, nickname, name, mention text and colour for placeholder use.
 * write encodes these fields in a fixed order as a long, five UTF strings and a hex colour.
 * extract decodes them in that same order, so the two methods must change together.
 */
package com.pritalor.discordlink.common.placeholder;

import com.pritalor.discordlink.common.util.ColorUtil;
import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;

import java.awt.Color;

public class MemberData {

    private long id;
    private String tag;
    private String nick;
    private String name;

    private String mention;
    private Color color;

    public MemberData(long id, String tag, String nick, String name, String mention, Color color) {
        this.id = id;
        this.tag = tag;
        this.nick = nick;
        this.name = name;
        this.mention = mention;
        this.color = color;
    }

    public long getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getNick() {
        return nick;
    }

    public String getName() {
        return name;
    }

    public String getMention() {
        return mention;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Field order here must match extract: id, tag, nick, name, mention, then the colour as hex
     * text from ColorUtil.
     */
    public ByteArrayDataOutput write(ByteArrayDataOutput out) {
        out.writeLong(id);
        out.writeUTF(tag);
        out.writeUTF(nick);
        out.writeUTF(name);
        out.writeUTF(mention);
        out.writeUTF(ColorUtil.colorToHex(color));
        return out;
    }

    public static MemberData extract(ByteArrayDataInput in) {
        try {
            long id = in.readLong();
            String tag = in.readUTF();
            String nick = in.readUTF();
            String name = in.readUTF();
            String mention = in.readUTF();
            // extract prepends "#" to the text read before calling Color.decode.
            Color color = Color.decode("#" + in.readUTF());
            return new MemberData(id, tag, nick, name, mention, color);
        } catch (Exception e) {
            return null;
        }
    }

}
