/*
 * Carries search criteria for transactions, extending the shared query parameters with an amount
 * range, a period, users, brokers, channels, groups, transfer types and filters, custom field
 * values, ids to exclude and a sort order. Each criterion is a private field paired with a public
 * static Property or SetProperty constant whose name string equals the field name and whose class
 * argument gives the value or element type. The class holds state only: getters return and setters
 * replace the stored references without checks, so an unset object criterion stays null and the
 * two flags start false.
 */
package org.alnovel.model.banking.transactions;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.clients.AccessClientVO;
import org.alnovel.model.banking.transferfilters.TransferFilterVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.DecimalRangeDTO;

/**
 * Query parameters for abstract trans.
 */
public class AbstractTransQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * Each name string below repeats its field's name, e.g. "transactionNumber" for the
     * transactionNumber field read by getTransactionNumber; renaming a field means changing the
     * string and the accessors together to keep them aligned.
     */
    public static final Property<String, AbstractTransQuery> TRANSACTION_NUMBER = new Property<>(AbstractTransQuery.class, "transactionNumber", String.class);
    /**
     * Set-valued criteria use SetProperty with the element type, here AccessClientVO, rather than
     * Property with Set.class.
     */
    public static final SetProperty<AccessClientVO, AbstractTransQuery> ACCESS_CLIENTS = new SetProperty<>(AbstractTransQuery.class, "accessClients", AccessClientVO.class);
    /**
     * A single DecimalRangeDTO, so the amount criterion is one range object rather than two
     * separate bounds.
     */
    public static final Property<DecimalRangeDTO, AbstractTransQuery> AMOUNT = new Property<>(AbstractTransQuery.class, "amount", DecimalRangeDTO.class);
    public static final SetProperty<UserVO, AbstractTransQuery> BROKERS = new SetProperty<>(AbstractTransQuery.class, "brokers", UserVO.class);
    public static final Property<UserVO, AbstractTransQuery> BY = new Property<>(AbstractTransQuery.class, "by", UserVO.class);
    public static final SetProperty<ChannelVO, AbstractTransQuery> CHANNELS = new SetProperty<>(AbstractTransQuery.class, "channels", ChannelVO.class);
    public static final SetProperty<CustomFieldValueForSearchDTO, AbstractTransQuery> CUSTOM_VALUES = new SetProperty<>(AbstractTransQuery.class, "customValues", CustomFieldValueForSearchDTO.class);
    public static final Property<String, AbstractTransQuery> DESCRIPTION = new Property<>(AbstractTransQuery.class, "description", String.class);
    /**
     * Element type is Long, so this constant describes a set of boxed numeric ids rather than
     * value objects.
     */
    public static final SetProperty<Long, AbstractTransQuery> EXCLUDED_IDS = new SetProperty<>(AbstractTransQuery.class, "excludedIds", Long.class);
    public static final SetProperty<BasicGroupVO, AbstractTransQuery> GROUPS = new SetProperty<>(AbstractTransQuery.class, "groups", BasicGroupVO.class);
    public static final Property<TransactionOrderBy, AbstractTransQuery> ORDER_BY = new Property<>(AbstractTransQuery.class, "orderBy", TransactionOrderBy.class);
    public static final Property<DatePeriodDTO, AbstractTransQuery> PERIOD = new Property<>(AbstractTransQuery.class, "period", DatePeriodDTO.class);
    public static final SetProperty<TransferFilterVO, AbstractTransQuery> TRANSFER_FILTERS = new SetProperty<>(AbstractTransQuery.class, "transferFilters", TransferFilterVO.class);
    public static final SetProperty<TransferTypeVO, AbstractTransQuery> TRANSFER_TYPES = new SetProperty<>(AbstractTransQuery.class, "transferTypes", TransferTypeVO.class);
    public static final Property<UserVO, AbstractTransQuery> USER = new Property<>(AbstractTransQuery.class, "user", UserVO.class);
    /**
     * Declared with Boolean.class although the backing field is a primitive boolean whose accessor
     * uses the is prefix.
     */
    public static final Property<Boolean, AbstractTransQuery> FROM_CURRENT_ACCESS_CLIENT = new Property<>(AbstractTransQuery.class, "fromCurrentAccessClient", Boolean.class);
    public static final Property<Boolean, AbstractTransQuery> INCLUDE_GENERATED_BY_ACCESS_CLIENT = new Property<>(AbstractTransQuery.class, "includeGeneratedByAccessClient", Boolean.class);

    /**
     * All criteria start null except the two primitive flags, which start false.
     */
    private String transactionNumber;
    /**
     * Sets are held by reference: the setter stores the caller's set and the getter returns that
     * same instance, so edits on either side are shared.
     */
    private Set<AccessClientVO> accessClients;
    private DecimalRangeDTO amount;
    private Set<UserVO> brokers;
    private UserVO by;
    private Set<ChannelVO> channels;
    private Set<CustomFieldValueForSearchDTO> customValues;
    private String description;
    private Set<Long> excludedIds;
    private Set<BasicGroupVO> groups;
    private TransactionOrderBy orderBy;
    private DatePeriodDTO period;
    private Set<TransferFilterVO> transferFilters;
    private Set<TransferTypeVO> transferTypes;
    private UserVO user;
    /**
     * Primitive, so this flag cannot be null and reads false until set.
     */
    private boolean fromCurrentAccessClient;
    private boolean includeGeneratedByAccessClient;

    /**
     * Returns the stored set itself, or null if it was never set; callers iterating it have to
     * handle null.
     */
    public Set<AccessClientVO> getAccessClients() {
        return accessClients;
    }

    public DecimalRangeDTO getAmount() {
        return amount;
    }

    public Set<UserVO> getBrokers() {
        return brokers;
    }

    public UserVO getBy() {
        return by;
    }

    public Set<ChannelVO> getChannels() {
        return channels;
    }

    public Set<CustomFieldValueForSearchDTO> getCustomValues() {
        return customValues;
    }

    public String getDescription() {
        return description;
    }

    public Set<Long> getExcludedIds() {
        return excludedIds;
    }

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    public TransactionOrderBy getOrderBy() {
        return orderBy;
    }

    public DatePeriodDTO getPeriod() {
        return period;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public Set<TransferFilterVO> getTransferFilters() {
        return transferFilters;
    }

    public Set<TransferTypeVO> getTransferTypes() {
        return transferTypes;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isFromCurrentAccessClient() {
        return fromCurrentAccessClient;
    }

    public boolean isIncludeGeneratedByAccessClient() {
        return includeGeneratedByAccessClient;
    }

    /**
     * No copy and no validation: null, an empty set, or a set the caller later changes are all
     * kept as given.
     */
    public void setAccessClients(final Set<AccessClientVO> accessClients) {
        this.accessClients = accessClients;
    }

    public void setAmount(final DecimalRangeDTO amount) {
        this.amount = amount;
    }

    public void setBrokers(final Set<UserVO> brokers) {
        this.brokers = brokers;
    }

    public void setBy(final UserVO by) {
        this.by = by;
    }

    public void setChannels(final Set<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setCustomValues(final Set<CustomFieldValueForSearchDTO> customValues) {
        this.customValues = customValues;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setExcludedIds(final Set<Long> excludedIds) {
        this.excludedIds = excludedIds;
    }

    /**
     * Takes a primitive, so passing a null Boolean here fails on unboxing with a
     * NullPointerException.
     */
    public void setFromCurrentAccessClient(final boolean fromCurrentAccessClient) {
        this.fromCurrentAccessClient = fromCurrentAccessClient;
    }

    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setIncludeGeneratedByAccessClient(final boolean includeGeneratedByAccessClient) {
        this.includeGeneratedByAccessClient = includeGeneratedByAccessClient;
    }

    public void setOrderBy(final TransactionOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * Stores the DatePeriodDTO reference; nothing here checks the bounds inside it.
     */
    public void setPeriod(final DatePeriodDTO period) {
        this.period = period;
    }

    /**
     * Kept as given, including null or an empty string; no trimming or format check happens here.
     */
    public void setTransactionNumber(final String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setTransferFilters(final Set<TransferFilterVO> transferFilters) {
        this.transferFilters = transferFilters;
    }

    public void setTransferTypes(final Set<TransferTypeVO> transferTypes) {
        this.transferTypes = transferTypes;
    }

    /**
     * The user criterion is a separate field from by even though both hold a UserVO; setting one
     * does not touch the other.
     */
    public void setUser(final UserVO user) {
        this.user = user;
    }
}
