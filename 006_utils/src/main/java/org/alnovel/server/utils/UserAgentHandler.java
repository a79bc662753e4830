package org.alnovel.server.utils;

/**
 * Parses user agent strings.
 */
public class UserAgentHandler {
}
