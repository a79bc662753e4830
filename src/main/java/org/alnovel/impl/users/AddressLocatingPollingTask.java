package org.alnovel.impl.users;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.users.QUserAddress;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.tasks.SimplePollingTask;
import org.alnovel.model.utils.TransactionLevel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Looks for addresses not yet located, and try to geocode them using google
 * maps
 */
@Component
public class AddressLocatingPollingTask extends SimplePollingTask {

    @Autowired
    private GoogleMapsGeocoder geocoder;
    @Autowired
    private ConfigurationHandler configurationHandler;

    @Override
    public String getName() {
        return "Address geocoding";
    }

    @Override
    public int getSleepSeconds() {
        // Sleep 24 hours
        return (int) TimeUnit.HOURS.toSeconds(24);
    }

    @Override
    protected long execute() throws Throwable {
        final List<Long> configurationIds = findMapEnabledConfigurations();

        // Nothing is geocoded when no configuration has both a map API key and maps enabled.
        if (configurationIds.isEmpty()) {
            return 0;
        }

        long result = 0;
        List<Long> ids;
        // Fetches batches until none remain. An address that returns false is flagged and is
        // excluded from later batches by the geocodeFailed filter.
        while ((ids = nextBatch(configurationIds)).isEmpty() == false) {
            for (final Long id : ids) {
                try {
                    // Each address is geocoded in its own transaction, so one failure does not
                    // roll back others.
                    final boolean ok = geocode(id);
                    if (ok) {
                        result++;
                    } else {
                        markAsGeocodeFailed(id);
                    }
                } catch (final Exception e) {
                    // Exceptions are logged and the address is flagged, and processing continues
                    // with the next id.
                    logTaskError(null, e);
                    markAsGeocodeFailed(id);
                }
            }
        }

        return result;
    }

    /**
     * Returns the ids of the {@link Configuration} entities which have map server API key set and the map feature enabled
     */
    protected List<Long> findMapEnabledConfigurations() {
        // Read-only system session, so the scan writes nothing.
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, status -> {
            final QConfiguration c = QConfiguration.configuration;
            final List<Long> ids = new LinkedList<>();
            processBatch(selectFrom(c).iterate(), conf -> {
                final ConfigurationAccessor accessor = configurationHandler.getAccessor(conf);
                // Both the API key and the map setting are required. Either one alone does not
                // count.
                if (accessor.isMapServerApiKeySet() && accessor.isUseMap()) {
                    ids.add(conf.getId());
                }
            });
            return ids;
        });
    }

    @Override
    protected boolean isRunInTransaction() {
        // The task runs outside a transaction so that each step can open its own.
        return false;
    }

    protected boolean geocode(final Long id) {
        final SessionData sessionData = SessionDataFactory.system();
        return invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, status -> {
            final UserAddress address = find(UserAddress.class, id);
            // The API key and country come from the address owner's configuration, so different
            // users may use different settings.
            final ConfigurationAccessor configuration = configurationHandler.getAccessor(address.getUser());
            return geocoder.geocode(address, configuration.getMapServerApiKey(), configuration.getCountry());
        });
    }

    /**
     * Marks a given address as failed geocoding in a new transaction
     */
    protected void markAsGeocodeFailed(final Long id) {
        final SessionData sessionData = SessionDataFactory.system();
        // Runs in a separate write transaction so the flag is stored independently of the geocode
        // attempt.
        invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, status -> {
            final QUserAddress ua = QUserAddress.userAddress;
            return rawEntityManagerHandler.update(ua)
                    .set(ua.geocodeFailed, true)
                    .where(ua.id.eq(id))
                    .execute();
        });
    }

    /**
     * Returns the next batch of addresses with no location set
     */
    protected List<Long> nextBatch(final List<Long> configurationIds) {
        final SessionData sessionData = SessionDataFactory.system();
        return invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_ONLY, status -> {
            final List<Long> ids;
            final QUserAddress a = QUserAddress.userAddress;
            // Null located or geocodeFailed counts as false. An address also needs a street or
            // address line and a city or zip, and its user's group must use one of the given
            // configurations. At most 500 ids are returned per batch.
            ids = from(a)
                    .where(
                            // The location was not yet set
                            a.location().latitude.isNull(),
                            a.location().longitude.isNull(),
                            // The address was not yet processed
                            a.located.isNull().or(a.located.isFalse()),
                            // The address did not fail during geolocation
                            a.geocodeFailed.isNull().or(a.geocodeFailed.isFalse()),
                            // It has enough data to geocode (address line or street; city or zip)
                            a.addressLine1.isNotNull().or(a.street.isNotNull()), a.city.isNotNull().or(a.zip.isNotNull()),
                            // The user's configuration has the map API key and maps enabled
                            a.user().group().configuration().id.in(configurationIds)
                    )
                    .limit(500)
                    .list(a.id);
            return ids;
        });
    }

}
