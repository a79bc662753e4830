/*
 * Turns a User-Agent string into a UserAgentInfo by matching fixed substring tables. The first
 * agent token found gives the client name with its major version, and the first system token gives
 * the operating system. Keyword tests then pick tablet, mobile or desktop, and a device label is
 * built from those results. A null or blank string yields an info with nothing set.
 */
package org.alnovel.server.utils;

import org.alnovel.model.utils.RequestInfo;
import org.alnovel.model.utils.UserAgentInfo;
import org.alnovel.utils.StringHelper;
import org.springframework.stereotype.Component;

/**
 * Parses the user agent string of requests into the browser or client, the operating system and
 * the kind of device.
 */
@Component
public class UserAgentHandler {

    public static final String HEADER = "User-Agent";

    /**
     * First match wins, so Edge and Opera come before Chrome, whose token their strings also
     * carry.
     */
    private static final String[][] AGENTS = {
            { "Edg/", "Edge" }, { "OPR/", "Opera" }, { "SamsungBrowser/", "Samsung Internet" }, { "Firefox/", "Firefox" },
            { "Chrome/", "Chrome" }, { "CriOS/", "Chrome" }, { "Version/", "Safari" }, { "okhttp/", "OkHttp" }, { "Dart/", "Dart" } };
    /**
     * Android precedes Linux and iPhone and iPad precede Mac OS X, since those strings contain the
     * later tokens too.
     */
    private static final String[][] SYSTEMS = {
            { "Windows", "Windows" }, { "Android", "Android" }, { "iPhone", "iOS" }, { "iPad", "iOS" }, { "Mac OS X", "macOS" },
            { "CrOS", "Chrome OS" }, { "Linux", "Linux" } };

    /**
     * Parses the User-Agent header of the request
     */
    public UserAgentInfo parse(final RequestInfo request) {
        return parse(request == null ? null : request.getHeader(HEADER));
    }

    /**
     * Parses a user agent string. Unknown parts are left null.
     */
    public UserAgentInfo parse(final String userAgent) {
        final UserAgentInfo info = new UserAgentInfo();
        final String ua = StringHelper.trimToNull(userAgent);
        if (ua == null) {
            return info;
        }
        for (final String[] agent : AGENTS) {
            final int index = ua.indexOf(agent[0]);
            if (index >= 0) {
                // Takes the text after the token up to a space, semicolon or parenthesis, keeping
                // only the major part. For example, "Chrome/120.0.1 Safari" gives "120.0.1", then
                // "Chrome 120"; a token at the very end gives an empty version and just "Chrome".
                final String version = ua.substring(index + agent[0].length()).split("[ ;)]")[0];
                info.setAgent(agent[1] + (version.isEmpty() ? "" : " " + version.split("\\.")[0]));
                break;
            }
        }
        for (final String[] system : SYSTEMS) {
            if (ua.contains(system[0])) {
                info.setOperatingSystem(system[1]);
                break;
            }
        }
        final String deviceType;
        // && binds tighter than ||, so this reads iPad, or Tablet, or Android without Mobile.
        if (ua.contains("iPad") || ua.contains("Tablet") || ua.contains("Android") && !ua.contains("Mobile")) {
            deviceType = "tablet";
        } else if (ua.contains("Mobile") || ua.contains("iPhone") || ua.contains("okhttp") || ua.contains("Dart/")) {
            deviceType = "mobile";
        } else {
            deviceType = "desktop";
        }
        info.setDeviceType(deviceType);
        // Strips the trailing major version, so "Chrome 120" yields the label "Chrome on Windows".
        final String agentName = info.getAgent() == null ? null : info.getAgent().replaceAll(" [0-9]+$", "");
        if (agentName != null && info.getOperatingSystem() != null) {
            info.setDevice(agentName + " on " + info.getOperatingSystem());
        } else {
            // With only one of name and system known, coalesce picks among them and the raw string
            // truncated to 50 characters.
            info.setDevice(StringHelper.coalesce(agentName, info.getOperatingSystem(), StringHelper.truncate(ua, 50)));
        }
        return info;
    }
}
