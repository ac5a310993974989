// Stand-in for the host API, written from this project's callers.
package com.epicentric.common.website;

import com.epicentric.user.User;

import java.util.Locale;

/** A portal user's locale, kept with the user's account. */
public class I18nUtils {
    public static Locale getUserLocale(User user) {
        String l = user.getAccount().locale;
        return l == null ? null : new Locale(l.split("_")[0], l.contains("_") ? l.split("_")[1] : "");
    }

    public static void setUserLocale(User user, Locale locale) {
        user.getAccount().locale = locale == null ? null : locale.toString();
    }
}
