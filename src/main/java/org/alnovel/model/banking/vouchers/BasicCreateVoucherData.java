/*
 * Extends the basic voucher data, which holds one detailed voucher type, with categories, a list
 * of types, an expiration date, a minimum time before redeeming, a date after which redeeming is
 * allowed and a list of week days. It only stores what it is given: no method checks that the
 * dates are in order or that the inherited single type appears in the types list.
 */
package org.alnovel.model.banking.vouchers;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDetailedVO;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.WeekDay;

/**
 * Data for basic create voucher.
 */
public class BasicCreateVoucherData extends BasicVoucherData {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<VoucherCategoryVO, BasicCreateVoucherData> CATEGORIES = new ListProperty<>(BasicCreateVoucherData.class, "categories", VoucherCategoryVO.class);
    public static final Property<DateTime, BasicCreateVoucherData> EXPIRATION_DATE = new Property<>(BasicCreateVoucherData.class, "expirationDate", DateTime.class);
    public static final Property<TimeIntervalDTO, BasicCreateVoucherData> MINIMUM_TIME_TO_REDEEM = new Property<>(BasicCreateVoucherData.class, "minimumTimeToRedeem", TimeIntervalDTO.class);
    public static final Property<DateTime, BasicCreateVoucherData> REDEEM_AFTER_DATE = new Property<>(BasicCreateVoucherData.class, "redeemAfterDate", DateTime.class);
    public static final ListProperty<WeekDay, BasicCreateVoucherData> REDEEM_ON_WEEK_DAYS = new ListProperty<>(BasicCreateVoucherData.class, "redeemOnWeekDays", WeekDay.class);
    /**
     * This list sits beside the inherited single type field; nothing here keeps the two in
     * agreement.
     */
    public static final ListProperty<VoucherTypeDetailedVO, BasicCreateVoucherData> TYPES = new ListProperty<>(BasicCreateVoucherData.class, "types", VoucherTypeDetailedVO.class);

    private List<VoucherCategoryVO> categories;
    private DateTime expirationDate;
    /**
     * Held as a time interval object rather than a date, unlike the two DateTime fields.
     */
    private TimeIntervalDTO minimumTimeToRedeem;
    private DateTime redeemAfterDate;
    /**
     * Stored as a list, so the same week day can appear twice; nothing here removes duplicates.
     */
    private List<WeekDay> redeemOnWeekDays;
    private List<VoucherTypeDetailedVO> types;

    /**
     * List getters return the stored list itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<VoucherCategoryVO> getCategories() {
        return categories;
    }

    public DateTime getExpirationDate() {
        return expirationDate;
    }

    public TimeIntervalDTO getMinimumTimeToRedeem() {
        return minimumTimeToRedeem;
    }

    public DateTime getRedeemAfterDate() {
        return redeemAfterDate;
    }

    public List<WeekDay> getRedeemOnWeekDays() {
        return redeemOnWeekDays;
    }

    public List<VoucherTypeDetailedVO> getTypes() {
        return types;
    }

    /**
     * List setters keep the caller's list reference; a null argument leaves the field null.
     */
    public void setCategories(final List<VoucherCategoryVO> categories) {
        this.categories = categories;
    }

    public void setExpirationDate(final DateTime expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setMinimumTimeToRedeem(final TimeIntervalDTO minimumTimeToRedeem) {
        this.minimumTimeToRedeem = minimumTimeToRedeem;
    }

    public void setRedeemAfterDate(final DateTime redeemAfterDate) {
        this.redeemAfterDate = redeemAfterDate;
    }

    public void setRedeemOnWeekDays(final List<WeekDay> redeemOnWeekDays) {
        this.redeemOnWeekDays = redeemOnWeekDays;
    }

    public void setTypes(final List<VoucherTypeDetailedVO> types) {
        this.types = types;
    }
}
