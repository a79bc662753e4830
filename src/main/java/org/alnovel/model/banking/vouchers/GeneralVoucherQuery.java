/*
 * Describes a voucher search as a set of filters plus a sort order, on top of the basic voucher
 * query parameters. All twenty fields are reference types, so each starts null, and each has a
 * plain getter and setter. Constants, fields, getters and setters are each kept in alphabetical
 * order, and every constant's name string equals its field name. Multi-valued filters are Sets
 * exposed through SetProperty constants, while single values use Property. The class only stores
 * values; how the filters combine when a search runs is not decided here.
 */
package org.alnovel.model.banking.vouchers;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.DecimalRangeDTO;

/**
 * Query parameters for general voucher.
 */
public class GeneralVoucherQuery extends BasicVoucherQuery {

    private static final long serialVersionUID = 1L;

    /**
     * One range object rather than separate minimum and maximum fields.
     */
    public static final Property<DecimalRangeDTO, GeneralVoucherQuery> AMOUNT_RANGE = new Property<>(GeneralVoucherQuery.class, "amountRange", DecimalRangeDTO.class);
    /**
     * Buyer is a single user, while buyerGroups below filters by groups; both may be set at once
     * since nothing here makes them exclusive.
     */
    public static final Property<UserVO, GeneralVoucherQuery> BUYER = new Property<>(GeneralVoucherQuery.class, "buyer", UserVO.class);
    /**
     * SetProperty for a Set field; the third argument is the element type, here BasicGroupVO, not
     * the set type.
     */
    public static final SetProperty<BasicGroupVO, GeneralVoucherQuery> BUYER_GROUPS = new SetProperty<>(GeneralVoucherQuery.class, "buyerGroups", BasicGroupVO.class);
    /**
     * A Set of VoucherConfigurationVO, so several configurations can be searched at once.
     */
    public static final SetProperty<VoucherConfigurationVO, GeneralVoucherQuery> CONFIGURATIONS = new SetProperty<>(GeneralVoucherQuery.class, "configurations", VoucherConfigurationVO.class);
    /**
     * Creation, expiration and transaction filters each use a DatePeriodDTO, so each date filter
     * is one period object.
     */
    public static final Property<DatePeriodDTO, GeneralVoucherQuery> CREATION_PERIOD = new Property<>(GeneralVoucherQuery.class, "creationPeriod", DatePeriodDTO.class);
    /**
     * A single creation type, unlike statuses, which accepts several values.
     */
    public static final Property<VoucherCreationType, GeneralVoucherQuery> CREATION_TYPE = new Property<>(GeneralVoucherQuery.class, "creationType", VoucherCreationType.class);
    /**
     * Custom field filters use the search value type, CustomFieldValueForSearchDTO, not the
     * CustomFieldValueDTO used when creating vouchers.
     */
    public static final SetProperty<CustomFieldValueForSearchDTO, GeneralVoucherQuery> CUSTOM_VALUES = new SetProperty<>(GeneralVoucherQuery.class, "customValues", CustomFieldValueForSearchDTO.class);
    /**
     * Email and mobile phone are free text strings stored as given, with no format check.
     */
    public static final Property<String, GeneralVoucherQuery> EMAIL = new Property<>(GeneralVoucherQuery.class, "email", String.class);
    public static final Property<DatePeriodDTO, GeneralVoucherQuery> EXPIRATION_PERIOD = new Property<>(GeneralVoucherQuery.class, "expirationPeriod", DatePeriodDTO.class);
    public static final Property<String, GeneralVoucherQuery> MOBILE_PHONE = new Property<>(GeneralVoucherQuery.class, "mobilePhone", String.class);
    /**
     * Sort order for results as a VoucherOrderBy value; null when not chosen.
     */
    public static final Property<VoucherOrderBy, GeneralVoucherQuery> ORDER_BY = new Property<>(GeneralVoucherQuery.class, "orderBy", VoucherOrderBy.class);
    public static final SetProperty<VoucherPackVO, GeneralVoucherQuery> PACKS = new SetProperty<>(GeneralVoucherQuery.class, "packs", VoucherPackVO.class);
    /**
     * A Boolean wrapper, not a primitive, so the filter has three states: null when unset, true or
     * false.
     */
    public static final Property<Boolean, GeneralVoucherQuery> PRINTED = new Property<>(GeneralVoucherQuery.class, "printed", Boolean.class);
    /**
     * A Set, so adding the same status twice keeps one entry.
     */
    public static final SetProperty<VoucherStatus, GeneralVoucherQuery> STATUSES = new SetProperty<>(GeneralVoucherQuery.class, "statuses", VoucherStatus.class);
    public static final Property<String, GeneralVoucherQuery> TOKEN = new Property<>(GeneralVoucherQuery.class, "token", String.class);
    /**
     * transactionBy is a BasicUserVO while transactionUser and buyer are UserVO; the two
     * transaction user fields are separate filters.
     */
    public static final Property<BasicUserVO, GeneralVoucherQuery> TRANSACTION_BY = new Property<>(GeneralVoucherQuery.class, "transactionBy", BasicUserVO.class);
    public static final Property<DatePeriodDTO, GeneralVoucherQuery> TRANSACTION_PERIOD = new Property<>(GeneralVoucherQuery.class, "transactionPeriod", DatePeriodDTO.class);
    public static final Property<UserVO, GeneralVoucherQuery> TRANSACTION_USER = new Property<>(GeneralVoucherQuery.class, "transactionUser", UserVO.class);
    /**
     * Group filter for transaction users, parallel to buyerGroups for buyers.
     */
    public static final SetProperty<BasicGroupVO, GeneralVoucherQuery> TRANSACTION_USER_GROUPS = new SetProperty<>(GeneralVoucherQuery.class, "transactionUserGroups", BasicGroupVO.class);
    /**
     * Several types may be given, unlike BasicVoucherData, which holds one detailed type.
     */
    public static final SetProperty<VoucherTypeVO, GeneralVoucherQuery> TYPES = new SetProperty<>(GeneralVoucherQuery.class, "types", VoucherTypeVO.class);

    private DecimalRangeDTO amountRange;
    private UserVO buyer;
    private Set<BasicGroupVO> buyerGroups;
    private Set<VoucherConfigurationVO> configurations;
    private DatePeriodDTO creationPeriod;
    private VoucherCreationType creationType;
    private Set<CustomFieldValueForSearchDTO> customValues;
    private String email;
    private DatePeriodDTO expirationPeriod;
    private String mobilePhone;
    private VoucherOrderBy orderBy;
    private Set<VoucherPackVO> packs;
    private Boolean printed;
    private Set<VoucherStatus> statuses;
    private String token;
    private BasicUserVO transactionBy;
    private DatePeriodDTO transactionPeriod;
    private UserVO transactionUser;
    private Set<BasicGroupVO> transactionUserGroups;
    private Set<VoucherTypeVO> types;

    public DecimalRangeDTO getAmountRange() {
        return amountRange;
    }

    public UserVO getBuyer() {
        return buyer;
    }

    /**
     * Set getters return the stored set, so a caller adding to it changes this query directly.
     */
    public Set<BasicGroupVO> getBuyerGroups() {
        return buyerGroups;
    }

    public Set<VoucherConfigurationVO> getConfigurations() {
        return configurations;
    }

    public DatePeriodDTO getCreationPeriod() {
        return creationPeriod;
    }

    public VoucherCreationType getCreationType() {
        return creationType;
    }

    public Set<CustomFieldValueForSearchDTO> getCustomValues() {
        return customValues;
    }

    public String getEmail() {
        return email;
    }

    public DatePeriodDTO getExpirationPeriod() {
        return expirationPeriod;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public VoucherOrderBy getOrderBy() {
        return orderBy;
    }

    public Set<VoucherPackVO> getPacks() {
        return packs;
    }

    /**
     * Returns the Boolean as stored; unboxing a null result into a boolean throws
     * NullPointerException.
     */
    public Boolean getPrinted() {
        return printed;
    }

    public Set<VoucherStatus> getStatuses() {
        return statuses;
    }

    public String getToken() {
        return token;
    }

    public BasicUserVO getTransactionBy() {
        return transactionBy;
    }

    public DatePeriodDTO getTransactionPeriod() {
        return transactionPeriod;
    }

    public UserVO getTransactionUser() {
        return transactionUser;
    }

    public Set<BasicGroupVO> getTransactionUserGroups() {
        return transactionUserGroups;
    }

    public Set<VoucherTypeVO> getTypes() {
        return types;
    }

    public void setAmountRange(final DecimalRangeDTO amountRange) {
        this.amountRange = amountRange;
    }

    public void setBuyer(final UserVO buyer) {
        this.buyer = buyer;
    }

    /**
     * Set setters keep the given reference; passing null sets the field back to null.
     */
    public void setBuyerGroups(final Set<BasicGroupVO> buyerGroups) {
        this.buyerGroups = buyerGroups;
    }

    public void setConfigurations(final Set<VoucherConfigurationVO> configurations) {
        this.configurations = configurations;
    }

    public void setCreationPeriod(final DatePeriodDTO creationPeriod) {
        this.creationPeriod = creationPeriod;
    }

    public void setCreationType(final VoucherCreationType creationType) {
        this.creationType = creationType;
    }

    public void setCustomValues(final Set<CustomFieldValueForSearchDTO> customValues) {
        this.customValues = customValues;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setExpirationPeriod(final DatePeriodDTO expirationPeriod) {
        this.expirationPeriod = expirationPeriod;
    }

    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setOrderBy(final VoucherOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public void setPacks(final Set<VoucherPackVO> packs) {
        this.packs = packs;
    }

    public void setPrinted(final Boolean printed) {
        this.printed = printed;
    }

    public void setStatuses(final Set<VoucherStatus> statuses) {
        this.statuses = statuses;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setTransactionBy(final BasicUserVO transactionBy) {
        this.transactionBy = transactionBy;
    }

    public void setTransactionPeriod(final DatePeriodDTO transactionPeriod) {
        this.transactionPeriod = transactionPeriod;
    }

    public void setTransactionUser(final UserVO transactionUser) {
        this.transactionUser = transactionUser;
    }

    public void setTransactionUserGroups(final Set<BasicGroupVO> transactionUserGroups) {
        this.transactionUserGroups = transactionUserGroups;
    }

    /**
     * Last setter in the alphabetical sequence; a new filter needs a constant, a field, a getter
     * and a setter, each placed in that order.
     */
    public void setTypes(final Set<VoucherTypeVO> types) {
        this.types = types;
    }
}
