/*
 * Client for an external archive REST service whose base URL comes from the application
 * properties. initialize builds a RestTemplate over Apache HttpClient, with optional basic
 * credentials and a fixed connect timeout, only when a URL is configured. Without a URL, api stays
 * null: archive silently does nothing and the three query methods throw ValidationException.
 * accountHistory validates its filter and requests a page of history, while info and viewTransfer
 * fetch single JSON objects.
 */
package org.alnovel.impl;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.time.format.DateTimeFormatter;

import javax.annotation.PostConstruct;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustStrategy;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.alnovel.archive.model.ArchivedAccountHistory;
import org.alnovel.archive.model.ArchivedAccountHistoryFilter;
import org.alnovel.archive.model.ArchivedInfo;
import org.alnovel.archive.model.ArchivedTransfer;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriUtils;

@Component
public class ArchiveHandlerImpl extends BaseNetworkedHandlerImpl implements ArchiveHandler {

    /**
     * Connect timeout in milliseconds, 30 seconds.
     */
    private static final int TIMEOUT = 30 * 1000;

    @Autowired
    private AlnovelProperties alnovelProperties;

    /** API url, or null if archiving is not enabled */
    private String url;
    /**
     * Null whenever no archiving URL is configured; each public method checks it before doing
     * anything.
     */
    private RestTemplate api;

    @Override
    public ArchivedAccountHistory accountHistory(final ArchivedAccountHistoryFilter filter) {
        if (api == null) {
            throw new ValidationException("Archiving not enabled");
        }
        final Validator validator = new Validator();
        // The account and both period ends are required; validate rejects the filter before any
        // request is sent.
        validator.property(propertyAccess("accountId"), BankingKeys.Transfers.ACCOUNT).required();
        validator.property(propertyAccess("begin"), GeneralKeys.Ui.PERIOD_BEGIN).required();
        validator.property(propertyAccess("end"), GeneralKeys.Ui.PERIOD_END).required();
        validate(validator, filter, "accountHistory");

        // Dates are sent as ISO offset timestamps and percent-encoded here, so a "+" in the offset
        // is not read as a space; build(true) below marks the components as already encoded so
        // they are not encoded twice.
        final String begin = UriUtils.encode(filter.getBegin().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME), StandardCharsets.UTF_8);
        final String end = UriUtils.encode(filter.getEnd().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME), StandardCharsets.UTF_8);
        final URI uri = UriComponentsBuilder.fromUriString(url + "/api/account-history/" + filter.getAccountId())
                .queryParam("begin", begin)
                .queryParam("end", end)
                .queryParam("currentPage", filter.getCurrentPage())
                .queryParam("pageSize", filter.getPageSize())
                .queryParam("skipTotalCount", filter.isSkipTotalCount() || getSessionData().getConfiguration().isSkipTotalCount())
                .build(true).toUri();
        return api.getForObject(uri, ArchivedAccountHistory.class);
    }

    @Override
    public void archive() {
        if (api != null) {
            // POST with no body; the response body is discarded, and errors propagate to the
            // caller, which finishArchiving's retry relies on.
            api.postForEntity(url + "/api/archive", null, Void.class);
        }
    }

    @Override
    public ArchivedInfo info() {
        if (api == null) {
            throw new ValidationException("Archiving not enabled");
        }
        URI uri = UriComponentsBuilder.fromUriString(url + "/api/info").build().toUri();
        return api.getForObject(uri, ArchivedInfo.class);
    }

    @Override
    public ArchivedTransfer viewTransfer(final Long id) {
        if (api == null) {
            throw new ValidationException("Archiving not enabled");
        }
        // A null ID is reported as a missing transfer rather than sent to the service.
        if (id == null) {
            throw new EntityNotFoundException(ArchivedTransfer.class);
        }
        // build(id) fills the {id} template variable with the ID.
        URI uri = UriComponentsBuilder.fromUriString(url + "/api/transfer/{id}").build(id);
        return api.getForObject(uri, ArchivedTransfer.class);
    }

    @PostConstruct
    protected void initialize() {
        // The URL is read once at startup, so later property changes do not affect this instance.
        url = alnovelProperties.getArchivingUrl();
        if (url != null) {
            final HttpClientBuilder httpClientBuilder = HttpClients.custom();
            if (alnovelProperties.isArchivingTrustAllCerts()) {
                // Trust all certificates
                final TrustStrategy trustStrategy = (certificate, authType) -> true;
                final SSLContext sslContext;
                try {
                    sslContext = SSLContexts.custom().loadTrustMaterial(null, trustStrategy).build();
                } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
                    throw new IllegalStateException(e);
                }
                httpClientBuilder.setSSLSocketFactory(new SSLConnectionSocketFactory(sslContext, new NoopHostnameVerifier()));
            }
            // Credentials are only added when a user is configured, scoped to the host of the
            // archive URL.
            if (StringHelper.isNotBlank(alnovelProperties.getArchivingUser())) {
                final HttpHost target = HttpHost.create(alnovelProperties.getArchivingUrl());
                final BasicCredentialsProvider provider = new BasicCredentialsProvider();
                provider.setCredentials(new AuthScope(target), new UsernamePasswordCredentials(alnovelProperties.getArchivingUser(), alnovelProperties.getArchivingPassword()));
                httpClientBuilder.setDefaultCredentialsProvider(provider);
            }

            final HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
            factory.setHttpClient(httpClientBuilder.build());
            factory.setConnectTimeout(TIMEOUT);
            // A read timeout of 0 means no read timeout, so long-running archive calls are not cut
            // off.
            factory.setReadTimeout(0);

            api = new RestTemplate(factory);
        }
    }

    /**
     * Adapts a property name for the Validator: values are read through the invocation context's
     * wrapper, and the name doubles as the identifier and property name used for error reporting.
     */
    private PropertyAccess propertyAccess(final String name) {
        return new PropertyAccess() {
            @Override
            public Object get(final Object object) {
                return InvocationContext.wrap(object).getPropertyValue(name);
            }

            @Override
            public Object getIdentifier() {
                return name;
            }

            @Override
            public String getPropertyName() {
                return name;
            }
        };
    }

}
