package com.cmcm.cloud.config;

/**
 * The isValid and isLogin flags read back from a saved SimplePreferences file.
 */
public class ParseResult {
    public final boolean valid;
    public final boolean login;

    public ParseResult(boolean valid, boolean login) {
        this.valid = valid;
        this.login = login;
    }
}
