/*
 * Adapts the request and response of a script or API call to pac4j's WebContext: reads come from
 * the RequestInfo, falling back to the RequestData for the URI, and writes go to the ResponseInfo.
 * Scheme, host and port all derive from the RequestData base URL, which is parsed once in the
 * constructor. Request attributes live only in this instance's map. Any missing part gives a
 * default rather than an error: path "/", method GET, empty cookies and parameters, and response
 * writes that are ignored.
 */
package org.alnovel.impl.utils;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.alnovel.model.access.RequestData;
import org.alnovel.model.utils.RequestInfo;
import org.alnovel.model.utils.ResponseInfo;
import org.alnovel.utils.ParameterStorage;
import org.apache.commons.lang3.StringUtils;
import org.pac4j.core.context.Cookie;
import org.pac4j.core.context.WebContext;

/**
 * A pac4j {@link WebContext} over the request and response of a script or API call, as {@link RequestInfo} and
 * {@link ResponseInfo}, with the server details taken from the {@link RequestData}
 */
public class RequestInfoWebContext implements WebContext {

    private final RequestData requestData;
    private final RequestInfo requestInfo;
    private final ResponseInfo responseInfo;
    /**
     * Null when there is no RequestData or its base URL is blank; getScheme, getServerName,
     * getServerPort and getRequestURL then fall back.
     */
    private final URI baseUri;
    /**
     * Request attributes stay in this context only and are not written back to the RequestInfo.
     */
    private final Map<String, Object> attributes = new HashMap<>();

    public RequestInfoWebContext(final RequestData requestData, final RequestInfo requestInfo, final ResponseInfo responseInfo) {
        this.requestData = requestData;
        this.requestInfo = requestInfo;
        this.responseInfo = responseInfo;
        String baseUrl = requestData == null ? null : requestData.getBaseUrl();
        // URI.create throws IllegalArgumentException on a malformed base URL, so such a URL fails
        // construction.
        this.baseUri = StringUtils.isBlank(baseUrl) ? null : URI.create(baseUrl);
    }

    @Override
    public void addResponseCookie(final Cookie cookie) {
        // Without a response, cookies are dropped silently.
        if (responseInfo == null) {
            return;
        }
        // Builds a Set-Cookie value: name "sid", value "abc", max age 3600, no path and secure
        // gives "sid=abc; Max-Age=3600; Path=/; Secure"; a negative max age omits Max-Age, while 0
        // keeps it.
        StringBuilder header = new StringBuilder();
        header.append(cookie.getName()).append('=').append(StringUtils.defaultString(cookie.getValue()));
        if (cookie.getMaxAge() >= 0) {
            header.append("; Max-Age=").append(cookie.getMaxAge());
        }
        if (StringUtils.isNotEmpty(cookie.getDomain())) {
            header.append("; Domain=").append(cookie.getDomain());
        }
        header.append("; Path=").append(StringUtils.defaultIfEmpty(cookie.getPath(), "/"));
        if (cookie.isSecure()) {
            header.append("; Secure");
        }
        if (cookie.isHttpOnly()) {
            header.append("; HttpOnly");
        }
        if (StringUtils.isNotEmpty(cookie.getSameSitePolicy())) {
            header.append("; SameSite=").append(cookie.getSameSitePolicy());
        }
        ParameterStorage headers = responseInfo.getHeaders();
        List<String> values = new ArrayList<>();
        // Existing Set-Cookie values are read and kept, and the new one is appended, so several
        // cookies added in turn all reach the response instead of replacing each other.
        if (headers != null) {
            values.addAll(headers.getStringList("Set-Cookie"));
            values.add(header.toString());
            headers.setString("Set-Cookie", values.toArray(new String[0]));
        } else {
            responseInfo.setHeader("Set-Cookie", header.toString());
        }
    }

    @Override
    public String getFullRequestURL() {
        String url = getRequestURL();
        String query = queryString();
        return query.isEmpty() ? url : url + "?" + query;
    }

    @Override
    public String getPath() {
        // The RequestInfo URI wins over the RequestData one; the query part is cut off, so
        // "/a?b=1" gives "/a".
        String uri = requestInfo == null ? null : requestInfo.getUri();
        if (uri == null && requestData != null) {
            uri = requestData.getUri();
        }
        if (uri == null) {
            return "/";
        }
        int query = uri.indexOf('?');
        return query >= 0 ? uri.substring(0, query) : uri;
    }

    @Override
    public String getRemoteAddr() {
        return requestData == null ? null : requestData.getRemoteAddress();
    }

    @Override
    public Optional<Object> getRequestAttribute(final String name) {
        return Optional.ofNullable(attributes.get(name));
    }

    @Override
    public String getRequestContent() {
        return requestInfo == null ? null : requestInfo.getStringBody();
    }

    @Override
    public Collection<Cookie> getRequestCookies() {
        List<Cookie> cookies = new ArrayList<>();
        // Parses "a=1; b = 2; flag" into cookies a=1 and b=2; parts without '=' or with an empty
        // name are skipped, and values are trimmed but not decoded.
        String header = requestInfo == null ? null : requestInfo.getHeader("Cookie");
        if (StringUtils.isBlank(header)) {
            return cookies;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                cookies.add(new Cookie(part.substring(0, eq).trim(), part.substring(eq + 1).trim()));
            }
        }
        return cookies;
    }

    @Override
    public Optional<String> getRequestHeader(final String name) {
        if (requestInfo == null || requestInfo.getHeaders() == null) {
            return Optional.empty();
        }
        // An exact lookup comes first; the scan below is only a fallback and returns the first
        // name that matches ignoring case.
        String value = requestInfo.getHeader(name);
        if (value == null) {
            // Header names are case insensitive
            Iterator<String> names = requestInfo.getHeaders().getNames();
            while (names.hasNext()) {
                String current = names.next();
                if (current.equalsIgnoreCase(name)) {
                    value = requestInfo.getHeader(current);
                    break;
                }
            }
        }
        return Optional.ofNullable(value);
    }

    @Override
    public String getRequestMethod() {
        // The method is upper-cased so "get" matches the "GET" check in queryString.
        return requestInfo == null || requestInfo.getMethod() == null ? "GET" : requestInfo.getMethod().toUpperCase();
    }

    @Override
    public Optional<String> getRequestParameter(final String name) {
        return Optional.ofNullable(requestInfo == null || requestInfo.getParameters() == null ? null : requestInfo.getParameter(name));
    }

    @Override
    public Map<String, String[]> getRequestParameters() {
        // A LinkedHashMap keeps the storage's name order, so the rebuilt query string keeps the
        // same parameter order.
        Map<String, String[]> result = new LinkedHashMap<>();
        ParameterStorage parameters = requestInfo == null ? null : requestInfo.getParameters();
        if (parameters != null) {
            Iterator<String> names = parameters.getNames();
            while (names.hasNext()) {
                String name = names.next();
                result.put(name, parameters.getStringList(name).toArray(new String[0]));
            }
        }
        return result;
    }

    @Override
    public String getRequestURL() {
        String base = baseUri == null ? "" : StringUtils.removeEnd(baseUri.getScheme() + "://" + baseUri.getRawAuthority(), "/");
        return base + getPath();
    }

    @Override
    public Optional<String> getResponseHeader(final String name) {
        return Optional.ofNullable(responseInfo == null || responseInfo.getHeaders() == null ? null : responseInfo.getHeader(name));
    }

    @Override
    public String getScheme() {
        // The base URL scheme wins; isSecure is consulted only when there is none.
        if (baseUri != null && baseUri.getScheme() != null) {
            return baseUri.getScheme();
        }
        return isSecure() ? "https" : "http";
    }

    @Override
    public String getServerName() {
        // Null when there is no base URL.
        return baseUri == null ? null : baseUri.getHost();
    }

    @Override
    public int getServerPort() {
        // URI.getPort returns -1 when the URL has no port; the default then follows the scheme,
        // 443 for https and 80 otherwise.
        if (baseUri != null && baseUri.getPort() >= 0) {
            return baseUri.getPort();
        }
        return "https".equalsIgnoreCase(getScheme()) ? 443 : 80;
    }

    @Override
    public boolean isSecure() {
        // Secure if the RequestData says so, even when the base URL is http.
        if (requestData != null && requestData.isSecure()) {
            return true;
        }
        return baseUri != null && "https".equalsIgnoreCase(baseUri.getScheme());
    }

    @Override
    public void setRequestAttribute(final String name, final Object value) {
        attributes.put(name, value);
    }

    @Override
    public void setResponseContentType(final String contentType) {
        setResponseHeader("Content-Type", contentType);
    }

    @Override
    public void setResponseHeader(final String name, final String value) {
        // Header writes, including the content type, are ignored when there is no response.
        if (responseInfo != null) {
            responseInfo.setHeader(name, value);
        }
    }

    private String queryString() {
        // Requests other than GET yield no query, so getFullRequestURL is then just the request
        // URL.
        if (!"GET".equals(getRequestMethod())) {
            return "";
        }
        // Each value of a multi-valued parameter gives its own pair; a null value is encoded as
        // empty, and URLEncoder turns "a b" into "a+b", so q = "a b" gives "q=a+b".
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String[]> entry : getRequestParameters().entrySet()) {
            for (String value : entry.getValue()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(StringUtils.defaultString(value), StandardCharsets.UTF_8));
            }
        }
        return query.toString();
    }

}
