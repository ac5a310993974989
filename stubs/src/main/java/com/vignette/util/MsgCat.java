// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** A message catalogue over a resource bundle of MessageFormat patterns; unknown keys give the key itself. */
public class MsgCat {
    private final String bundleName;

    protected MsgCat(int productId, String bundleName, int packageId) {
        this.bundleName = bundleName;
    }

    public MsgObject getMO(ClassLoader loader, String key, Object[] params) {
        String text;
        try {
            text = MessageFormat.format(ResourceBundle.getBundle(bundleName, java.util.Locale.getDefault(), loader).getString(key),
                    params == null ? new Object[0] : params);
        } catch (MissingResourceException e) {
            text = key;
        }
        return new MsgObject(text);
    }
}
