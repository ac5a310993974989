// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

/** A query over channels. */
public class ChannelDBQuery extends ManagedObjectDBQuery {
}
