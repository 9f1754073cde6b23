/*
 * Groups an account, a Site and credentials for one user. Both constructors leave credentials
 * null.
 */
package com.lorroza.android.coverpages.db.model;

import com.lorroza.android.coverpages.business.Credentials;
import com.lorroza.android.squarespaceapi.Site;

public class Profile {

    /**
     * Static, so a single token is shared by all Profile instances rather than stored per profile.
     */
    public static String authToken;
    public SquarespaceAccount squarespaceAccount;
    public Site site;
    public Credentials credentials;



    public Profile() {
    }

    public Profile(SquarespaceAccount squarespaceAccount, Site site) {
        this.squarespaceAccount = squarespaceAccount;
        this.site = site;
    }

}
