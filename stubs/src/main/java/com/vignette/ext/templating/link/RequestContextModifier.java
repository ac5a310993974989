// Stand-in for the host API, written from this project's callers.
package com.vignette.ext.templating.link;

import com.vignette.ext.templating.util.RequestContext;

/** Adjusts a request context before a page is rendered. */
public interface RequestContextModifier {
    void populate(RequestContext rc);
}
