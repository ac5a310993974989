// Stand-in for the host API, written from this project's callers.
package com.epicentric.user;

import com.vignette.as.client.javabean.Repository;

/** A portal user: a user of the data file. */
public class User {
    final Repository.Account account;

    User(Repository.Account account) {
        this.account = account;
    }

    /** The account behind the user (its locale is the user's locale). */
    public Repository.Account getAccount() {
        return account;
    }

    /** First and last name, or the login name when neither is given. */
    public String getDisplayName() {
        String n = ((account.firstName == null ? "" : account.firstName) + " " + (account.lastName == null ? "" : account.lastName)).trim();
        return n.isEmpty() ? account.name : n;
    }

    public boolean isGuestUser() {
        return account.guest;
    }

    public String toString() {
        return account.name;
    }
}
