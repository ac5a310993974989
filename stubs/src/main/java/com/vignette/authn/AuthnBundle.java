// Stand-in for the host API, written from this project's callers.
package com.vignette.authn;

import java.io.Serializable;

/** The credentials and connection settings of a sign-in. */
public class AuthnBundle implements Serializable {
    private String factory, authType, host, protocol, port, username, password;
    private boolean enableSSL;

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setEnableSSL(boolean enableSSL) {
        this.enableSSL = enableSSL;
    }
}
