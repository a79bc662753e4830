/*
 * Runs daily to geocode user and ad addresses that lack coordinates, limited to configurations
 * that enable maps and have a map API key. execute finds those configuration ids first, then
 * repeatedly asks nextBatch for up to 500 address ids. It geocodes each address separately and
 * flags failures so later batches skip them. All helpers run as the system session, with read-only
 * transactions for lookups and read-write transactions for geocoding and flagging.
 */
package org.alnovel.impl.users;

import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.entities.marketplace.QAdAddress;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.users.GeoLocatedAddress;
import org.alnovel.entities.users.QGeoLocatedAddress;
import org.alnovel.entities.users.QUserAddress;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;

/**
 * Performs the localization of address data
 */
@Component
public class AddressLocatingRecurringTask extends SimpleRecurringTask {

    @Autowired
    private GoogleMapsGeocoder geocoder;
    @Autowired
    private ConfigurationHandler configurationHandler;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.ADDRESS_LOCATING;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    /**
     * Each step runs in its own transaction because the task itself is not transactional. A
     * failing address is logged and marked as failed, and the loop goes on. The result is the count of successful
     * geocodes.
     */
    @Override
    protected long execute() throws Throwable {
        List<Long> configurationIds = findMapEnabledConfigurations();
        // With no map-enabled configuration no address can qualify, so the task returns 0 without
        // querying addresses.
        if (configurationIds.isEmpty()) {
            // All maps are disabled
            return 0;
        }
        long count = 0;
        List<Long> batch;
        // The loop ends only when nextBatch returns nothing. Flagged addresses drop out through
        // the geocodeFailed filter, while any other address stays eligible as long as its latitude
        // or longitude is null.
        while (!(batch = nextBatch(configurationIds)).isEmpty()) {
            for (Long id : batch) {
                // Treat the id
                try {
                    GoogleMapsGeocoder.LocalizationStatus status = geocode(id);
                    // Only SUCCESS is counted; any other status is marked as failed.
                    switch (status) {
                    case SUCCESS:
                        count++;
                        break;
                    case FAILED:
                        markAsGeocodeFailed(id);
                        break;
                    default:
                        markAsGeocodeFailed(id);
                        break;
                    }
                } catch (Exception e) {
                    // Catching per address keeps one exception from stopping the rest of the
                    // batch; the address is still flagged so the loop does not fetch it again.
                    logTaskError(null, e);
                    markAsGeocodeFailed(id);
                }
            }
        }
        return count;
    }

    protected List<Long> findMapEnabledConfigurations() {
        // Loads every configuration and filters in memory through its accessor, requiring both a
        // map API key and the use-map setting.
        return invokerHandler.runAsInTransaction(
                SessionDataFactory.system(), TransactionLevel.READ_ONLY,
                (TransactionStatus status) -> selectFrom(QConfiguration.configuration).stream()
                        .map(configurationHandler::getAccessor)
                        .filter(accessor -> accessor.getMapServerApiKey() != null && accessor.isUseMap())
                        .map(accessor -> accessor.getConfiguration().getId())
                        .collect(Collectors.toList()));
    }

    protected GoogleMapsGeocoder.LocalizationStatus geocode(final Long id) {
        return invokerHandler.runAsInTransaction(
                SessionDataFactory.system(), TransactionLevel.READ_WRITE,
                (TransactionStatus status) -> {
                    // The address is loaded by id as a GeoLocatedAddress, so the same lookup
                    // serves ids from either query in nextBatch; the geocoder runs inside this
                    // read-write transaction.
                    GeoLocatedAddress address = find(GeoLocatedAddress.class, id);
                    return geocoder.geocode(address);
                });
    }

    @Override
    protected boolean isRunInTransaction() {
        // Returning false makes each helper open and commit its own transaction, so a flagged
        // failure stays committed even if a later address throws.
        return false;
    }

    protected void markAsGeocodeFailed(final Long id) {
        SessionData data = SessionDataFactory.system();
        invokerHandler.runAsInTransaction(data, TransactionLevel.READ_WRITE, (TransactionStatus status) -> {
            QGeoLocatedAddress qAddress = QGeoLocatedAddress.geoLocatedAddress;
            // A bulk update by id sets geocodeFailed to true, which the nextBatch filters exclude
            // on later passes.
            return rawEntityManagerHandler.update(qAddress)
                    .set(qAddress.geocodeFailed, true)
                    .where(qAddress.id.eq(id))
                    .execute();
        });
    }

    protected List<Long> nextBatch(final List<Long> configurationIds) {
        SessionData data = SessionDataFactory.system();
        return invokerHandler.runAsInTransaction(data, TransactionLevel.READ_ONLY, (TransactionStatus status) -> {
            QUserAddress qUserAddress = QUserAddress.userAddress;
            // Eligible user addresses belong to users in a map-enabled configuration, lack
            // latitude or longitude, are not flagged as failed (null counts as not failed) and
            // have a first address line or street plus a city or zip.
            List<Long> result = from(qUserAddress)
                    .where(
                            qUserAddress.user().group().configurationId.in(configurationIds),
                            qUserAddress.location().latitude.isNull().or(qUserAddress.location().longitude.isNull()),
                            qUserAddress.geocodeFailed.isNull().or(qUserAddress.geocodeFailed.isFalse()),
                            qUserAddress.addressLine1.isNotNull().or(qUserAddress.street.isNotNull()).and(
                                    qUserAddress.city.isNotNull().or(qUserAddress.zip.isNotNull())))
                    .limit(500)
                    .list(qUserAddress.id);
            // Ad addresses are queried only when no eligible user address is left, so they wait
            // until all user addresses are handled; they use the same criteria through the ad
            // owner's group.
            if (result.isEmpty()) {
                QAdAddress qAdAddress = QAdAddress.adAddress;
                result = from(qAdAddress)
                        .where(
                                qAdAddress.ad().owner().group().configurationId.in(configurationIds),
                                qAdAddress.location().latitude.isNull().or(qAdAddress.location().longitude.isNull()),
                                qAdAddress.geocodeFailed.isNull().or(qAdAddress.geocodeFailed.isFalse()),
                                qAdAddress.addressLine1.isNotNull().or(qAdAddress.street.isNotNull()).and(
                                        qAdAddress.city.isNotNull().or(qAdAddress.zip.isNotNull())))
                        .limit(500)
                        .list(qAdAddress.id);
            }
            return result;
        });
    }

}
