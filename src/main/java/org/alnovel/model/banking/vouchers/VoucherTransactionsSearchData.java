/*
 * Bundles what a voucher transactions search needs before it runs: a VoucherTransactionsQuery, the
 * operators and voucher types to choose from, a user and a voucher top-up flag. The query is held
 * by reference, so setters called on the object returned by getQuery act on the same query this
 * bean holds.
 */
package org.alnovel.model.banking.vouchers;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for voucher transactions search.
 */
public class VoucherTransactionsSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<OperatorVO, VoucherTransactionsSearchData> OPERATORS = new ListProperty<>(VoucherTransactionsSearchData.class, "operators", OperatorVO.class);
    public static final Property<VoucherTransactionsQuery, VoucherTransactionsSearchData> QUERY = new Property<>(VoucherTransactionsSearchData.class, "query", VoucherTransactionsQuery.class);
    public static final ListProperty<VoucherTypeVO, VoucherTransactionsSearchData> TYPES = new ListProperty<>(VoucherTransactionsSearchData.class, "types", VoucherTypeVO.class);
    public static final Property<UserVO, VoucherTransactionsSearchData> USER = new Property<>(VoucherTransactionsSearchData.class, "user", UserVO.class);
    /**
     * The descriptor types this as Boolean, while the field below is a primitive boolean that
     * reads false until set.
     */
    public static final Property<Boolean, VoucherTransactionsSearchData> VOUCHER_TOP_UP_ENABLED = new Property<>(VoucherTransactionsSearchData.class, "voucherTopUpEnabled", Boolean.class);

    /**
     * The operator and type lists are kept exactly as passed in, and a null list stays null.
     */
    private List<OperatorVO> operators;
    private VoucherTransactionsQuery query;
    /**
     * Here types is a List of VoucherTypeVO, whereas the query's own types filter is a Set of the
     * same class.
     */
    private List<VoucherTypeVO> types;
    private UserVO user;
    private boolean voucherTopUpEnabled;

    public List<OperatorVO> getOperators() {
        return operators;
    }

    public VoucherTransactionsQuery getQuery() {
        return query;
    }

    public List<VoucherTypeVO> getTypes() {
        return types;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isVoucherTopUpEnabled() {
        return voucherTopUpEnabled;
    }

    public void setOperators(final List<OperatorVO> operators) {
        this.operators = operators;
    }

    public void setQuery(final VoucherTransactionsQuery query) {
        this.query = query;
    }

    public void setTypes(final List<VoucherTypeVO> types) {
        this.types = types;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setVoucherTopUpEnabled(final boolean voucherTopUpEnabled) {
        this.voucherTopUpEnabled = voucherTopUpEnabled;
    }
}
