/*
 * Identifies a Discord reaction either as a custom emote, by its numeric id, or as a Unicode
 * emoji, by its name, and converts it to a storage string. An instance is built from a live
 * reaction or from stored values. An instance with neither field set is invalid. equals lets a
 * stored id be compared directly with a ReactionEmote from a reaction event.
 */
package com.pritalor.discordlink.util.chat;

import net.dv8tion.jda.api.entities.MessageReaction;

public class EmoteId {

    private Long customId;
    private String emojiName;
    private String codePoints;

    public EmoteId(MessageReaction.ReactionEmote emote) {
        // Code points are copied only from a live emoji reaction; for other sources, getCodePoints
        // builds them from the name.
        if (emote.isEmoji()) {
            this.emojiName = emote.getName();
            this.codePoints = emote.getAsCodepoints();
        } else if (emote.isEmote()) {
            this.customId = emote.getEmote().getIdLong();
        }
    }

    public EmoteId() {
    }

    public EmoteId(Long customId) {
        this.customId = customId;
    }

    public EmoteId(String emojiName) {
        this.emojiName = emojiName;
    }

    public boolean isEmote() {
        return customId != null;
    }

    public boolean isEmoji() {
        return emojiName != null;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MessageReaction.ReactionEmote) {
            MessageReaction.ReactionEmote emote = (MessageReaction.ReactionEmote) o;
            if (emote.isEmoji() && isEmoji()) {
                return emojiName.equals(emote.getName());
            } else if (emote.isEmote() && isEmote()) {
                // customId is unboxed here, so this compares numeric values rather than
                // references.
                return customId == emote.getEmote().getIdLong();
            } else {
                // Mismatched kinds, or an invalid id, fall back to Object identity, which is false
                // for any other object.
                return super.equals(o);
            }
        } else if (o instanceof EmoteId) {
            EmoteId emoteId = (EmoteId) o;
            if (emoteId.isEmoji() && isEmoji()) {
                return emojiName.equals(emoteId.emojiName);
            } else if (emoteId.isEmote() && isEmote()) {
                return customId.equals(emoteId.customId);
            } else {
                return super.equals(o);
            }
        } else {
            return super.equals(o);
        }
    }

    public Long getCustomId() {
        return customId;
    }

    public String getEmojiName() {
        return emojiName;
    }

    /**
     * An emoji loaded from storage has only its name, so its code points are built from the name,
     * e.g. "✅" gives "U+2705".
     */
    public String getCodePoints() {
        if (codePoints == null && emojiName != null) {
            StringBuilder builder = new StringBuilder();
            emojiName.codePoints().forEach(codePoint -> builder.append("U+").append(Integer.toHexString(codePoint)));
            return builder.toString();
        }
        return codePoints;
    }

    public boolean isValid() {
        return isEmote() || isEmoji();
    }

    public String getStorageString() {
        if (isEmote()) {
            // The trailing 'l' marks a custom id, e.g. 1234 is stored as "1234l", while an emoji
            // is stored as its plain name.
            return customId.toString() + "l";
        } else if (isEmoji()) {
            return emojiName;
        } else {
            return "";
        }
    }

}
