/*
 * Turns a postal address into coordinates through the Google Maps geocoding JSON service. The
 * nested classes mirror the response shape (a status plus results, each with geometry and
 * location) so RestTemplate can bind the reply. The one-argument geocode finds the address owner,
 * reads that owner's configuration for the API key, the map switch and the default country, and
 * delegates to the three-argument form. That form builds a comma-joined address query, calls the
 * service and, on an OK status, writes the first result's coordinates into the address.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.marketplace.AdAddress;
import org.alnovel.entities.users.GeoLocatedAddress;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.entities.utils.LatLong;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.users.addresses.AddressNature;
import org.alnovel.utils.AddressHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * Utility component used to compute the geocoded location from an address
 */
@Component
public class GoogleMapsGeocoder {

    public static class Geometry {
        private Location location;

        public Location getLocation() {
            return location;
        }

        public void setLocation(final Location location) {
            this.location = location;
        }
    }

    //@formatter:off
    public static enum LocalizationStatus {
        SUCCESS, 
        FAILED, 
        DISABLED
    }
    //@formatter:on

    public static class Location {
        private double lat, lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLat(final double lat) {
            this.lat = lat;
        }

        public void setLng(final double lng) {
            this.lng = lng;
        }

    }

    /**
     * Bound from the service's JSON reply. Only status and results are mapped.
     */
    public static class Response {
        private Status status;
        private List<Result> results;

        public List<Result> getResults() {
            return this.results;
        }

        public Status getStatus() {
            return this.status;
        }

        public void setResults(final List<Result> results) {
            this.results = results;
        }

        public void setStatus(final Status status) {
            this.status = status;
        }

    }

    public static class Result {
        private Geometry geometry;

        public Geometry getGeometry() {
            return geometry;
        }

        public void setGeometry(final Geometry geometry) {
            this.geometry = geometry;
        }
    }

    /**
     * Only OK leads to a stored location. Every other value, and a missing status, makes geocode
     * return false.
     */
    public static enum Status {
        OK, ZERO_RESULTS, OVER_QUERY_LIMIT, REQUEST_DENIED, INVALID_REQUEST
    }

    private static final Logger LOG = LogManager.getLogger(GoogleMapsGeocoder.class);

    /**
     * The two placeholders are filled in order, with the country first and the address query
     * second, by RestTemplate's URI variable expansion.
     */
    private final static String API_URL = "https://maps.googleapis.com/maps/api/geocode/json?region={reg}&address={address}";

    @Autowired
    private RestTemplate restTemplate;
    @Autowired
    private ConfigurationHandler configurationHandler;

    /**
     * Geocodes the given address, setting the geocoded location into it. This will lookup the api key to use for the
     * address owner. Returns the localization status.
     */
    public LocalizationStatus geocode(final GeoLocatedAddress address) {
        // An address of nature AD takes its owner from the advertisement. Every other nature is
        // cast to UserAddress and uses its user.
        final User owner = address.getNature() == AddressNature.AD ? ((AdAddress) address).getAd().getOwner()
                : ((UserAddress) address).getUser();
        final ConfigurationAccessor conf = configurationHandler.getAccessor(owner);
        final String mapApiKey = conf.getMapServerApiKey();
        // With no key or with maps off, no request is sent at all.
        if (mapApiKey == null || !conf.isUseMap()) {
            // Localization disabled
            return LocalizationStatus.DISABLED;
        }
        final boolean ok = geocode(address, mapApiKey, conf.getCountry());
        return ok ? LocalizationStatus.SUCCESS : LocalizationStatus.FAILED;
    }

    /**
     * Geocodes the given address, setting the geocoded location into it. In case of error or empty results, return
     * false
     */
    public boolean geocode(final GeoLocatedAddress address, final String apiKey, final String addressCountry) {
        // Addresses that AddressHelper does not consider localizable return false without a
        // request.
        if (!AddressHelper.isLocalizable(address)) {
            return false;
        }
        // The address's own country wins, and the configured country is used only when it is
        // absent.
        final String country = ObjectHelper.defaultValue(address.getCountry(), addressCountry);
        // Each non-blank part is prefixed with ", ", so the query starts with a separator. For
        // example, street "Main St" and city "Springfield" give ", Main St, Springfield".
        final StringBuilder addressQuery = new StringBuilder();
        if (StringHelper.isNotBlank(address.getAddressLine1())) {
            addressQuery.append(", ").append(address.getAddressLine1());
        }
        if (StringHelper.isNotBlank(address.getAddressLine2())) {
            addressQuery.append(", ").append(address.getAddressLine2());
        }
        if (StringHelper.isNotBlank(address.getStreet())) {
            addressQuery.append(", ").append(address.getStreet());
        }
        if (StringHelper.isNotBlank(address.getBuildingNumber())) {
            addressQuery.append(", ").append(address.getBuildingNumber());
        }
        if (StringHelper.isNotBlank(address.getNeighborhood())) {
            addressQuery.append(", ").append(address.getNeighborhood());
        }
        if (StringHelper.isNotBlank(address.getCity())) {
            addressQuery.append(", ").append(address.getCity());
        }
        if (StringHelper.isNotBlank(address.getRegion())) {
            addressQuery.append(", ").append(address.getRegion());
        }
        if (StringHelper.isNotBlank(address.getZip())) {
            addressQuery.append(", ").append(address.getZip());
        }
        // The key is appended after the template as a plain query parameter.
        String url = API_URL + "&key=" + apiKey;
        final Response response = restTemplate.getForObject(url,
                Response.class, country, addressQuery.toString());
        // A null response or null status is handled like ZERO_RESULTS and returns false.
        Status status = response == null ? null : response.getStatus();
        if (status == null) {
            status = Status.ZERO_RESULTS;
        }
        switch (status) {
            case OK:
                // Only the first result is used and any further results are ignored. The failure
                // branches below leave the location and the failure flag as they were.
                final Location loc = CollectionHelper.first(response.getResults()).getGeometry().getLocation();
                address.setLocation(new LatLong(loc.getLat(), loc.getLng()));
                address.setGeocodeFailed(false);
                LOG.debug("Address located via Google Maps Geocoder for address {}", address);
                break;
            case ZERO_RESULTS:
                return false;
            case OVER_QUERY_LIMIT:
                // Quota and denial statuses are logged as warnings, while the other failures
                // return quietly.
                LOG.warn("Query limit exceeded by Google Maps Geocoder for address {}", address);
                return false;
            case REQUEST_DENIED:
                LOG.warn("Request denied by Google Maps Geocoder for address {}", address);
                return false;
            default:
                return false;
        }
        return true;
    }
}
