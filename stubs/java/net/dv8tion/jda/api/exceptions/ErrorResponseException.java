// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.exceptions;

import net.dv8tion.jda.api.requests.ErrorResponse;

/** Discord answered a request with an error. */
public class ErrorResponseException extends RuntimeException {

    private final ErrorResponse errorResponse;

    public ErrorResponseException(ErrorResponse errorResponse) {
        super(errorResponse.getCode() + ": " + errorResponse.getMeaning());
        this.errorResponse = errorResponse;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public int getErrorCode() {
        return errorResponse.getCode();
    }

    public String getMeaning() {
        return errorResponse.getMeaning();
    }
}
