package org.alnovel.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Helper methods for strings.
 */
public final class StringHelper {

    public static final String LOWERCASE_LETTERS = "abcdefghijklmnopqrstuvwxyz";
    public static final String UPPERCASE_LETTERS = LOWERCASE_LETTERS.toUpperCase();
    public static final String DIGITS = "0123456789";

    /**
     * Matches a variable in a template: a name between braces, such as {user}. The first group is
     * the name.
     */
    public static final Pattern VARIABLE_PATTERN = Pattern.compile("\\{([\\w.]+)\\}");

    private static final Pattern MARKUP_TAG = Pattern.compile("<[^>]*>");
    private static final Pattern BLOCK_TAG = Pattern.compile("(?i)<\\s*(br|/p|/div|/li|/h[1-6]|/tr)\\b[^>]*>");
    private static final Pattern THYMELEAF = Pattern.compile("th:[a-zA-Z-]+\\s*=|\\[\\[.*?\\]\\]|\\[\\(.*?\\)\\]", Pattern.DOTALL);

    /**
     * Decodes the HTML entities of a string. Set on startup; by default, a string is returned as is.
     */
    public static Function<String, String> HTML_ENTITIES_REMOVER = s -> s;

    /**
     * The random generator used for random strings. Set on startup to a secure one.
     */
    public static Random random = new Random();

    private StringHelper() {
    }

    /**
     * Whether any line of the text (trimmed if requested) matches the predicate
     */
    public static boolean anyLineMatches(final String text, final boolean trim, final Predicate<String> predicate) {
        final List<String> lines = new ArrayList<>();
        forEachLine(text, trim, lines::add);
        return lines.stream().anyMatch(predicate);
    }

    public static boolean areAllBlanks(final Object... values) {
        return values == null || Arrays.stream(values).allMatch(StringHelper::isBlank);
    }

    public static boolean areAllNotBlanks(final Object... values) {
        return values != null && Arrays.stream(values).allMatch(StringHelper::isNotBlank);
    }

    public static boolean areNotAllBlanks(final Object... values) {
        return !areAllBlanks(values);
    }

    /**
     * Removes accents and every other character which is not ASCII
     */
    public static String asciiOnly(final String string) {
        final String unaccented = unaccent(string);
        return unaccented == null ? null : unaccented.replaceAll("[^\\x00-\\x7F]", "");
    }

    /**
     * Turns an upper case name with underscores, such as SOME_NAME, into camel case: someName
     */
    public static String camelize(final String string) {
        if (string == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(string.length());
        boolean upperNext = false;
        for (final char c : string.toCharArray()) {
            if (c == '_' || c == '-' || c == ' ') {
                upperNext = sb.length() > 0;
            } else if (upperNext) {
                sb.append(Character.toUpperCase(c));
                upperNext = false;
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * Same as {@link #camelize(String)}, with the first letter in upper case: SomeName
     */
    public static String camelizeAndCapitalizeFirst(final String string) {
        return StringUtils.capitalize(camelize(string));
    }

    public static String capitalize(final String string) {
        return StringUtils.capitalize(string);
    }

    /**
     * Returns the first value which is not blank, or null
     */
    public static String coalesce(final String... values) {
        if (values != null) {
            for (final String value : values) {
                if (isNotBlank(value)) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the line breaks by &lt;br&gt;
     */
    public static String convertNewLineToBr(final String string) {
        if (string == null) {
            return null;
        }
        return string.replace("\r\n", "<br>").replace("\n", "<br>").replace("\r", "<br>");
    }

    /**
     * Returns the value, or the default value when the value is blank
     */
    public static String defaultValue(final String value, final String defaultValue) {
        return isBlank(value) ? defaultValue : value;
    }

    /**
     * Returns the value, or the value given by the supplier when the value is blank
     */
    public static String defaultValue(final String value, final Supplier<String> defaultValue) {
        return isBlank(value) ? defaultValue.get() : value;
    }

    /**
     * Inserts the delimiter after each group of the given length of characters
     */
    public static String delimit(final String string, final String delimiter, final int length) {
        if (string == null || length <= 0) {
            return string;
        }
        return String.join(delimiter, splitByLength(string, length));
    }

    public static String emptyIfNull(final String string) {
        return string == null ? "" : string;
    }

    /**
     * Encodes the string as a URI component, as JavaScript's encodeURIComponent does
     */
    public static String encodeURIComponent(final String string) {
        if (string == null) {
            return null;
        }
        return URLEncoder.encode(string, StandardCharsets.UTF_8)
                .replace("+", "%20")
                .replace("%21", "!")
                .replace("%27", "'")
                .replace("%28", "(")
                .replace("%29", ")")
                .replace("%7E", "~");
    }

    /**
     * Calls the consumer with each line of the text, trimmed if requested. Blank lines are skipped
     * when trimming.
     */
    public static void forEachLine(final String text, final boolean trim, final Consumer<String> consumer) {
        if (text == null) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new StringReader(text))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (trim) {
                    line = line.trim();
                    if (line.isEmpty()) {
                        continue;
                    }
                }
                consumer.accept(line);
            }
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns the pattern of generated numbers: the prefix, then a # per padded digit, then the
     * suffix
     */
    public static String getNumberGenerationPattern(final String prefix, final Integer padLength, final String suffix) {
        return emptyIfNull(prefix) + repeat("#", padLength == null ? 0 : padLength) + emptyIfNull(suffix);
    }

    /**
     * Whether the string has a template variable, such as {user}
     */
    public static boolean hasVariables(final String string) {
        return string != null && VARIABLE_PATTERN.matcher(string).find();
    }

    /**
     * Whether the object is null, or its string is empty or white space only
     */
    public static boolean isBlank(final Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return StringUtils.isBlank((CharSequence) object);
        }
        return StringUtils.isBlank(object.toString());
    }

    public static boolean isNotBlank(final Object object) {
        return !isBlank(object);
    }

    /**
     * Whether the string is not empty and has digits only
     */
    public static boolean isNumeric(final String string) {
        return StringUtils.isNumeric(string);
    }

    /**
     * Whether the string has Thymeleaf template markup
     */
    public static boolean isThymeleaf(final String string) {
        return string != null && THYMELEAF.matcher(string).find();
    }

    /**
     * Joins the string representations of the elements with the separator, skipping nulls
     */
    public static String join(final Iterable<?> elements, final String separator) {
        if (elements == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (final Object element : elements) {
            if (element == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(element);
        }
        return sb.toString();
    }

    public static String join(final Object[] elements, final String separator) {
        return elements == null ? "" : join(Arrays.asList(elements), separator);
    }

    /**
     * Joins the elements which are not blank, trimmed, with the separator
     */
    public static String joinTrimming(final Iterable<?> elements, final String separator) {
        final List<String> parts = new ArrayList<>();
        if (elements != null) {
            for (final Object element : elements) {
                final String part = element == null ? null : trimToNull(element.toString());
                if (part != null) {
                    parts.add(part);
                }
            }
        }
        return String.join(separator, parts);
    }

    public static String joinTrimming(final Object[] elements, final String separator) {
        return elements == null ? "" : joinTrimming(Arrays.asList(elements), separator);
    }

    /**
     * Masks all digits but the last given number of them with *
     */
    public static String maskDigits(final String string, final int visible) {
        if (string == null) {
            return null;
        }
        int digits = 0;
        for (final char c : string.toCharArray()) {
            if (Character.isDigit(c)) {
                digits++;
            }
        }
        final StringBuilder sb = new StringBuilder(string.length());
        int seen = 0;
        for (final char c : string.toCharArray()) {
            if (Character.isDigit(c)) {
                seen++;
                sb.append(seen > digits - visible ? c : '*');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Masks an e-mail address, keeping the first character of the user and the domain
     */
    public static String maskEmail(final String email) {
        if (email == null) {
            return null;
        }
        final int at = email.indexOf('@');
        if (at < 0) {
            return mask(email, 1);
        }
        return mask(email.substring(0, at), 1) + "@" + email.substring(at + 1);
    }

    /**
     * Masks a phone number, keeping its last 4 digits
     */
    public static String maskPhone(final String phone) {
        return maskDigits(phone, 4);
    }

    /**
     * Removes every character which is not a digit
     */
    public static String numbersOnly(final String string) {
        return string == null ? null : string.replaceAll("[^0-9]", "");
    }

    public static String randomAlphabetic(final int length) {
        return random(length, LOWERCASE_LETTERS + UPPERCASE_LETTERS);
    }

    public static String randomAlphanumeric(final int length) {
        return random(length, LOWERCASE_LETTERS + UPPERCASE_LETTERS + DIGITS);
    }

    public static String randomNumeric(final int length) {
        return random(length, DIGITS);
    }

    /**
     * Removes the markup tags of an HTML text, turning line breaks and block ends into new lines,
     * and decoding the entities
     */
    public static String removeMarkupTags(final String string) {
        return removeMarkupTags(string, true);
    }

    /**
     * Removes the markup tags of an HTML text, decoding the entities. Line breaks and block ends
     * become new lines when keepLines is set.
     */
    public static String removeMarkupTags(final String string, final boolean keepLines) {
        if (string == null) {
            return null;
        }
        String result = string;
        if (keepLines) {
            result = BLOCK_TAG.matcher(result).replaceAll("$0\n");
        }
        result = MARKUP_TAG.matcher(result).replaceAll("");
        result = HTML_ENTITIES_REMOVER.apply(result);
        return result == null ? null : result.trim();
    }

    public static String removeEnd(final String string, final String remove) {
        return StringUtils.removeEnd(string, remove);
    }

    /**
     * Removes every character which is not a letter or a digit
     */
    public static String removeNonAlpha(final String string) {
        return string == null ? null : string.replaceAll("[^\\p{L}\\p{N}]", "");
    }

    public static String removeStart(final String string, final String remove) {
        return StringUtils.removeStart(string, remove);
    }

    public static String repeat(final String string, final int times) {
        return StringUtils.repeat(string, Math.max(0, times));
    }

    public static String replace(final String string, final String search, final String replacement) {
        return StringUtils.replace(string, search, replacement);
    }

    /**
     * Replaces the periods by a period followed by a zero-width space, so that e-mail clients don't
     * turn names such as john.doe into links
     */
    public static String replacePeriod(final String string) {
        return string == null ? null : string.replace(".", ".\u200B");
    }

    /**
     * Replaces the template variables, such as {user}, by the value the function gives for each
     * name. A variable whose value is null is left as is.
     */
    public static String replaceVariables(final String string, final Function<String, ?> values) {
        if (string == null || values == null) {
            return string;
        }
        final Matcher matcher = VARIABLE_PATTERN.matcher(string);
        final StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            final Object value = values.apply(matcher.group(1));
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? matcher.group() : value.toString()));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Replaces the template variables, such as {user}, by their values in the map
     */
    public static String replaceVariables(final String string, final Map<String, ?> values) {
        return replaceVariables(string, values == null ? null : (Function<String, ?>) values::get);
    }

    /**
     * Turns a string into a name which can be used as file name
     */
    public static String safeFilename(final String string) {
        if (string == null) {
            return null;
        }
        return asciiOnly(string).replaceAll("[^A-Za-z0-9._-]+", "_");
    }

    /**
     * Shuffles the characters of the builder, in place
     */
    public static void shuffle(final StringBuilder builder, final Random random) {
        if (builder != null) {
            builder.replace(0, builder.length(), shuffle(builder.toString(), random));
        }
    }

    /**
     * Shuffles the characters of the string
     */
    public static String shuffle(final String string, final Random random) {
        if (string == null) {
            return null;
        }
        final char[] chars = string.toCharArray();
        for (int i = chars.length - 1; i > 0; i--) {
            final int j = random.nextInt(i + 1);
            final char c = chars[i];
            chars[i] = chars[j];
            chars[j] = c;
        }
        return new String(chars);
    }

    /**
     * Splits the string on each occurrence of any of the separator characters, skipping empty parts
     */
    public static List<String> split(final String string, final String separators) {
        if (string == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(StringUtils.split(string, separators)));
    }

    /**
     * Splits the string in parts of the given length; the last part may be shorter
     */
    public static List<String> splitByLength(final String string, final int length) {
        final List<String> result = new ArrayList<>();
        if (string != null) {
            for (int i = 0; i < string.length(); i += length) {
                result.add(string.substring(i, Math.min(string.length(), i + length)));
            }
        }
        return result;
    }

    /**
     * Splits the string on each occurrence of any of the separator characters, trimming the parts
     * and skipping the blank ones
     */
    public static List<String> splitTrimming(final String string, final String separators) {
        final List<String> result = new ArrayList<>();
        for (final String part : split(string, separators)) {
            final String trimmed = trimToNull(part);
            if (trimmed != null) {
                result.add(trimmed);
            }
        }
        return result;
    }

    /**
     * Parses a comma separated list of numbers
     */
    public static SortedSet<Long> toLongSet(final String string) {
        final SortedSet<Long> result = new TreeSet<>();
        for (final String part : splitTrimming(string, ",")) {
            result.add(Long.valueOf(part));
        }
        return result;
    }

    /**
     * Turns a camel case name into words joined by the separator, in upper or lower case: for
     * instance someName becomes SOME_NAME
     */
    public static String transformCase(final String string, final boolean upper, final char separator) {
        if (string == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(string.length() + 8);
        for (int i = 0; i < string.length(); i++) {
            final char c = string.charAt(i);
            if (Character.isUpperCase(c) && i > 0 && string.charAt(i - 1) != separator) {
                sb.append(separator);
            }
            sb.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
        }
        return sb.toString();
    }

    /**
     * Returns the string of the object, trimmed, or null when the object is null
     */
    public static String trim(final Object object) {
        return object == null ? null : StringUtils.trim(object.toString());
    }

    /**
     * Returns the string of the object, trimmed, or null when the object is null or the string is
     * empty after trimming
     */
    public static String trimToNull(final Object object) {
        return object == null ? null : StringUtils.trimToNull(object.toString());
    }

    /**
     * Truncates the string to the given length
     */
    public static String truncate(final String string, final int length) {
        return StringUtils.truncate(string, length);
    }

    /**
     * Removes the accents of the letters
     */
    public static String unaccent(final String string) {
        if (string == null) {
            return null;
        }
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    private static String mask(final String string, final int visible) {
        if (string.length() <= visible) {
            return string;
        }
        return string.substring(0, visible) + repeat("*", string.length() - visible);
    }

    private static String random(final int length, final String chars) {
        final StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
