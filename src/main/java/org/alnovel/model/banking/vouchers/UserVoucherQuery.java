/*
 * Adds to BasicVoucherQuery an amount range, creation and expiration periods, a creation type, a
 * set of statuses, a token, a set of voucher types, a user locator and a sort order. Each is a
 * plain field with a getter and a setter, and a static Property constant repeats each field's name
 * and type.
 */
package org.alnovel.model.banking.vouchers;

import java.util.EnumSet;
import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.DecimalRangeDTO;

/**
 * Query parameters for user voucher.
 */
public class UserVoucherQuery extends BasicVoucherQuery {

    private static final long serialVersionUID = 1L;

    public static final Property<DecimalRangeDTO, UserVoucherQuery> AMOUNT_RANGE = new Property<>(UserVoucherQuery.class, "amountRange", DecimalRangeDTO.class);
    public static final Property<DatePeriodDTO, UserVoucherQuery> CREATION_PERIOD = new Property<>(UserVoucherQuery.class, "creationPeriod", DatePeriodDTO.class);
    /**
     * CREATION_TYPE holds a single VoucherCreationType, so its value is one of BOUGHT, GENERATED
     * or SENT, or null.
     */
    public static final Property<VoucherCreationType, UserVoucherQuery> CREATION_TYPE = new Property<>(UserVoucherQuery.class, "creationType", VoucherCreationType.class);
    public static final Property<DatePeriodDTO, UserVoucherQuery> EXPIRATION_PERIOD = new Property<>(UserVoucherQuery.class, "expirationPeriod", DatePeriodDTO.class);
    public static final Property<VoucherOrderBy, UserVoucherQuery> ORDER_BY = new Property<>(UserVoucherQuery.class, "orderBy", VoucherOrderBy.class);
    /**
     * A class literal cannot carry type arguments, so EnumSet<VoucherStatus>.class cannot be
     * written. The raw new Property(..., EnumSet.class) is used instead, and its result is
     * assigned unchecked to the parameterized constant. No argument passes VoucherStatus to the
     * constructor.
     */
    public static final Property<EnumSet<VoucherStatus>, UserVoucherQuery> STATUSES = new Property(UserVoucherQuery.class, "statuses", EnumSet.class);
    public static final Property<String, UserVoucherQuery> TOKEN = new Property<>(UserVoucherQuery.class, "token", String.class);
    /**
     * TYPES uses SetProperty to match the Set field, while UserVouchersSearchData declares its
     * types as a List.
     */
    public static final SetProperty<VoucherTypeVO, UserVoucherQuery> TYPES = new SetProperty<>(UserVoucherQuery.class, "types", VoucherTypeVO.class);
    public static final Property<UserLocatorVO, UserVoucherQuery> USER = new Property<>(UserVoucherQuery.class, "user", UserLocatorVO.class);

    private DecimalRangeDTO amountRange;
    private DatePeriodDTO creationPeriod;
    private VoucherCreationType creationType;
    private DatePeriodDTO expirationPeriod;
    private VoucherOrderBy orderBy;
    /**
     * Because statuses is typed EnumSet, it holds only VoucherStatus constants, each at most once.
     */
    private EnumSet<VoucherStatus> statuses;
    private String token;
    /**
     * The field is declared with the Set interface type, so any Set implementation passed to
     * setTypes is kept as it is.
     */
    private Set<VoucherTypeVO> types;
    private UserLocatorVO user;

    public DecimalRangeDTO getAmountRange() {
        return amountRange;
    }

    public DatePeriodDTO getCreationPeriod() {
        return creationPeriod;
    }

    public VoucherCreationType getCreationType() {
        return creationType;
    }

    public DatePeriodDTO getExpirationPeriod() {
        return expirationPeriod;
    }

    public VoucherOrderBy getOrderBy() {
        return orderBy;
    }

    /**
     * Returns the EnumSet as held, so changes made by the caller alter this query's statuses.
     */
    public EnumSet<VoucherStatus> getStatuses() {
        return statuses;
    }

    public String getToken() {
        return token;
    }

    public Set<VoucherTypeVO> getTypes() {
        return types;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setAmountRange(final DecimalRangeDTO amountRange) {
        this.amountRange = amountRange;
    }

    public void setCreationPeriod(final DatePeriodDTO creationPeriod) {
        this.creationPeriod = creationPeriod;
    }

    public void setCreationType(final VoucherCreationType creationType) {
        this.creationType = creationType;
    }

    public void setExpirationPeriod(final DatePeriodDTO expirationPeriod) {
        this.expirationPeriod = expirationPeriod;
    }

    public void setOrderBy(final VoucherOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * Stores the given EnumSet without copying it, and null is accepted.
     */
    public void setStatuses(final EnumSet<VoucherStatus> statuses) {
        this.statuses = statuses;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setTypes(final Set<VoucherTypeVO> types) {
        this.types = types;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
