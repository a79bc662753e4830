package org.alnovel.server.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper methods for processing the variables of messages.
 */
public final class MessageProcessingHelper {

    /**
     * A date variable: a date pattern between # signs, such as #yyyy# or #MM#
     */
    public static final Pattern DATE_VARIABLE = Pattern.compile("#([GyYMLwWDdFEuaHkKhmsSzZX'. /:-]+)#");

    private MessageProcessingHelper() {
    }

    /**
     * Replaces the date variables in the text, such as #yyyy#, by the date formatted with their
     * pattern. A null text gives an empty string.
     */
    public static String processDate(final String text, final Date date) {
        if (text == null) {
            return "";
        }
        final Date actualDate = date == null ? new Date() : date;
        final Matcher matcher = DATE_VARIABLE.matcher(text);
        final StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String replacement;
            try {
                replacement = new SimpleDateFormat(matcher.group(1)).format(actualDate);
            } catch (final IllegalArgumentException e) {
                replacement = matcher.group();
            }
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
