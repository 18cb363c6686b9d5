// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import java.awt.Color;
import java.time.OffsetDateTime;
import java.util.List;

import standin.discord.Discord;

/** A built embed; made by EmbedBuilder. */
public class MessageEmbed {

    private final String url;
    private final String title;
    private final String description;
    private final int color;
    private final OffsetDateTime timestamp;
    private final AuthorInfo author;
    private final ImageInfo image;
    private final Thumbnail thumbnail;
    private final Footer footer;
    private final List<Field> fields;

    public MessageEmbed(String url, String title, String description, OffsetDateTime timestamp, int color,
                        Thumbnail thumbnail, AuthorInfo author, Footer footer, ImageInfo image, List<Field> fields) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.timestamp = timestamp;
        this.color = color;
        this.thumbnail = thumbnail;
        this.author = author;
        this.footer = footer;
        this.image = image;
        this.fields = fields == null ? List.of() : List.copyOf(fields);
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public OffsetDateTime getTimestamp() {
        return timestamp;
    }

    /** Null when no colour was set. */
    public Color getColor() {
        return color == Role.DEFAULT_COLOR_RAW ? null : new Color(color);
    }

    public int getColorRaw() {
        return color;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public AuthorInfo getAuthor() {
        return author;
    }

    public Footer getFooter() {
        return footer;
    }

    public ImageInfo getImage() {
        return image;
    }

    public List<Field> getFields() {
        return fields;
    }

    /**
     * Unlike JDA, whose isEmpty also needs the colour to be unset, this stub ignores the colour,
     * so an embed with only a colour counts as empty here.
     */
    public boolean isEmpty() {
        return title == null && description == null && fields.isEmpty() && author == null
                && image == null && thumbnail == null && footer == null && timestamp == null;
    }

    @Override
    public String toString() {
        return Discord.describe(this);
    }

    public static class Field {
        private final String name;
        private final String value;
        private final boolean inline;

        /**
         * JDA's public Field constructor rejects a null name or value, and over-long ones, with
         * IllegalArgumentException; this stub stores whatever it is given unchecked.
         */
        public Field(String name, String value, boolean inline) {
            this.name = name;
            this.value = value;
            this.inline = inline;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isInline() {
            return inline;
        }
    }

    public static class AuthorInfo {
        private final String name;
        private final String url;
        private final String iconUrl;

        public AuthorInfo(String name, String url, String iconUrl) {
            this.name = name;
            this.url = url;
            this.iconUrl = iconUrl;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }

    public static class ImageInfo {
        private final String url;

        public ImageInfo(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Thumbnail {
        private final String url;

        public Thumbnail(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Footer {
        private final String text;
        private final String iconUrl;

        public Footer(String text, String iconUrl) {
            this.text = text;
            this.iconUrl = iconUrl;
        }

        public String getText() {
            return text;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
