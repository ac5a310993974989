// Stand-in for the host API, written from this project's callers.
package com.vignette.as.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

import org.h2.jdbcx.JdbcDataSource;

/**
 * The JNDI context of the host, named in jndi.properties: looking up "java:comp/env/jdbc/NAME",
 * "vignette.jdbc.NAME" or "NAME" gives a DataSource of the data file's JDBC resource NAME. It does
 * nothing else.
 */
public class JdbcContextFactory implements InitialContextFactory {
    public Context getInitialContext(Hashtable<?, ?> env) {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
                        if (m.getName().equals("close"))
                            return null;
                        if (!m.getName().equals("lookup"))
                            throw new OperationNotSupportedException(m.getName());
                        String name = String.valueOf(args[0]);
                        int i = Math.max(name.lastIndexOf("jdbc/"), name.lastIndexOf("jdbc."));
                        if (i >= 0)
                            name = name.substring(i + 5);
                        String[] r;
                        try {
                            r = ConfigUtil.getJDBCResource(name);
                        } catch (Exception e) {
                            throw new NameNotFoundException(String.valueOf(args[0]));
                        }
                        JdbcDataSource ds = new JdbcDataSource();
                        ds.setURL(r[0]);
                        ds.setUser(r[1] == null ? "" : r[1]);
                        ds.setPassword(r[2] == null ? "" : r[2]);
                        return ds;
                    }
                });
    }
}
