/*
 * Manages the installation's license: activating it against a remote license server, decrypting
 * and caching its details, enforcing user and voucher limits, and refreshing license data online
 * or from an uploaded file. The encrypted key, license data and local data are read from the
 * Application entity through doGetBytesFromCache, decrypted with CipherHelper and held in the
 * LICENSE cache. Each write flushes the entity and then schedules a clear of that cache, so later
 * reads decrypt the new bytes. Outgoing calls go through post, which builds the URL from the
 * configured license URL. Limit checks rely on getMaxNumberOfUsers, which also rejects expired
 * licenses and stale online updates.
 */
package org.alnovel.impl.system;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.querydsl.core.types.Path;

import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.alnovel.AlnovelVersion;
import org.alnovel.entities.Application;
import org.alnovel.entities.QApplication;
import org.alnovel.entities.system.Network;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.VoucherServiceLocal;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.cache.AccessorCacheValue;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.license.api.model.AlnovelRequestParameters;
import org.alnovel.license.api.model.AlnovelUrlData;
import org.alnovel.license.api.model.IssueReportType;
import org.alnovel.license.api.model.LicenseActivationParameters;
import org.alnovel.license.api.model.LicenseActivationResult;
import org.alnovel.license.api.model.LicenseDetails;
import org.alnovel.license.api.model.LicenseRootType;
import org.alnovel.license.api.model.PingParameters;
import org.alnovel.license.api.model.ReportIssueParameters;
import org.alnovel.license.core.CipherHelper;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.FileParsingException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.licensing.LicenseAuthenticationException;
import org.alnovel.model.system.licensing.LicenseServerOfflineException;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.Pair;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

@Component
public class LicenseHandlerImpl extends BaseGlobalHandlerImpl implements LicenseHandlerImplementor, InstanceHandler {

    /**
     * Keys inside the LICENSE cache; raw encrypted bytes and their decrypted objects share that
     * one cache, so a single clear of CacheType.LICENSE discards both together.
     */
    private static final String LICENSE_KEY_CACHE_KEY = "key";
    private static final String LICENSE_DATA_CACHE_KEY = "data";
    private static final String LICENSE_LOCAL_DATA_CACHE_KEY = "localData";
    private static final String LICENSE_DETAILS_CACHE_KEY = "details";
    private static final String LICENSE_LOCAL_DETAILS_CACHE_KEY = "localDetails";
    @Autowired
    private JsonConverter jsonConverter;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    private TranslationHandler translationHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    @Lazy
    private UserServiceLocal userService;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    @Lazy
    private VoucherServiceLocal voucherService;
    @Autowired
    @Lazy
    private AlertServiceLocal alertService;
    @Autowired
    private LockHandler lockHandler;
    private Cache<String, Serializable> licenseDetailsCache;
    @Autowired
    private RestTemplate restTemplate;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private JacksonConfiguration jacksonConfiguration;

    @Override
    public void activate(final LicenseActivationParameters activationParameters) {
        // Activation is only allowed while no decrypted license key exists, so an installed
        // license can be replaced only through the update paths.
        if (isSet()) {
            // A license is already set
            throw new IllegalActionException();
        }
        // Call the server
        final LicenseActivationResult result = activateNew(activationParameters);

        // Store the result
        final Application application = applicationHandler.getApplication();
        // Both the key and the still-encrypted data are stored as received; decryption happens
        // lazily in getDetails.
        application.setLicenseKey(result.getKey());
        application.setLicenseData(result.getData());
        // Flushing before scheduling the cache clear makes the new bytes visible when the cache is
        // next reloaded from the entity.
        getEntityManager().flush();
        cacheHandler.scheduleClear(CacheType.LICENSE);
    }

    @Override
    public void checkNewVouchers(int quantity) {
        final Integer maxUsers = getMaxNumberOfUsers();
        if (maxUsers != null) {
            // Open vouchers are capped at ten times the user limit, counting the requested
            // quantity. Example: maxUsers 50 gives a cap of 500, so 490 open plus 10 requested
            // equals 500 and is rejected.
            if (maxUsers * 10 <= voucherService.countTotalOpenVouchers() + quantity) {
                throw new ValidationException(translationHandler.message(SystemKeys.Licensing.ERROR_MAX_OPEN_VOUCHERS_REACHED));
            }
        }
    }

    @Override
    public void checkUserRegistration() {
        final Integer maxUsers = getMaxNumberOfUsers();
        if (maxUsers != null) {
            int currentTotalUsers = userService.countTotalUsers();
            // The limit counts as reached when existing users already fill it, since the user
            // being registered would exceed it.
            boolean reached = maxUsers <= currentTotalUsers;

            // Check if there is an alert to be sent
            int percentageAlert = alnovelProperties.getLicenseMaxUsersAlertPercentage();
            // Compares the count after this registration with the alert threshold. Example:
            // maxUsers 100 and 90 percent give 90.0, so registering with 89 existing users
            // triggers the alert.
            boolean about = (currentTotalUsers + 1) >= (maxUsers * (percentageAlert / 100.0));
            // A percentage of zero or less disables the alert entirely.
            if (percentageAlert > 0 && about) {
                final Application application = applicationHandler.getApplication();
                // A non-null date means the alert was already sent for the current limit; doUpdate
                // resets it when the limit changes.
                if (application.getMaxUsersAlmostReachedAlertDate() == null) {
                    // Lock so no other transactions can read the date and send the alert as well
                    lockHandler.lock(LockType.MAX_USERS_ALERT.nullKey());

                    // After taking the lock the entity is reloaded so the date written by a
                    // concurrent transaction is seen; the second null check is what prevents
                    // duplicate alerts.
                    getEntityManager().refresh(application);
                    if (application.getMaxUsersAlmostReachedAlertDate() == null) {
                        // Send the alert
                        Runnable job = () -> {
                            // Setting the date and creating the alert happen together inside the
                            // job, so the marker is recorded in the same transaction that sends
                            // the alert.
                            application.setMaxUsersAlmostReachedAlertDate(DateHelper.now());
                            alertService.create((Network) null, SystemAlertType.MAX_USERS_ALMOST_REACHED, maxUsers, percentageAlert, alnovelProperties.getLicenseUrl());
                        };
                        SessionData sessionData = SessionDataFactory.system();
                        // When the limit is reached a ValidationException follows below, so the
                        // alert is committed in a separate parallel transaction that survives that
                        // failure.
                        if (reached) {
                            // The exception thrown below ends the current transaction, so a new one needs to be used
                            invokerHandler.submitAsInParallelTransaction(sessionData, TransactionLevel.READ_WRITE, status -> job.run());
                        } else {
                            // Execute the job directly
                            invokerHandler.runAs(sessionData, () -> {
                                job.run();
                                return null;
                            });
                        }
                    }
                }

            }

            if (reached) {
                // Thrown after the alert handling so the alert still goes out on the registration
                // that hits the limit.
                throw new ValidationException(translationHandler.message(SystemKeys.Licensing.ERROR_MAX_USERS_REACHED));
            }
        }
    }

    @Override
    public LicenseDetails getDetails() {
        // No key or no data means no license has been activated, and callers such as isSet treat
        // the null result as unset.
        final byte[] key = getEncryptionKey();
        if (key == null) {
            return null;
        }
        final byte[] data = getEncryptedData();
        if (data == null) {
            return null;
        }
        // Decryption and parsing run only on a cache miss; the result stays cached until the
        // LICENSE cache is cleared by activate or doUpdate.
        return (LicenseDetails) licenseDetailsCache.get(LICENSE_DETAILS_CACHE_KEY, () -> {
            final String dataString = CipherHelper.decrypt(key, data);
            LicenseDetails details = jsonConverter.readValue(dataString, LicenseDetails.class);

            // A DEVELOPMENT license gets fixed placeholder identifiers and a notice as
            // organization name, no offline updates, no user limit and no expiration.
            if (details.getLicenseRootType() == LicenseRootType.DEVELOPMENT) {
                details.setLicenseKey("00000-00000-00000-00000");
                details.setPingKey("00000000000000000000000000000000");
                details.setOrganizationName("***For development only - commercial use is forbidden***");
                details.setAllowOfflineUpdate(false);
                details.setMaxUsers(null);
                details.setExpirationDate(null);
            }
            return details;
        });
    }

    @Override
    public byte[] getEncryptionKey() {

        // The key is read from the Application entity through the cache, as are the other byte
        // fields.
        return doGetBytesFromCache(LICENSE_KEY_CACHE_KEY, QApplication.application.licenseKey);
    }

    @Override
    public Date getLastUpdate() {
        LocalLicenseDetails local = getLocalLicenseDetails();
        // Null when no local data has been written yet, which is the case until the first
        // successful update.
        return local == null ? null : local.getLastUpdate();
    }

    @PostConstruct
    public void initialize() {
        // Resolved once at startup and reused for every cached lookup.
        licenseDetailsCache = cacheHandler.getCache(CacheType.LICENSE);
    }

    @Override
    public boolean isSet() {
        final LicenseDetails details = getDetails();
        return (details != null && details.getLicenseKey() != null);
    }

    @Override
    public void offlineUpdate(final SerializableInputStream bytesStream) {
        // Takes the application lock before reading details, so concurrent updates of the license
        // data run one at a time.
        lockApplication();
        try {
            final LicenseDetails details = getDetails();
            // Only licenses whose details allow offline updates accept uploaded files.
            if (!details.isAllowOfflineUpdate()) {
                throw new IllegalActionException("Offline updates are not allowed for this license");
            }
            final byte[] data = IOUtils.toByteArray(bytesStream);
            doUpdate(data, details);
        } catch (AlnovelException e) {
            throw e;
        } catch (final Exception e) {
            throw new FileParsingException(e);
        }
    }

    @Override
    public void onlineUpdate() {
        lockApplication();
        PingParameters params = new PingParameters();
        // fill also returns the current details, which doUpdate later uses to verify the license
        // key of the response.
        final LicenseDetails details = fill(params);
        final int users = userService.countTotalUsers();
        params.setUsers(users);
        final List<Pair<String, Long>> result = nativeQueryHandler.countUsersByUrl();
        params.setAlnovelUrls(new ArrayList<>());
        // Turns each URL and user count pair from the native query into an AlnovelUrlData in the
        // ping parameters.
        CollectionUtils.collect(result, item -> toAlnovelUrlData(item), params.getAlnovelUrls());
        final byte[] data;
        try {
            data = ping(params);
        } catch (Exception e) {
            throw new LicenseServerOfflineException(e);
        }
        // A null response body leaves the stored license unchanged.
        if (data != null) {
            doUpdate(data, details);
        }
    }

    @Override
    public boolean onlineUpdateIfNeeded() {
        // Never update for the DEVELOPMENT license
        final LicenseDetails details = getDetails();
        // No update is attempted without a license or for a DEVELOPMENT license.
        if (details == null || details.getLicenseRootType() == LicenseRootType.DEVELOPMENT) {
            return false;
        }
        // Check the last update
        final Date lastUpdate = getLastUpdate();
        // Updates when there was never an update or at least a week has passed. Example: a last
        // update ten days ago plus one week lies three days in the past, which is not after now,
        // so it updates.
        if (lastUpdate == null || !DateHelper.add(lastUpdate, TimeField.WEEKS, 1).after(new Date())) {
            // Update
            onlineUpdate();
            return true;
        }
        return false;
    }

    @Override
    public void reportInconsistentBalance(BalanceInconsistencyParameters parameters) throws LicenseServerOfflineException {
        ReportIssueParameters params = new ReportIssueParameters();
        fill(params);
        params.setType(IssueReportType.INCONSISTENT_BALANCE);
        params.setInconsistentAccounts(parameters.getInconsistentAccounts());
        params.setInconsistentAccountsHash(parameters.getInconsistentAccountsHash());
        params.setAccountsBelowLimit(parameters.getBelowLimit());
        params.setAccountsBelowLimitHash(parameters.getBelowLimitHash());
        reportIssue(params);
    }

    @Override
    public void reportInconsistentDbSchema(final DbSchemaInconsistencyParameters parameters) throws LicenseServerOfflineException {
        ReportIssueParameters params = new ReportIssueParameters();
        fill(params);
        // The schema diff is sent as a JSON string produced by the configured ObjectMapper;
        // serialization errors become an UncheckedIOException.
        try {
            params.setDbDiffAsJson(jacksonConfiguration.getObjectMapper().writeValueAsString(parameters.getDiff()));
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException("Error generating db diff as JSON: " + e.getMessage(), e);
        }
        params.setPostgreSQLVersion(parameters.getPostgresqlVersion());
        params.setFailedDatabaseUpgrades(parameters.getFailedDatabaseUpgrades());
        params.setType(IssueReportType.INCONSISTENT_DB_SCHEMA);
        reportIssue(params);
    }

    private LicenseActivationResult activateNew(final LicenseActivationParameters params) {
        try {
            return post("/activate-new", params, LicenseActivationResult.class);
        } catch (HttpClientErrorException e) {
            // A 403 reply means the server rejected the activation data and is reported as an
            // authentication failure; other client errors are treated as the server being
            // unavailable.
            if (e.getStatusCode() == HttpStatus.FORBIDDEN) {
                throw new LicenseAuthenticationException();
            } else {
                throw new LicenseServerOfflineException(e);
            }
        } catch (Exception e) {
            throw new LicenseServerOfflineException(e);
        }
    }

    private byte[] doGetBytesFromCache(final String key, final Path<byte[]> property) {
        // On a cache miss the property is read as system, reusing the caller's transaction or
        // opening a read-only one.
        final Serializable serializable = licenseDetailsCache.get(key, () ->  {
            // Run as system, in the current or a new transaction, to read the data from the application
            return invokerHandler.runAsInCurrentOrNewTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, (TransactionStatus status) -> {
                final BeanWrapper invocationContext = InvocationContext.wrap(applicationHandler.getApplication());
                // The property name is derived from the QueryDSL path, so the same helper serves
                // the key, data and local data fields.
                final byte[] result = (byte[]) invocationContext.getPropertyValue(PropertyHelper.getPropertyName(property));
                return AccessorCacheValue.create(result);
            });
        });
        // Values are stored wrapped in AccessorCacheValue and unwrapped with the application
        // context on every read.
        return ((AccessorCacheValue) serializable).unwrap(getApplicationContext());
    }

    private void doUpdate(final byte[] data, final LicenseDetails currentDetails) {
        // An update requires an already activated license, because the response must be decrypted
        // with its key and checked against its license key.
        if (currentDetails == null || currentDetails.getLicenseKey() == null) {
            throw new IllegalActionException();
        }
        // Decrypt the received bytes
        final byte[] key = getEncryptionKey();
        final String dataString = CipherHelper.decrypt(key, data);
        final LicenseDetails details;
        try {
            details = jsonConverter.readValue(dataString, LicenseDetails.class);
        } catch (final Exception e) {
            throw new FileParsingException(e);
        }

        // Check if the license key matches
        if (!currentDetails.getLicenseKey().equals(details.getLicenseKey())) {
            throw new FileParsingException("License key mismatch");
        }

        // Update the local details
        LocalLicenseDetails local = getLocalLicenseDetails();
        if (local == null) {
            local = new LocalLicenseDetails();
        }
        // The last update time is stored encrypted in the local data; getMaxNumberOfUsers and
        // onlineUpdateIfNeeded depend on it.
        local.setLastUpdate(new Date());
        final byte[] localData;
        try {
            localData = CipherHelper.encrypt(key, jsonConverter.writeValueAsString(local));
        } catch (Exception e) {
            throw new IllegalStateException("Error while writing the local license details", e);
        }

        // Update the entity
        final Application application = applicationHandler.getApplication();
        // The received bytes are stored still encrypted, in the same form activate stores.
        application.setLicenseData(data);
        application.setLocalLicenseData(localData);
        // When the user limit changes, the almost-reached alert date is cleared so the alert can
        // be sent again for the new limit.
        if (!Objects.equals(currentDetails.getMaxUsers(), details.getMaxUsers())) {
            application.setMaxUsersAlmostReachedAlertDate(null);
        }
        getEntityManager().flush();

        cacheHandler.scheduleClear(CacheType.LICENSE);
    }

    private LicenseDetails fill(final AlnovelRequestParameters params) {
        final LicenseDetails details = getDetails();
        // The ping key, version, instance name and an encrypted challenge identify this
        // installation to the license server.
        params.setKey(details.getPingKey());
        params.setAlnovelVersion(AlnovelVersion.get());
        params.setAlnovelInstanceName(configurationHandler.getGlobalDefault().getApplicationName());
        // The challenge is the license key encrypted with the local encryption key.
        params.setChallenge(CipherHelper.encrypt(getEncryptionKey(), details.getLicenseKey()));
        return details;
    }

    private byte[] getEncryptedData() {

        return doGetBytesFromCache(LICENSE_DATA_CACHE_KEY, QApplication.application.licenseData);
    }

    private byte[] getEncryptedLocalData() {

        return doGetBytesFromCache(LICENSE_LOCAL_DATA_CACHE_KEY, QApplication.application.localLicenseData);
    }

    private LocalLicenseDetails getLocalLicenseDetails() {
        final byte[] key = getEncryptionKey();
        if (key == null) {
            return null;
        }
        final byte[] data = getEncryptedLocalData();
        if (data == null) {
            return null;
        }
        // Cached separately from the license details; doUpdate schedules a clear of the whole
        // cache after writing new local data.
        return (LocalLicenseDetails) licenseDetailsCache.get(LICENSE_LOCAL_DETAILS_CACHE_KEY, () -> {
            final String dataString = CipherHelper.decrypt(key, data);
            return jsonConverter.readValue(dataString, LocalLicenseDetails.class);
        });
    }

    /**
     * Returns null for unlimited
     */
    private Integer getMaxNumberOfUsers() {
        // Callers reach this only with a license present; the DEVELOPMENT case is checked first so
        // it bypasses the expiration and update checks.
        final LicenseDetails details = getDetails();
        if (details.getLicenseRootType() == LicenseRootType.DEVELOPMENT) {
            // Never limit for the DEVELOPMENT license
            return null;
        }
        Date expirationDate = details.getExpirationDate();
        // Expiration has one month of grace. Example: a license that expired two weeks ago still
        // passes; one that expired five weeks ago is rejected.
        if (expirationDate != null && DateHelper.add(expirationDate, TimeField.MONTHS, 1).before(new Date())) {
            throw new ValidationException(translationHandler.message(SystemKeys.Licensing.ERROR_LICENSE_EXPIRED));
        }
        // Licenses without offline update must have an online update, or failing that their
        // activation, within the last month.
        if (!details.isAllowOfflineUpdate()) {
            LocalLicenseDetails local = getLocalLicenseDetails();
            Date lastUpdate = local == null ? null : local.getLastUpdate();
            if (lastUpdate == null) {
                lastUpdate = details.getActivationDate();
            }
            if (DateHelper.add(lastUpdate, TimeField.MONTHS, 1).before(new Date())) {
                throw new ValidationException(translationHandler.message(SystemKeys.Licensing.ERROR_LAST_ONLINE_UPDATE_TOO_OLD));
            }
        }

        // Null means no user limit, which callers treat as skipping their checks.
        return details.getMaxUsers();
    }

    private void lockApplication() {
        lockHandler.lock(LockType.APPLICATION.nullKey());
    }

    private byte[] ping(final PingParameters params) {
        try {
            return post("/ping", params, byte[].class);
        } catch (Exception e) {
            throw new LicenseServerOfflineException(e);
        }
    }

    private <T> T post(String path, Object parameters, Class<T> responseClass) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<?> httpEntity = new HttpEntity<Object>(parameters, headers);
        // The path is appended to the configured license URL under /api, and parameters are posted
        // as JSON.
        final String url = alnovelProperties.getLicenseUrl() + "/api" + path;
        return restTemplate.postForObject(url, httpEntity, responseClass);
    }

    private void reportIssue(final ReportIssueParameters params) {
        try {
            // Only the request matters; any failure, including an error status, is reported as the
            // server being offline.
            post("/report-issue", params, Void.class);
        } catch (Exception e) {
            throw new LicenseServerOfflineException(e);
        }
    }

    private AlnovelUrlData toAlnovelUrlData(Pair<String, Long> item) {
        final AlnovelUrlData data = new AlnovelUrlData();
        data.setUrl(item.getFirst());
        // The long count is narrowed to int for the ping payload.
        data.setUsers(item.getSecond().intValue());
        return data;
    }
}
