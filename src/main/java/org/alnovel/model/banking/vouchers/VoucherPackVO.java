/*
 * Describes a voucher pack as an entity: its creation type, buyer, creation, expiration and
 * redeem-after dates, and a redeemOnWeekDays string. The fields are independent properties with
 * getters, setters and name-matching static descriptors, and all of them start as null.
 */
package org.alnovel.model.banking.vouchers;

import java.util.Date;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object for voucher pack.
 */
public class VoucherPackVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<VoucherCreationType, VoucherPackVO> CREATION_TYPE = new Property<>(VoucherPackVO.class, "creationType", VoucherCreationType.class);
    public static final Property<UserVO, VoucherPackVO> BUYER = new Property<>(VoucherPackVO.class, "buyer", UserVO.class);
    /**
     * Dates here are java.util.Date, unlike the DateTime used in VoucherInfoVO; Date is mutable
     * and getters return the stored instance, so changing a returned Date changes this pack.
     */
    public static final Property<Date, VoucherPackVO> CREATION_DATE = new Property<>(VoucherPackVO.class, "creationDate", Date.class);
    public static final Property<Date, VoucherPackVO> EXPIRATION_DATE = new Property<>(VoucherPackVO.class, "expirationDate", Date.class);
    public static final Property<Date, VoucherPackVO> REDEEM_AFTER_DATE = new Property<>(VoucherPackVO.class, "redeemAfterDate", Date.class);
    /**
     * Weekdays are one String here, while VoucherInfoVO holds a List of WeekDay; this class does
     * not check the string's format.
     */
    public static final Property<String, VoucherPackVO> REDEEM_ON_WEEK_DAYS = new Property<>(VoucherPackVO.class, "redeemOnWeekDays", String.class);

    private VoucherCreationType creationType;
    private UserVO buyer;
    private Date creationDate;
    private Date expirationDate;
    private Date redeemAfterDate;
    private String redeemOnWeekDays;

    public UserVO getBuyer() {
        return buyer;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public VoucherCreationType getCreationType() {
        return creationType;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Date getRedeemAfterDate() {
        return redeemAfterDate;
    }

    public String getRedeemOnWeekDays() {
        return redeemOnWeekDays;
    }

    public void setBuyer(final UserVO buyer) {
        this.buyer = buyer;
    }

    /**
     * Setters keep the caller's Date object, so later changes the caller makes to it also change
     * the stored value.
     */
    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCreationType(final VoucherCreationType creationType) {
        this.creationType = creationType;
    }

    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setRedeemAfterDate(final Date redeemAfterDate) {
        this.redeemAfterDate = redeemAfterDate;
    }

    public void setRedeemOnWeekDays(final String redeemOnWeekDays) {
        this.redeemOnWeekDays = redeemOnWeekDays;
    }
}
