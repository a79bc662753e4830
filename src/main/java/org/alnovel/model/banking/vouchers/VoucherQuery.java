/*
 * Holds voucher search filters on top of the inherited QueryParameters: a buyer user, a redeemer
 * user, a redeemBy user, and sets of buyer groups, redeemer groups, configurations and voucher
 * types. Each filter is a plain property with its own descriptor. The class applies none of the
 * filters itself, keeps whatever values are set, and leaves unset filters null.
 */
package org.alnovel.model.banking.vouchers;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Query parameters for voucher.
 */
public class VoucherQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, VoucherQuery> BUYER = new Property<>(VoucherQuery.class, "buyer", UserVO.class);
    /**
     * Multi-valued filters use SetProperty and Set fields, so each group, configuration or type
     * appears once as judged by its equals; single-valued filters use Property.
     */
    public static final SetProperty<BasicGroupVO, VoucherQuery> BUYER_GROUPS = new SetProperty<>(VoucherQuery.class, "buyerGroups", BasicGroupVO.class);
    public static final SetProperty<VoucherConfigurationVO, VoucherQuery> CONFIGURATIONS = new SetProperty<>(VoucherQuery.class, "configurations", VoucherConfigurationVO.class);
    public static final Property<UserVO, VoucherQuery> REDEEMER = new Property<>(VoucherQuery.class, "redeemer", UserVO.class);
    public static final SetProperty<BasicGroupVO, VoucherQuery> REDEEMER_GROUPS = new SetProperty<>(VoucherQuery.class, "redeemerGroups", BasicGroupVO.class);
    public static final SetProperty<VoucherTypeVO, VoucherQuery> TYPES = new SetProperty<>(VoucherQuery.class, "types", VoucherTypeVO.class);
    /**
     * REDEEM_BY is typed BasicUserVO, while BUYER and REDEEMER use UserVO, so the three user
     * filters do not share a type.
     */
    public static final Property<BasicUserVO, VoucherQuery> REDEEM_BY = new Property<>(VoucherQuery.class, "redeemBy", BasicUserVO.class);

    private UserVO buyer;
    private Set<BasicGroupVO> buyerGroups;
    private Set<VoucherConfigurationVO> configurations;
    private UserVO redeemer;
    private Set<BasicGroupVO> redeemerGroups;
    private Set<VoucherTypeVO> types;
    private BasicUserVO redeemBy;

    public UserVO getBuyer() {
        return buyer;
    }

    /**
     * Getters return the stored Set itself, so adding to the returned set changes this query's
     * filter.
     */
    public Set<BasicGroupVO> getBuyerGroups() {
        return buyerGroups;
    }

    public Set<VoucherConfigurationVO> getConfigurations() {
        return configurations;
    }

    public BasicUserVO getRedeemBy() {
        return redeemBy;
    }

    public UserVO getRedeemer() {
        return redeemer;
    }

    public Set<BasicGroupVO> getRedeemerGroups() {
        return redeemerGroups;
    }

    public Set<VoucherTypeVO> getTypes() {
        return types;
    }

    public void setBuyer(final UserVO buyer) {
        this.buyer = buyer;
    }

    /**
     * Setters store the given reference without copying or validation; null and empty sets are
     * both kept as given.
     */
    public void setBuyerGroups(final Set<BasicGroupVO> buyerGroups) {
        this.buyerGroups = buyerGroups;
    }

    public void setConfigurations(final Set<VoucherConfigurationVO> configurations) {
        this.configurations = configurations;
    }

    /**
     * Set independently of redeemer, so the two fields can hold different users at once.
     */
    public void setRedeemBy(final BasicUserVO redeemBy) {
        this.redeemBy = redeemBy;
    }

    public void setRedeemer(final UserVO redeemer) {
        this.redeemer = redeemer;
    }

    public void setRedeemerGroups(final Set<BasicGroupVO> redeemerGroups) {
        this.redeemerGroups = redeemerGroups;
    }

    public void setTypes(final Set<VoucherTypeVO> types) {
        this.types = types;
    }
}
