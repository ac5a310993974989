/*
 * Checks GCC_VCMLogin.getCmslogin with connection properties built by props. A good login returns
 * a non-null result and makes that user current. A bad password throws ApplicationException
 * wrapping FailedLoginException and leaves the current user unchanged. The repository data is
 * loaded once for the class before any login.
 */
package com.brirono.gcc.vcm.login;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.ApplicationException;
import com.brirono.gcc.taxonomy.util.UserGroupUtils;
import com.vignette.as.client.javabean.Repository;
import java.util.Properties;
import javax.security.auth.login.FailedLoginException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GCC_VCMLoginTest {

    @BeforeAll
    static void repositori() throws Exception {
        // The reset makes the repository reload from the taxonomyutil data file just named.
        System.setProperty("vignette.repository", new java.io.File(GCC_VCMLoginTest.class.getResource("/taxonomyutil/repository.xml").toURI()).getPath());
        Repository.reset();
    }

    /**
     * The factory, host, port and protocol are fixed; only the user and password change between
     * calls.
     */
    static Properties props(String user, String password) {
        Properties p = new Properties();
        p.setProperty(GCC_VCMLogin.FACTORY, "weblogic.jndi.WLInitialContextFactory");
        p.setProperty(GCC_VCMLogin.HOST, "127.0.0.1");
        p.setProperty(GCC_VCMLogin.PORT, "7001");
        p.setProperty(GCC_VCMLogin.PROTOCOL, "t3");
        p.setProperty(GCC_VCMLogin.USER, user);
        p.setProperty(GCC_VCMLogin.PASSWORD, password);
        return p;
    }

    @Test
    void login() throws Exception {
        assertNotNull(GCC_VCMLogin.getCmslogin(props("joan", "pw")));
        assertEquals("joan", UserGroupUtils.getCurrentUser());
        ApplicationException e = assertThrows(ApplicationException.class, () -> GCC_VCMLogin.getCmslogin(props("pere", "mal")));
        assertInstanceOf(FailedLoginException.class, e.getCause());
        // The failed login did not replace the user set by the good one.
        assertEquals("joan", UserGroupUtils.getCurrentUser());
    }
}
