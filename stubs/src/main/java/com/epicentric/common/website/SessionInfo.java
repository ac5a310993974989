// Stand-in for the host API, written from this project's callers.
package com.epicentric.common.website;

import com.epicentric.user.User;

import java.io.Serializable;

/** The portal's session data: the session's user. */
public class SessionInfo implements Serializable {
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
