package com.lorroza.android.squarespaceapi;

/**
 * The server refused the credentials: a two-factor code is needed, the session cookie is no longer
 * valid, or the password or email was wrong. For TWO_FACTOR the message is the server's exception
 * code.
 */
public class SquarespaceAuthException extends Exception {

    public enum Type {
        TWO_FACTOR,
        COOKIE,
        PASSWORD,
        EMAIL
    }

    private final Type type;

    public SquarespaceAuthException(Type type) {
        this.type = type;
    }

    public SquarespaceAuthException(Type type, String message) {
        super(message);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
