/*
 * Collects the criteria for an ad search. These cover keywords, owner, brokers, groups, category,
 * statuses, type, price range and currency, distance and address result, publication and
 * expiration periods, a published-since interval, and ad custom field and user profile field
 * values, plus an ordering and two flags. It extends QueryParameters, and only publishedSince has
 * a Property constant here. Every field is a plain stored value with no checks, so how the
 * criteria combine is up to the code that reads the query.
 */
package org.alnovel.model.marketplace.advertisements;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.system.fields.BaseValueForSearchDTO;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.users.addresses.AdAddressResult;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountRangeDTO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.DistanceDTO;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Query parameters for searching basic ad.
 */
public class BasicAdQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * This is the only descriptor in the class; every other criterion is reached only through its
     * accessors.
     */
    public static final Property<TimeIntervalDTO, BasicAdQuery> PUBLISHED_SINCE = new Property<>(BasicAdQuery.class, "publishedSince", TimeIntervalDTO.class);

    /**
     * Reference-typed criteria start null. The two primitives, hasImages and returnEditable, start
     * false and have no unset state.
     */
    private Set<CustomFieldValueForSearchDTO> adCustomValues;
    private AdAddressResult addressResult;
    /**
     * Set-typed criteria such as brokers, groups, statuses and the two value sets are stored by
     * reference, so a null set and an empty set stay distinct in this class.
     */
    private Set<UserVO> brokers;
    private AdCategoryVO category;
    private CurrencyVO currency;
    private DistanceDTO distance;
    private DatePeriodDTO expirationPeriod;
    private UserVO favoritesFor;
    private Set<BasicGroupVO> groups;
    private boolean hasImages;
    private String keywords;
    private AdOrderBy orderBy;
    private UserVO owner;
    /**
     * priceRange and currency are separate fields, and nothing in this class relates one to the
     * other.
     */
    private CurrencyAmountRangeDTO priceRange;
    private String productNumber;
    /**
     * publicationPeriod, a DatePeriodDTO, and publishedSince, a TimeIntervalDTO, are held
     * independently, so both can be set at once.
     */
    private DatePeriodDTO publicationPeriod;
    private TimeIntervalDTO publishedSince;
    /**
     * A primitive flag that is false by default.
     */
    private boolean returnEditable;
    private Set<AdStatus> statuses;
    private AdType type;
    /**
     * Holds BaseValueForSearchDTO values, a different type from the CustomFieldValueForSearchDTO
     * set used for ad custom values.
     */
    private Set<BaseValueForSearchDTO> userProfileFields;

    public Set<CustomFieldValueForSearchDTO> getAdCustomValues() {
        return adCustomValues;
    }

    public AdAddressResult getAddressResult() {
        return addressResult;
    }

    public Set<UserVO> getBrokers() {
        return brokers;
    }

    public AdCategoryVO getCategory() {
        return category;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public DistanceDTO getDistance() {
        return distance;
    }

    public DatePeriodDTO getExpirationPeriod() {
        return expirationPeriod;
    }

    public UserVO getFavoritesFor() {
        return favoritesFor;
    }

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    public String getKeywords() {
        return keywords;
    }

    public AdOrderBy getOrderBy() {
        return orderBy;
    }

    public UserVO getOwner() {
        return owner;
    }

    public CurrencyAmountRangeDTO getPriceRange() {
        return priceRange;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public DatePeriodDTO getPublicationPeriod() {
        return publicationPeriod;
    }

    public TimeIntervalDTO getPublishedSince() {
        return publishedSince;
    }

    public Set<AdStatus> getStatuses() {
        return statuses;
    }

    public AdType getType() {
        return type;
    }

    public Set<BaseValueForSearchDTO> getUserProfileFields() {
        return userProfileFields;
    }

    public boolean isHasImages() {
        return hasImages;
    }

    public boolean isReturnEditable() {
        return returnEditable;
    }

    public void setAdCustomValues(final Set<CustomFieldValueForSearchDTO> adCustomValues) {
        this.adCustomValues = adCustomValues;
    }

    public void setAddressResult(final AdAddressResult addressResult) {
        this.addressResult = addressResult;
    }

    public void setBrokers(final Set<UserVO> brokers) {
        this.brokers = brokers;
    }

    public void setCategory(final AdCategoryVO category) {
        this.category = category;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setDistance(final DistanceDTO distance) {
        this.distance = distance;
    }

    public void setExpirationPeriod(final DatePeriodDTO expirationPeriod) {
        this.expirationPeriod = expirationPeriod;
    }

    public void setFavoritesFor(final UserVO favoritesFor) {
        this.favoritesFor = favoritesFor;
    }

    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setHasImages(final boolean hasImages) {
        this.hasImages = hasImages;
    }

    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    public void setOrderBy(final AdOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setPriceRange(final CurrencyAmountRangeDTO priceRange) {
        this.priceRange = priceRange;
    }

    public void setProductNumber(final String productNumber) {
        this.productNumber = productNumber;
    }

    public void setPublicationPeriod(final DatePeriodDTO publicationPeriod) {
        this.publicationPeriod = publicationPeriod;
    }

    public void setPublishedSince(final TimeIntervalDTO publishedSince) {
        this.publishedSince = publishedSince;
    }

    public void setReturnEditable(final boolean returnEditable) {
        this.returnEditable = returnEditable;
    }

    public void setStatuses(final Set<AdStatus> statuses) {
        this.statuses = statuses;
    }

    public void setType(final AdType type) {
        this.type = type;
    }

    public void setUserProfileFields(final Set<BaseValueForSearchDTO> userProfileFields) {
        this.userProfileFields = userProfileFields;
    }
}
