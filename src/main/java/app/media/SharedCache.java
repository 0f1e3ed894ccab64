/*
 * Process-wide holders: a volatile progress reporter reference and a concurrent map usable from
 * any thread.
 */
package app.media;

import app.catalog.ProgressReporter;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SharedCache {
    public static volatile ProgressReporter cfg;
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
}
