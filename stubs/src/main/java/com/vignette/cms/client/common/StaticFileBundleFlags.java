// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.common;

/** Which fields of a static file bundle to fill. */
public class StaticFileBundleFlags extends ProjectItemBundleFlags {
}
