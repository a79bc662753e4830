/*
 * Represents a single voucher as an EntityVO: its token, status, balance, owner, pack, expiration
 * date, and the user and date of redemption. Every field has its own descriptor, getter and
 * setter, and none of them checks the others. As a result, status is not kept consistent with
 * redeemDate, redeemBy or balance by this class.
 */
package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object for voucher.
 */
public class VoucherVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<Date, VoucherVO> EXPIRATION_DATE = new Property<>(VoucherVO.class, "expirationDate", Date.class);
    public static final Property<UserVO, VoucherVO> OWNER = new Property<>(VoucherVO.class, "owner", UserVO.class);
    public static final Property<VoucherPackVO, VoucherVO> PACK = new Property<>(VoucherVO.class, "pack", VoucherPackVO.class);
    public static final Property<UserVO, VoucherVO> REDEEM_BY = new Property<>(VoucherVO.class, "redeemBy", UserVO.class);
    public static final Property<Date, VoucherVO> REDEEM_DATE = new Property<>(VoucherVO.class, "redeemDate", Date.class);
    public static final Property<VoucherStatus, VoucherVO> STATUS = new Property<>(VoucherVO.class, "status", VoucherStatus.class);
    public static final Property<String, VoucherVO> TOKEN = new Property<>(VoucherVO.class, "token", String.class);
    public static final Property<BigDecimal, VoucherVO> BALANCE = new Property<>(VoucherVO.class, "balance", BigDecimal.class);

    /**
     * java.util.Date is mutable and both date getters return the stored instance, so changing a
     * returned Date changes this voucher too.
     */
    private Date expirationDate;
    private UserVO owner;
    /**
     * Links the voucher to a VoucherPackVO from this package, or null when none was set.
     */
    private VoucherPackVO pack;
    /**
     * redeemBy and redeemDate are separate fields; either may be set without the other.
     */
    private UserVO redeemBy;
    private Date redeemDate;
    private VoucherStatus status;
    private String token;
    /**
     * Balance is a BigDecimal kept exactly as set, and no scale or rounding is applied here.
     */
    private BigDecimal balance;

    public BigDecimal getBalance() {
        return balance;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public UserVO getOwner() {
        return owner;
    }

    public VoucherPackVO getPack() {
        return pack;
    }

    public UserVO getRedeemBy() {
        return redeemBy;
    }

    public Date getRedeemDate() {
        return redeemDate;
    }

    public VoucherStatus getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public void setBalance(final BigDecimal balance) {
        this.balance = balance;
    }

    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setPack(final VoucherPackVO pack) {
        this.pack = pack;
    }

    public void setRedeemBy(final UserVO redeemBy) {
        this.redeemBy = redeemBy;
    }

    public void setRedeemDate(final Date redeemDate) {
        this.redeemDate = redeemDate;
    }

    public void setStatus(final VoucherStatus status) {
        this.status = status;
    }

    public void setToken(final String token) {
        this.token = token;
    }
}
