/*
 * Pairs an application version with its parsed version scripts and caches the highest script
 * version.
 */
package org.alnovel.db;

import java.util.SortedMap;
import java.util.TreeSet;

public class VersionScripts {

    private String appVersion;
    private SortedMap<Integer, VersionScript> scripts;
    private int lastDbVersion;

    public VersionScripts(final String appVersion, final SortedMap<Integer, VersionScript> scripts) {
        super();
        this.appVersion = appVersion;
        this.scripts = scripts;
        // The TreeSet sorts keys ascending, whatever the map's comparator, so last() is the
        // highest version: {3, 2, 1} gives 3; an empty map throws NoSuchElementException.
        lastDbVersion = new TreeSet<>(scripts.keySet()).last();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getLastDbVersion() {
        return lastDbVersion;
    }

    public SortedMap<Integer, VersionScript> getScripts() {
        return scripts;
    }

}
