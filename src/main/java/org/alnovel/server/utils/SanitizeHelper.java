package org.alnovel.server.utils;

import org.apache.commons.lang3.StringUtils;

public class SanitizeHelper {
    /**
     * Replaces all occurrences of the character <b>'<'</b> in the <code>string</code> parameter by the <b>'<
     * '</b>. If <code>string</code> is non-null, it peforms the search/replace in a copy of the original. Otherwise,
     * returns the value as is.
     * <p/>
     * This prevents the value from being interpreted in the HTML as a markup element
     */
    public static String escapeTags(final String string) {
        // A space after each '<' keeps a tag name from following it directly; null input returns
        // null.
        return StringUtils.replace(string, "<", "< ");
    }

}
