// Stand-in for the host API, written from this project's callers.
package com.vignette.authz.client;

import com.vignette.as.client.javabean.Repository;

import java.io.Serializable;

/** A user's authorisation record, also used as a search filter (unset fields match anything). */
public class AuthzUserBundle implements Serializable {
    private String id, firstName, lastName;

    public AuthzUserBundle() {
    }

    public AuthzUserBundle(Repository.Account a) {
        id = a.name;
        firstName = a.firstName;
        lastName = a.lastName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
