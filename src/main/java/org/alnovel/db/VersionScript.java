/*
 * Parses a migration script stream into one VersionScript per "VERSION n [ALIAS x]" header. Each
 * entry holds the non-blank, non-comment lines up to the next header, and the map lists the newest
 * version first.
 */
package org.alnovel.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.ComparatorUtils;
import org.alnovel.utils.StringHelper;

public class VersionScript {
    /**
     * Example: "VERSION 12 ALIAS 1.4.0;" gives group 1 "12" and group 4 "1.4.0"; the keywords are
     * case-sensitive, and the alias class also accepts '.', '|' and word characters.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("^\\s*VERSION\\s+(\\d+)\\s*((ALIAS\\s+)([\\.|\\w]+))?\\s*\\;?\\s*$");
    /**
     * Group 3 is the "ALIAS " keyword; group 4 holds the alias value.
     */
    private static final int ALIAS_VERSION = 4;
    /**
     * Only whole lines whose first non-blank character is '#' count as comments.
     */
    private static final Pattern COMMENT_PATTERN = Pattern.compile("^\\s*#");

    public static SortedMap<Integer, VersionScript> readScripts(final InputStream stream) throws IOException {
        try (final BufferedReader in = new BufferedReader(new InputStreamReader(stream))) {
            // -1 means no header has been seen; any lines before the first VERSION header are
            // discarded.
            int currentVersion = -1;
            String alias = null;
            // Reversed natural order, so firstKey() is the highest version.
            final SortedMap<Integer, VersionScript> scripts = new TreeMap<>(ComparatorUtils.<Integer>naturalComparator().reversed());
            String line;
            final StringBuilder currentScript = new StringBuilder();
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || COMMENT_PATTERN.matcher(line).find()) {
                    // Skip comments and empty lines
                    continue;
                }
                final Matcher m = VERSION_PATTERN.matcher(line);
                // A new header closes the previous block; a repeated version number replaces the
                // earlier entry.
                if (m.find()) {
                    final boolean first = currentVersion == -1;
                    final int version = Integer.parseInt(m.group(1));
                    if (!first) {
                        final VersionScript verScript = new VersionScript(currentVersion, alias, currentScript.toString());
                        scripts.put(Integer.valueOf(currentVersion), verScript);
                        currentScript.setLength(0);
                    }
                    currentVersion = version;
                    alias = m.group(ALIAS_VERSION);
                } else if (currentVersion >= 0) {
                    // This is a script line
                    currentScript.append(line).append('\n');
                }
            }
            // Stores the last block; input with no header gives an empty map.
            if (currentVersion >= 0) {
                final VersionScript verScript = new VersionScript(currentVersion, alias, currentScript.toString());
                scripts.put(Integer.valueOf(currentVersion), verScript);
            }
            return Collections.unmodifiableSortedMap(scripts);
        }
    }

    private final int version;
    private final String alias;
    private final String script;

    public VersionScript(final int version, final String alias, final String script) {
        super();
        this.version = version;
        this.alias = alias;
        this.script = script;
    }

    public String getAlias() {
        return alias;
    }

    public String getScript() {
        return script;
    }

    public int getVersion() {
        return version;
    }

    /**
     * True for a non-blank alias, even if script lines follow the header.
     */
    public boolean isAlias() {
        return StringHelper.isNotBlank(alias);
    }

    /**
     * When an alias is set, only the header is printed and the script is left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("VERSION ").append(version);
        if (alias != null) {
            sb.append(" ALIAS ").append(alias);
        } else if (script != null) {
            sb.append('\n').append(script);
        }
        return sb.toString();
    }
}
