/*
 * Holds the editable values of a delivery method over NamedEntityDTO: a charge type (FIXED or
 * NEGOTIATED), a delivery type (DELIVER or PICKUP), a user address, details text, minimum and
 * maximum delivery times, an owner and a price. Every field has a matching Property handle and
 * plain accessors. No check ties the fields together; for example, a minimum time larger than the
 * maximum is stored unchanged.
 */
package org.alnovel.model.marketplace.webshopdeliverymethods;

import org.alnovel.model.NamedEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data used to create or edit ad delivery method.
 */
public class AdDeliveryMethodDTO extends NamedEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * There are eight handles, one per field, and each pairs the field's name with its type; keep
     * each string equal to the field it names.
     */
    public static final Property<UserAddressVO, AdDeliveryMethodDTO> ADDRESS = new Property<>(AdDeliveryMethodDTO.class, "address", UserAddressVO.class);
    public static final Property<AdDeliveryMethodChargeType, AdDeliveryMethodDTO> CHARGE_TYPE = new Property<>(AdDeliveryMethodDTO.class, "chargeType", AdDeliveryMethodChargeType.class);
    public static final Property<AdDeliveryMethodType, AdDeliveryMethodDTO> DELIVERY_TYPE = new Property<>(AdDeliveryMethodDTO.class, "deliveryType", AdDeliveryMethodType.class);
    public static final Property<String, AdDeliveryMethodDTO> DETAILS = new Property<>(AdDeliveryMethodDTO.class, "details", String.class);
    public static final Property<TimeIntervalDTO, AdDeliveryMethodDTO> MAX_DELIVERY_TIME = new Property<>(AdDeliveryMethodDTO.class, "maxDeliveryTime", TimeIntervalDTO.class);
    public static final Property<TimeIntervalDTO, AdDeliveryMethodDTO> MIN_DELIVERY_TIME = new Property<>(AdDeliveryMethodDTO.class, "minDeliveryTime", TimeIntervalDTO.class);
    public static final Property<UserVO, AdDeliveryMethodDTO> OWNER = new Property<>(AdDeliveryMethodDTO.class, "owner", UserVO.class);
    public static final Property<CurrencyAmountDTO, AdDeliveryMethodDTO> PRICE = new Property<>(AdDeliveryMethodDTO.class, "price", CurrencyAmountDTO.class);

    /**
     * Stored as given, whatever the delivery type is; nothing here clears it when deliveryType
     * changes.
     */
    private UserAddressVO address;
    /**
     * Kept independent of price: setting NEGOTIATED does not clear the price, and a FIXED type
     * with no price is also accepted here.
     */
    private AdDeliveryMethodChargeType chargeType;
    private AdDeliveryMethodType deliveryType;
    private String details;
    /**
     * Min and max are separate TimeIntervalDTO references, and their setters accept them in either
     * order of size.
     */
    private TimeIntervalDTO maxDeliveryTime;
    private TimeIntervalDTO minDeliveryTime;
    /**
     * Owner is the only user reference on this DTO.
     */
    private UserVO owner;
    /**
     * A CurrencyAmountDTO reference that stays null until setPrice is called.
     */
    private CurrencyAmountDTO price;

    public UserAddressVO getAddress() {
        return address;
    }

    public AdDeliveryMethodChargeType getChargeType() {
        return chargeType;
    }

    public AdDeliveryMethodType getDeliveryType() {
        return deliveryType;
    }

    public String getDetails() {
        return details;
    }

    public TimeIntervalDTO getMaxDeliveryTime() {
        return maxDeliveryTime;
    }

    public TimeIntervalDTO getMinDeliveryTime() {
        return minDeliveryTime;
    }

    public UserVO getOwner() {
        return owner;
    }

    public CurrencyAmountDTO getPrice() {
        return price;
    }

    public void setAddress(final UserAddressVO address) {
        this.address = address;
    }

    public void setChargeType(final AdDeliveryMethodChargeType chargeType) {
        this.chargeType = chargeType;
    }

    public void setDeliveryType(final AdDeliveryMethodType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDetails(final String details) {
        this.details = details;
    }

    public void setMaxDeliveryTime(final TimeIntervalDTO maxDeliveryTime) {
        this.maxDeliveryTime = maxDeliveryTime;
    }

    public void setMinDeliveryTime(final TimeIntervalDTO minDeliveryTime) {
        this.minDeliveryTime = minDeliveryTime;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setPrice(final CurrencyAmountDTO price) {
        this.price = price;
    }
}
