// Stand-in for the host API, written from this project's callers.
package com.epicentric.user;

import com.vignette.as.client.javabean.Repository;

/** Finds portal users. */
public class UserManager {
    public static UserManager getInstance() {
        return new UserManager();
    }

    /** The user whose property (only "logon", the login name, is known) has that value. */
    public User getUser(String property, String value) throws UserManagerException {
        Repository.Account a = "logon".equals(property) ? Repository.get().user(value) : null;
        if (a == null)
            throw new UserManagerException("No user with " + property + " " + value);
        return new User(a);
    }

    /** Raised when a user can't be found. */
    public static class UserManagerException extends Exception {
        public UserManagerException(String msg) {
            super(msg);
        }
    }
}
