/*
 * Holds the delivery choice for an order action: a method name, a price, and a minimum and maximum
 * delivery time, each with a typed property handle. The four Property constants name the four
 * fields one to one. The class adds nothing beyond these to what OrderActionParams already
 * carries.
 */
package org.alnovel.model.marketplace.webshoporders;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Parameters for set delivery method.
 */
public class SetDeliveryMethodParams extends OrderActionParams {

    private static final long serialVersionUID = 1L;

    /**
     * Each handle pairs this class with a field name string and a value type. The strings match
     * the field names below exactly, so a renamed field leaves its handle pointing at the old
     * name.
     */
    public static final Property<String, SetDeliveryMethodParams> DELIVERY_METHOD_NAME = new Property<>(SetDeliveryMethodParams.class, "deliveryMethodName", String.class);
    public static final Property<BigDecimal, SetDeliveryMethodParams> DELIVERY_PRICE = new Property<>(SetDeliveryMethodParams.class, "deliveryPrice", BigDecimal.class);
    public static final Property<TimeIntervalDTO, SetDeliveryMethodParams> MAX_DELIVERY_TIME = new Property<>(SetDeliveryMethodParams.class, "maxDeliveryTime", TimeIntervalDTO.class);
    public static final Property<TimeIntervalDTO, SetDeliveryMethodParams> MIN_DELIVERY_TIME = new Property<>(SetDeliveryMethodParams.class, "minDeliveryTime", TimeIntervalDTO.class);

    private String deliveryMethodName;
    /**
     * BigDecimal, so a price such as 4.95 is held exactly, without binary rounding.
     */
    private BigDecimal deliveryPrice;
    private TimeIntervalDTO maxDeliveryTime;
    private TimeIntervalDTO minDeliveryTime;

    public String getDeliveryMethodName() {
        return deliveryMethodName;
    }

    public BigDecimal getDeliveryPrice() {
        return deliveryPrice;
    }

    public TimeIntervalDTO getMaxDeliveryTime() {
        return maxDeliveryTime;
    }

    public TimeIntervalDTO getMinDeliveryTime() {
        return minDeliveryTime;
    }

    public void setDeliveryMethodName(final String deliveryMethodName) {
        this.deliveryMethodName = deliveryMethodName;
    }

    public void setDeliveryPrice(final BigDecimal deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setMaxDeliveryTime(final TimeIntervalDTO maxDeliveryTime) {
        this.maxDeliveryTime = maxDeliveryTime;
    }

    public void setMinDeliveryTime(final TimeIntervalDTO minDeliveryTime) {
        this.minDeliveryTime = minDeliveryTime;
    }
}
