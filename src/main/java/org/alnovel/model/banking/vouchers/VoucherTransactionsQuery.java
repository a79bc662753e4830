/*
 * Filter values for a voucher transactions search, built on QueryParameters. The filters are an
 * amount range, a date period, transaction natures, voucher types, an acting user, a user locator
 * and a specific voucher. Set-valued filters use SetProperty descriptors that record the element
 * class, and single values use Property. Every field starts null and setters store arguments as
 * given, so a query holds exactly what the caller filled in.
 */
package org.alnovel.model.banking.vouchers;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.DecimalRangeDTO;

/**
 * Query parameters for voucher transactions.
 */
public class VoucherTransactionsQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<DecimalRangeDTO, VoucherTransactionsQuery> AMOUNT_RANGE = new Property<>(VoucherTransactionsQuery.class, "amountRange", DecimalRangeDTO.class);
    public static final Property<UserVO, VoucherTransactionsQuery> BY = new Property<>(VoucherTransactionsQuery.class, "by", UserVO.class);
    public static final Property<DatePeriodDTO, VoucherTransactionsQuery> DATE_PERIOD = new Property<>(VoucherTransactionsQuery.class, "datePeriod", DatePeriodDTO.class);
    /**
     * Natures come from VoucherTransactionNature, whose three constants are CHARGEBACK, REDEEM and
     * TOP_UP, so a set holding all three covers every nature that enum defines.
     */
    public static final SetProperty<VoucherTransactionNature, VoucherTransactionsQuery> NATURES = new SetProperty<>(VoucherTransactionsQuery.class, "natures", VoucherTransactionNature.class);
    public static final SetProperty<VoucherTypeVO, VoucherTransactionsQuery> TYPES = new SetProperty<>(VoucherTransactionsQuery.class, "types", VoucherTypeVO.class);
    public static final Property<UserLocatorVO, VoucherTransactionsQuery> USER = new Property<>(VoucherTransactionsQuery.class, "user", UserLocatorVO.class);
    public static final Property<VoucherVO, VoucherTransactionsQuery> VOUCHER = new Property<>(VoucherTransactionsQuery.class, "voucher", VoucherVO.class);

    private DecimalRangeDTO amountRange;
    /**
     * by is a full UserVO, while user below is a UserLocatorVO, so the two filters take different
     * kinds of user value.
     */
    private UserVO by;
    private DatePeriodDTO datePeriod;
    /**
     * The caller's Set instance is stored, so adding to it after setNatures also changes this
     * query.
     */
    private Set<VoucherTransactionNature> natures;
    private Set<VoucherTypeVO> types;
    private UserLocatorVO user;
    /**
     * Typed as VoucherVO from this package, so this filter carries a whole voucher value rather
     * than only an id or token.
     */
    private VoucherVO voucher;

    public DecimalRangeDTO getAmountRange() {
        return amountRange;
    }

    public UserVO getBy() {
        return by;
    }

    public DatePeriodDTO getDatePeriod() {
        return datePeriod;
    }

    public Set<VoucherTransactionNature> getNatures() {
        return natures;
    }

    public Set<VoucherTypeVO> getTypes() {
        return types;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public VoucherVO getVoucher() {
        return voucher;
    }

    public void setAmountRange(final DecimalRangeDTO amountRange) {
        this.amountRange = amountRange;
    }

    public void setBy(final UserVO by) {
        this.by = by;
    }

    public void setDatePeriod(final DatePeriodDTO datePeriod) {
        this.datePeriod = datePeriod;
    }

    public void setNatures(final Set<VoucherTransactionNature> natures) {
        this.natures = natures;
    }

    public void setTypes(final Set<VoucherTypeVO> types) {
        this.types = types;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }

    public void setVoucher(final VoucherVO voucher) {
        this.voucher = voucher;
    }
}
