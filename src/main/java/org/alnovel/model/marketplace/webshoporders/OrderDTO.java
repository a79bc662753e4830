/*
 * Holds an order's data over EntityDTO: buyer and seller, currency, products, delivery details
 * (address, method name, price, type and time window), remarks, an image and a status. Ten of the
 * fields also have Property handles, while deliveryType, image and status are reached only through
 * their accessors. Values are stored and returned as given, with no checks between them.
 */
package org.alnovel.model.marketplace.webshoporders;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodType;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data used to create or edit order.
 */
public class OrderDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, OrderDTO> BUYER = new Property<>(OrderDTO.class, "buyer", UserVO.class);
    public static final Property<CurrencyVO, OrderDTO> CURRENCY = new Property<>(OrderDTO.class, "currency", CurrencyVO.class);
    public static final Property<OrderAddressDTO, OrderDTO> DELIVERY_ADDRESS = new Property<>(OrderDTO.class, "deliveryAddress", OrderAddressDTO.class);
    public static final Property<String, OrderDTO> DELIVERY_METHOD_NAME = new Property<>(OrderDTO.class, "deliveryMethodName", String.class);
    /**
     * deliveryPrice is a bare BigDecimal with no currency of its own, unlike the CurrencyAmountDTO
     * used by delivery methods; currency is a separate field on this DTO.
     */
    public static final Property<BigDecimal, OrderDTO> DELIVERY_PRICE = new Property<>(OrderDTO.class, "deliveryPrice", BigDecimal.class);
    public static final Property<TimeIntervalDTO, OrderDTO> MAX_DELIVERY_TIME = new Property<>(OrderDTO.class, "maxDeliveryTime", TimeIntervalDTO.class);
    public static final Property<TimeIntervalDTO, OrderDTO> MIN_DELIVERY_TIME = new Property<>(OrderDTO.class, "minDeliveryTime", TimeIntervalDTO.class);
    /**
     * PRODUCTS is a ListProperty because products is a List; the other handles are plain Property.
     */
    public static final ListProperty<OrderProductDTO, OrderDTO> PRODUCTS = new ListProperty<>(OrderDTO.class, "products", OrderProductDTO.class);
    public static final Property<String, OrderDTO> REMARKS = new Property<>(OrderDTO.class, "remarks", String.class);
    public static final Property<UserVO, OrderDTO> SELLER = new Property<>(OrderDTO.class, "seller", UserVO.class);

    /**
     * Buyer and seller are separate UserVO references, each null until set.
     */
    private UserVO buyer;
    private CurrencyVO currency;
    private OrderAddressDTO deliveryAddress;
    private String deliveryMethodName;
    /**
     * A BigDecimal keeps the scale it was given; for example, 5.0 and 5.00 compare equal with
     * compareTo but are not equal under equals.
     */
    private BigDecimal deliveryPrice;
    /**
     * Held as an enum value, DELIVER or PICKUP, and not as a reference to an AdDeliveryMethodVO.
     */
    private AdDeliveryMethodType deliveryType;
    private ImageVO image;
    /**
     * Min and max delivery times are independent references, and no order of size between them is
     * enforced here.
     */
    private TimeIntervalDTO maxDeliveryTime;
    private TimeIntervalDTO minDeliveryTime;
    /**
     * The list is stored by reference, so adding to it after setProducts changes what getProducts
     * returns.
     */
    private List<OrderProductDTO> products;
    private String remarks;
    private UserVO seller;
    /**
     * Status has a plain setter like any other field; this class checks no rule for moving from
     * one status to another.
     */
    private OrderStatus status;

    public UserVO getBuyer() {
        return buyer;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public OrderAddressDTO getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeliveryMethodName() {
        return deliveryMethodName;
    }

    public BigDecimal getDeliveryPrice() {
        return deliveryPrice;
    }

    public AdDeliveryMethodType getDeliveryType() {
        return deliveryType;
    }

    public ImageVO getImage() {
        return image;
    }

    public TimeIntervalDTO getMaxDeliveryTime() {
        return maxDeliveryTime;
    }

    public TimeIntervalDTO getMinDeliveryTime() {
        return minDeliveryTime;
    }

    public List<OrderProductDTO> getProducts() {
        return products;
    }

    public String getRemarks() {
        return remarks;
    }

    public UserVO getSeller() {
        return seller;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public void setBuyer(final UserVO buyer) {
        this.buyer = buyer;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setDeliveryAddress(final OrderAddressDTO deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setDeliveryMethodName(final String deliveryMethodName) {
        this.deliveryMethodName = deliveryMethodName;
    }

    public void setDeliveryPrice(final BigDecimal deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setDeliveryType(final AdDeliveryMethodType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setImage(final ImageVO image) {
        this.image = image;
    }

    public void setMaxDeliveryTime(final TimeIntervalDTO maxDeliveryTime) {
        this.maxDeliveryTime = maxDeliveryTime;
    }

    public void setMinDeliveryTime(final TimeIntervalDTO minDeliveryTime) {
        this.minDeliveryTime = minDeliveryTime;
    }

    public void setProducts(final List<OrderProductDTO> products) {
        this.products = products;
    }

    public void setRemarks(final String remarks) {
        this.remarks = remarks;
    }

    public void setSeller(final UserVO seller) {
        this.seller = seller;
    }

    public void setStatus(final OrderStatus status) {
        this.status = status;
    }
}
