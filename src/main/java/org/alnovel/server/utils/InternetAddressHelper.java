package org.alnovel.server.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.alnovel.utils.StringHelper;
import org.apache.commons.validator.routines.InetAddressValidator;

/**
 * Helper methods for IP addresses and host names.
 */
public final class InternetAddressHelper {

    private static final Pattern HOSTNAME = Pattern.compile("^(?=.{1,253}$)([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)(\\.[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*\\.?$");

    private InternetAddressHelper() {
    }

    /**
     * Whether the string is a valid host name
     */
    public static boolean isHostname(final String address) {
        return address != null && HOSTNAME.matcher(address).matches() && !isIpAddress(address);
    }

    /**
     * Whether the string is an IPv4 or IPv6 address, optionally in CIDR notation
     */
    public static boolean isIpAddress(final String address) {
        if (address == null) {
            return false;
        }
        final String ip = address.contains("/") ? address.substring(0, address.indexOf('/')) : address;
        return InetAddressValidator.getInstance().isValid(ip);
    }

    /**
     * Returns the address trimmed and, for a host name, in lower case without a trailing dot
     */
    public static String normalize(final String address) {
        final String trimmed = StringHelper.trimToNull(address);
        if (trimmed == null || isIpAddress(trimmed)) {
            return trimmed;
        }
        return StringHelper.removeEnd(trimmed.toLowerCase(), ".");
    }

    /**
     * Resolves the addresses, one per line: IP addresses are kept, and host names are replaced by
     * the IP addresses they resolve to. Returns the resulting addresses.
     */
    public static Set<String> resolveAll(final String addresses) {
        final Set<String> result = new LinkedHashSet<>();
        StringHelper.forEachLine(addresses, true, line -> {
            final String address = normalize(line);
            if (isHostname(address)) {
                result.addAll(resolve(address));
            } else if (address != null) {
                result.add(address);
            }
        });
        return result;
    }

    private static List<String> resolve(final String hostname) {
        final List<String> result = new ArrayList<>();
        try {
            for (final InetAddress address : InetAddress.getAllByName(hostname)) {
                result.add(address.getHostAddress());
            }
        } catch (final UnknownHostException e) {
            // Unknown host: nothing resolved
        }
        return result;
    }
}
