// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.requests;

/** The Discord error codes the in-memory Discord answers with. */
public enum ErrorResponse {
    UNKNOWN_CHANNEL(10003, "Unknown Channel"),
    UNKNOWN_MEMBER(10007, "Unknown Member"),
    UNKNOWN_MESSAGE(10008, "Unknown Message"),
    UNKNOWN_ROLE(10011, "Unknown Role"),
    UNKNOWN_EMOJI(10014, "Unknown Emoji"),
    UNKNOWN_USER(10013, "Unknown User"),
    CANNOT_SEND_TO_USER(50007, "Cannot send messages to this user"),
    MISSING_PERMISSIONS(50013, "Missing Permissions");

    private final int code;
    private final String meaning;

    ErrorResponse(int code, String meaning) {
        this.code = code;
        this.meaning = meaning;
    }

    public int getCode() {
        return code;
    }

    public String getMeaning() {
        return meaning;
    }
}
