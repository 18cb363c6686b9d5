// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api;

import java.awt.Color;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.List;

import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.entities.Role;

/** Builds a MessageEmbed. */
public class EmbedBuilder {

    private String url;
    private String title;
    private StringBuilder description = new StringBuilder();
    private int color = Role.DEFAULT_COLOR_RAW;
    private OffsetDateTime timestamp;
    private MessageEmbed.AuthorInfo author;
    private MessageEmbed.ImageInfo image;
    private MessageEmbed.Thumbnail thumbnail;
    private MessageEmbed.Footer footer;
    private final List<MessageEmbed.Field> fields = new ArrayList<>();

    public EmbedBuilder() {
    }

    public EmbedBuilder(MessageEmbed embed) {
        if (embed != null) {
            url = embed.getUrl();
            title = embed.getTitle();
            if (embed.getDescription() != null) {
                description.append(embed.getDescription());
            }
            color = embed.getColorRaw();
            timestamp = embed.getTimestamp();
            author = embed.getAuthor();
            image = embed.getImage();
            thumbnail = embed.getThumbnail();
            footer = embed.getFooter();
            fields.addAll(embed.getFields());
        }
    }

    public MessageEmbed build() {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot build an empty embed!");
        }
        // Only the description length is checked here; JDA's build also throws
        // IllegalStateException when the whole embed is over 6000 characters.
        if (description.length() > 2048) {
            throw new IllegalStateException("Description is longer than 2048 characters");
        }
        return new MessageEmbed(url, title, description.length() == 0 ? null : description.toString(), timestamp,
                color, thumbnail, author, footer, image, fields);
    }

    public EmbedBuilder clear() {
        url = null;
        title = null;
        description = new StringBuilder();
        color = Role.DEFAULT_COLOR_RAW;
        timestamp = null;
        author = null;
        image = null;
        thumbnail = null;
        footer = null;
        fields.clear();
        return this;
    }

    public boolean isEmpty() {
        return title == null && description.length() == 0 && fields.isEmpty() && author == null
                && image == null && thumbnail == null && footer == null && timestamp == null;
    }

    public EmbedBuilder setTitle(String title) {
        return setTitle(title, null);
    }

    public EmbedBuilder setTitle(String title, String url) {
        if (title == null) {
            this.title = null;
            this.url = null;
        } else {
            if (title.isEmpty() || title.length() > 256) {
                throw new IllegalArgumentException("Title must be 1 to 256 characters long");
            }
            this.title = title;
            // The URL is stored unchecked; JDA throws IllegalArgumentException for a URL that is
            // not an http, https or attachment link.
            this.url = url;
        }
        return this;
    }

    public EmbedBuilder setDescription(CharSequence description) {
        this.description = new StringBuilder(description == null ? "" : description);
        return this;
    }

    public EmbedBuilder appendDescription(CharSequence description) {
        // A null argument appends the text "null", and nothing limits the length until build; JDA
        // rejects null and throws IllegalArgumentException as soon as the description would pass
        // 2048 characters.
        this.description.append(description);
        return this;
    }

    public EmbedBuilder setColor(Color color) {
        this.color = color == null ? Role.DEFAULT_COLOR_RAW : color.getRGB() & 0xFFFFFF;
        return this;
    }

    public EmbedBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public EmbedBuilder setTimestamp(TemporalAccessor temporal) {
        if (temporal == null) {
            this.timestamp = null;
        } else if (temporal instanceof OffsetDateTime) {
            this.timestamp = (OffsetDateTime) temporal;
        } else {
            this.timestamp = OffsetDateTime.ofInstant(java.time.Instant.from(temporal), ZoneOffset.UTC);
        }
        return this;
    }

    public EmbedBuilder setAuthor(String name) {
        return setAuthor(name, null, null);
    }

    public EmbedBuilder setAuthor(String name, String url) {
        return setAuthor(name, url, null);
    }

    public EmbedBuilder setAuthor(String name, String url, String iconUrl) {
        // The name and both URLs go in unchecked; JDA limits the author name to 256 characters and
        // checks both URLs.
        this.author = name == null ? null : new MessageEmbed.AuthorInfo(name, url, iconUrl);
        return this;
    }

    public EmbedBuilder setImage(String url) {
        this.image = url == null ? null : new MessageEmbed.ImageInfo(url);
        return this;
    }

    public EmbedBuilder setThumbnail(String url) {
        this.thumbnail = url == null ? null : new MessageEmbed.Thumbnail(url);
        return this;
    }

    public EmbedBuilder setFooter(String text) {
        return setFooter(text, null);
    }

    public EmbedBuilder setFooter(String text, String iconUrl) {
        this.footer = text == null ? null : new MessageEmbed.Footer(text, iconUrl);
        return this;
    }

    public EmbedBuilder addField(String name, String value, boolean inline) {
        if (name == null && value == null) {
            return this;
        }
        if (name == null || value == null) {
            throw new IllegalArgumentException("Both name and value must be set");
        }
        if (fields.size() >= 25) {
            throw new IllegalArgumentException("An embed may have at most 25 fields");
        }
        fields.add(new MessageEmbed.Field(name, value, inline));
        return this;
    }

    public EmbedBuilder addField(MessageEmbed.Field field) {
        if (field != null) {
            fields.add(field);
        }
        return this;
    }

    public EmbedBuilder addBlankField(boolean inline) {
        fields.add(new MessageEmbed.Field("\u200E", "\u200E", inline));
        return this;
    }

    public EmbedBuilder clearFields() {
        fields.clear();
        return this;
    }

    public List<MessageEmbed.Field> getFields() {
        return fields;
    }
}
