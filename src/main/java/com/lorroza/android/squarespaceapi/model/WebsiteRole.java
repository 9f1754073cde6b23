/*
 * Maps each website role to a fixed integer code; the codes skip 5, so from MODERATOR onward a
 * role's code no longer equals its ordinal plus one.
 */
package com.lorroza.android.squarespaceapi.model;

public enum WebsiteRole {

    ADMIN(1),

    BILLING(2),

    REPORTING(3),

    EDITOR(4),

    MODERATOR(6),

    COMMENTER(7),

    STORE_MANAGER(8);

    private final int role;

    WebsiteRole(int role) {
        this.role = role;
    }

    public int getRole() {
        return role;
    }
}
