/*
 * Sends one outbound SMS by turning the configured HTTP gateway into a GET or POST request and
 * mapping the outcome to an OutboundSmsStatus. send runs a fixed pipeline: it pre-processes the
 * message, builds template variables, fills the POST body (POST only) and the gateway URL query
 * from those variables, builds the request, adds authentication, then configured headers, then the
 * body, and executes it. Every step is a protected hook that subclasses can replace. Failures
 * while resolving variables, body or URL give INVALID, an authentication failure gives REJECTED,
 * and send errors give TIMEOUT, GATEWAY_UNREACHABLE or UNKNOWN_ERROR.
 */
package org.alnovel.impl.utils.sms;

import static org.apache.http.entity.ContentType.create;
import static org.alnovel.model.messaging.sms.OutboundSmsStatus.GATEWAY_UNREACHABLE;
import static org.alnovel.model.messaging.sms.OutboundSmsStatus.INVALID;
import static org.alnovel.model.messaging.sms.OutboundSmsStatus.REJECTED;
import static org.alnovel.model.messaging.sms.OutboundSmsStatus.SUCCESS;
import static org.alnovel.model.messaging.sms.OutboundSmsStatus.UNKNOWN_ERROR;
import static org.alnovel.model.system.configurations.SmsRequestType.POST;
import static org.alnovel.utils.StringHelper.asciiOnly;
import static org.alnovel.utils.StringHelper.isNotBlank;
import static org.alnovel.utils.StringHelper.numbersOnly;
import static org.alnovel.utils.StringHelper.replaceVariables;
import static org.alnovel.utils.StringHelper.unaccent;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Properties;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.system.OutboundSmsConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.model.messaging.sms.OutboundSmsStatus;
import org.alnovel.server.utils.PropertiesHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;

/**
 * An outbound SMS sender based on an HTTP Gateway
 */
public class GatewaySmsSender implements SmsSender {

    /**
     * Milliseconds, so 10 000 ms is 10 seconds; doSend applies it to the socket read, the connect
     * and the connection-request waits.
     */
    protected static final int TIMEOUT = 1000 * 10;

    private static final Logger LOG = LogManager.getLogger(GatewaySmsSender.class);

    /**
     * Used only by resolveVariables to parse the number into E.164 and national forms.
     */
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;

    @Override
    public OutboundSmsStatus send(final ConfigurationAccessor cfg, final @Nullable MobilePhone mobilePhone, final String phoneNumber, String _message) {
        final OutboundSmsConfiguration smsCfg = cfg.getOutboundSmsConfiguration();
        // From here on only the pre-processed text is used, so templates see the accent-stripped
        // text when the ASCII-only option is on.
        final String message = preProcessMessage(cfg, _message);
        Map<String, String> variables;
        try {
            // Variables must exist before the body and URL steps, because both templates are
            // filled from this map.
            variables = resolveVariables(cfg, mobilePhone, phoneNumber, message);
        } catch (final Exception e) {
            LOG.error("Error resolving variables for sending SMS to " + phoneNumber, e);
            return INVALID;
        }
        String postBody = null;
        // For GET, postBody stays null. The body is resolved before the URL, so a body template
        // error returns INVALID without any URL work.
        if (smsCfg.getRequestType() == POST) {
            try {
                postBody = resolvePostBody(cfg, mobilePhone, phoneNumber, message, variables);
            } catch (final Exception e) {
                LOG.error("Error resolving the POST body for sending SMS to " + phoneNumber, e);
                return INVALID;
            }
        }
        String gatewayUrl;
        try {
            gatewayUrl = resolveGatewayUrl(cfg, mobilePhone, phoneNumber, message, variables);
        } catch (final Exception e) {
            LOG.error("Error resolving the gareway URL for sending SMS to " + phoneNumber, e);
            return INVALID;
        }
        // The default buildRequest chooses HttpPost from the same request type tested above, so
        // the instanceof check below holds exactly when postBody was resolved.
        final HttpUriRequest req = buildRequest(cfg, gatewayUrl, mobilePhone, phoneNumber, message);
        try {
            applyAuthentication(cfg, mobilePhone, phoneNumber, message, req);
        } catch (final Exception e) {
            LOG.error("Error applying the authentication on the request to " + gatewayUrl + " for sending SMS to " + phoneNumber, e);
            return REJECTED;
        }
        // Headers go on after authentication and use setHeader, so a configured header named
        // Authorization replaces the one added by applyAuthentication.
        applyHeaders(cfg, mobilePhone, phoneNumber, message, req, PropertiesHelper.from(smsCfg.getHeaders()));
        if (req instanceof HttpPost) {
            applyPostBody(cfg, mobilePhone, phoneNumber, message, (HttpPost) req, postBody);
        }
        try {
            // doSend handles socket timeouts itself. A status code that Spring's HttpStatus does
            // not know makes HttpStatus.valueOf throw, and that ends up here as UNKNOWN_ERROR.
            return doSend(cfg, mobilePhone, phoneNumber, message, req);
        } catch (final ConnectException e) {
            LOG.error("Connection error sending the request to " + gatewayUrl + " for sending SMS to " + phoneNumber, e);
            return GATEWAY_UNREACHABLE;
        } catch (final Exception e) {
            LOG.error("Error sending the request to " + gatewayUrl + " for sending SMS to " + phoneNumber, e);
            return UNKNOWN_ERROR;
        }
    }

    /**
     * Apply the authentication to the request
     */
    protected void applyAuthentication(final ConfigurationAccessor cfg, final @Nullable MobilePhone mobilePhone, final String phoneNumber, final String message, final HttpUriRequest req) throws Exception {
        final OutboundSmsConfiguration smsCfg = cfg.getOutboundSmsConfiguration();
        final String username = smsCfg.getUsername();
        final String password = smsCfg.getPassword();
        // Basic credentials are added only when both username and password are non-blank;
        // otherwise the request goes out without authentication.
        if (isNotBlank(username) && isNotBlank(password)) {
            // Authenticate the request
            final HttpContext context = new BasicHttpContext();
            // BasicScheme builds the Authorization header preemptively, without waiting for a 401
            // challenge; the fresh context exists only to satisfy the method signature.
            final Header authHeader = new BasicScheme().authenticate(new UsernamePasswordCredentials(username, password), req, context);
            req.addHeader(authHeader);
        }
    }

    /**
     * Apply the configured headers on the given request
     */
    protected void applyHeaders(final ConfigurationAccessor cfg, final MobilePhone mobilePhone, final String phoneNumber, final String message, final HttpUriRequest req, final Properties headers) {
        // Properties entries come back as raw Objects, so each key and value is converted to a
        // string before it is set.
        for (final Object value : headers.entrySet()) {
            final Entry entry = (Entry) value;
            final String key = Objects.toString(entry.getKey(), "");
            final String string = Objects.toString(entry.getValue(), "");
            req.setHeader(key, string);
        }
    }

    /**
     * Apply the post body on the given request
     */
    protected void applyPostBody(final ConfigurationAccessor cfg, final @Nullable MobilePhone mobilePhone, final String phoneNumber, final String message, final HttpPost post, final String postBody) {
        final OutboundSmsConfiguration smsCfg = cfg.getOutboundSmsConfiguration();
        final String encoding = smsCfg.getEncoding();

        // The body is always labelled text/plain, with the configured encoding as its charset,
        // whatever format the template holds.
        final HttpEntity entity = new StringEntity(postBody, create("text/plain", encoding));
        post.setEntity(entity);
    }

    /**
     * Build the request based on the input parameters
     */
    protected HttpUriRequest buildRequest(final ConfigurationAccessor cfg, final String gatewayUrl, final @Nullable MobilePhone mobilePhone, final String phoneNumber, final String message) {
        HttpUriRequest req;
        if (cfg.getOutboundSmsConfiguration().getRequestType() == POST) {
            req = new HttpPost(gatewayUrl);
        } else {
            req = new HttpGet(gatewayUrl);
        }
        return req;
    }

    /**
     * Send the request and return the outcome
     */
    protected OutboundSmsStatus doSend(final ConfigurationAccessor cfg, final @Nullable MobilePhone mobilePhone, final String phoneNumber, final String message, final HttpUriRequest req) throws Exception {
        // The same 10-second limit covers taking a pooled connection, opening it and waiting
        // between data packets.
        final RequestConfig requestConfig = RequestConfig.custom()
                .setSocketTimeout(TIMEOUT)
                .setConnectTimeout(TIMEOUT)
                .setConnectionRequestTimeout(TIMEOUT).build();
        // A new client is built for every send and closed by try-with-resources after
        // resolveStatus returns, so an override that reads the response entity must do so inside
        // resolveStatus.
        try (CloseableHttpClient client = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build()) {
            int statusCode = 0;
            HttpEntity entity = null;
            try {
                final HttpResponse response = client.execute(req);
                statusCode = response.getStatusLine().getStatusCode();
                entity = response.getEntity();
            } catch (final SocketTimeoutException e) {
                // A socket timeout returns TIMEOUT at once, without calling resolveStatus.
                return OutboundSmsStatus.TIMEOUT;
            } catch (final HttpResponseException e) {
                // Here the code comes from the exception and the entity stays null.
                statusCode = e.getStatusCode();
            }
            return resolveStatus(cfg, mobilePhone, message, req, statusCode, entity);
        }
    }

    /**
     * Pre-processes the message before sending it
     */
    protected String preProcessMessage(final ConfigurationAccessor cfg, final String _message) {
        final OutboundSmsConfiguration smsCfg = cfg.getOutboundSmsConfiguration();
        // unaccent runs before asciiOnly, so accented letters are reduced to their base letters
        // before the ASCII filter sees them.
        return smsCfg.isAsciiOnly() ? asciiOnly(unaccent(_message)) : _message;
    }

    /**
     * Resolves the gateway URL and resolve the parameters among the variables
     */
    protected String resolveGatewayUrl(final ConfigurationAccessor cfg, final @Nullable MobilePhone mobilePhone, final String phoneNumber, final String message, final Map<String, String> variables) throws Exception {
        final OutboundSmsConfiguration smsCfg = cfg.getOutboundSmsConfiguration();
        String gatewayUrl = smsCfg.getGatewayUrl();
        // Only the part after the first '?' is templated; the scheme, host and path are kept
        // exactly as configured.
        final String query = StringUtils.substringAfter(gatewayUrl, "?");
        if (StringUtils.isNotEmpty(query)) {
            final List<BasicNameValuePair> params = new ArrayList<>();
            // Each pair is split on '='. A pair with no value keeps its key with an empty value,
            // and only the value goes through replaceVariables.
            for (final String pair : StringUtils.split(query, "&")) {
                final String[] splittedPair = StringUtils.split(pair, "=");
                final String key = splittedPair[0];
                String value = "";
                if (splittedPair.length > 1) {
                    value = replaceVariables(splittedPair[1], variables);
                }
                params.add(new BasicNameValuePair(key, value));
            }
            // format percent-encodes keys and values in the configured encoding, so a message
            // containing spaces or '&' cannot break the query. Query text written already encoded
            // in the configuration would therefore be encoded a second time.
            final String queryString = URLEncodedUtils.format(params, smsCfg.getEncoding());
            // The URL is rebuilt from the untouched prefix plus the re-encoded query. A URL
            // without a query is returned unchanged.
            gatewayUrl = StringUtils.substringBefore(gatewayUrl, "?") + "?" + queryString;
        }
        return gatewayUrl;
    }

    /**
     * Resolves the post body and resolve the parameters among the variables
     */
    protected String resolvePostBody(final ConfigurationAccessor cfg, final @Nullable MobilePhone mobilePhone, final String phoneNumber, final String message, final Map<String, String> variables) throws Exception {
        // The whole configured body is one template filled from the same variables; it is not
        // URL-encoded, unlike the query parameters.
        return replaceVariables(cfg.getOutboundSmsConfiguration().getPostBody(), variables);
    }

    /**
     * Resolves the status of the sent SMS based on the response HTTP status
     */
    protected OutboundSmsStatus resolveStatus(final ConfigurationAccessor cfg, final @Nullable MobilePhone mobilePhone, final String message, final HttpUriRequest req, final int statusCode, final HttpEntity entity) {
        // Example: 200 or 202 gives SUCCESS, 400 or 404 gives REJECTED, and 302 or 500 gives
        // UNKNOWN_ERROR. The entity and request are passed so that overrides can inspect the
        // response body.
        final HttpStatus status = HttpStatus.valueOf(statusCode);
        if (status.is2xxSuccessful()) {
            return SUCCESS;
        } else if (status.is4xxClientError()) {
            return REJECTED;
        }
        return UNKNOWN_ERROR;
    }

    /**
     * Resolves the variables to use on the templates
     */
    protected Map<String, String> resolveVariables(final ConfigurationAccessor cfg, final @Nullable MobilePhone mobilePhone, final String phoneNumber, final String message) throws Exception {
        // A null descriptor is handled below: number and national_number fall back to the raw
        // input and country_code becomes null. An exception from parse reaches send, which returns
        // INVALID.
        final PhoneNumberDescriptor desc = phoneNumberHandler.parse(phoneNumber, cfg);
        Map<String, String> variables = new LinkedHashMap<>();
        variables.put("number", desc == null ? phoneNumber : desc.toE164());
        variables.put("country_code", desc == null ? null : String.valueOf(desc.getCountryCode()));
        // numbersOnly strips spacing and punctuation from the national format, leaving digits
        // only.
        variables.put("national_number", desc == null ? phoneNumber : numbersOnly(desc.toNationalFormat()));
        variables.put("message", message);
        return variables;
    }
}
