/*
 * Maps a marketplace order between a buyer and a seller to the ad_orders table, holding one
 * currency, one network, a copy of the chosen delivery method's name, price, type and time range,
 * and links to the payment and payment type. Product lines, delivery addresses and logs are child
 * rows that point back through their own order field. Products cascade every operation and are
 * deleted when dropped from the list; logs cascade only removal. The stored total is set by
 * callers, while getSubTotal recomputes the sum of product totals on demand and needs the currency
 * to be set first.
 */
package org.alnovel.entities.marketplace;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.commons.lang3.mutable.MutableDouble;
import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodType;
import org.alnovel.model.marketplace.webshoporders.OrderStatus;
import org.alnovel.model.utils.TimeField;
import org.alnovel.utils.CollectionHelper;

/**
 * The unique index is declared on lower(number), so two orders whose numbers differ only in letter
 * case cannot both be stored. New instances start with a zero total, a one-day maximum delivery
 * time and the DELIVER type.
 */
@Entity
@Table(name = "ad_orders", indexes = @Index(name = "ix_order_number", unique = true, columnList = "lower(number)"))
public class Order extends BaseEntity implements DefinesNetwork, HasCurrency {

    /**
     * Fixes the serialized form's identity, so instances serialized with this value stay readable
     * while it is unchanged.
     */
    static final long serialVersionUID = -4140389031813586936L;

    public static final int QUANTITY_SCALE = 2;

    /**
     * The buyer
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "buyer_id", updatable = false, nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private User buyer;

    /**
     * The seller
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "seller_id", updatable = false, nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private User seller;

    /**
     * The currency
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "currency_id", updatable = false, nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private Currency currency;

    /**
     * The status
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "order_status", nullable = false)
    @ReadOnlyFromDTO
    private OrderStatus status;

    /**
     * True if this order need to be approved/denied by an admin.
     */
    @Basic
    @Column(name = "pending_by_admin", nullable = true)
    private Boolean pendingByAdmin;

    /**
     * True if this is an order to sell
     */
    @Basic
    @Column(name = "sale", nullable = false)
    @ReadOnlyFromDTO
    private boolean sale;

    /**
     * Date of creation
     */
    @Basic
    @Column(name = "creation_date", updatable = true, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @ReadOnlyFromDTO
    private Date creationDate;

    /**
     * Date of last modification
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_updated_date", updatable = true, nullable = false)
    @ReadOnlyFromDTO
    private Date updatedDate;

    /**
     * The date when the order was finished
     */
    @Basic
    @Column(name = "finish_date")
    @Temporal(TemporalType.TIMESTAMP)
    @ReadOnlyFromDTO
    private Date finishDate;

    /**
     * The join column is not updatable, so like buyer, seller and currency the creator is fixed
     * once the row is inserted and later changes to this field are not written.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "created_by", updatable = false, nullable = false)
    @ReadOnlyFromDTO
    private User createdBy;

    /**
     * The order's total amount
     */
    @Basic
    @Column(name = "order_total", nullable = false)
    @CurrencyScale
    @ReadOnlyFromDTO
    private BigDecimal total = BigDecimal.ZERO;

    /**
     * The network this entity belongs to
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = false)
    private Network network;

    /**
     * The name of the delivery method
     */
    @Basic
    @Column(name = "delivery_method_name")
    private String deliveryMethodName;

    /**
     * The charge to apply if using the delivery method for deliver/collect
     */
    @Basic
    @Column(name = "delivery_price")
    @CurrencyScale
    private BigDecimal deliveryPrice;

    /**
     * The minimum time needed to deliver/collect
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "min_delivery_time_amount")), @AttributeOverride(name = "field", column = @Column(name = "min_delivery_time_field")) })
    private TimeInterval minDeliveryTime;

    /**
     * The maximum time needed to deliver/collect
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "max_delivery_time_amount")), @AttributeOverride(name = "field", column = @Column(name = "max_delivery_time_field")) })
    private TimeInterval maxDeliveryTime = new TimeInterval(1, TimeField.DAYS);

    /**
     * The kind (deliver/collect) of the delivery method.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "delivery_type")
    private AdDeliveryMethodType deliveryType = AdDeliveryMethodType.DELIVER;

    /**
     * The resulting payment
     */
    @ManyToOne
    @JoinColumn(name = "payment_id")
    private Payment payment;

    /**
     * The user's address where the delivery was made. May also represent a collection address
     */
    @OneToMany(mappedBy = "order", cascade = { CascadeType.ALL })
    private Set<OrderAddress> deliveryAddresses;

    /**
     * The order number
     */
    @Basic
    @Column(name = "number")
    @ReadOnlyFromDTO
    private String number;

    /**
     * Indicates whether the delivery must be confirmed
     */
    @Basic
    @Column(name = "delivery_confirm", nullable = false)
    private boolean deliveryConfirm;

    /**
     * Indicates whether the stock was updated for this order
     */
    @Basic
    @Column(name = "stock_updated", nullable = false)
    private boolean stockUpdated;

    /**
     * Whether to display done message
     */
    @Basic
    @Column(name = "show_done_msg", nullable = false)
    private boolean showDoneMsg;

    /**
     * The payment type that was chosen
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "payment_type_id")
    private PaymentTransferType paymentType;

    /**
     * Optional remarks for the order
     */
    @Basic
    @Lob
    @Column(name = "remarks")
    private String remarks;

    /**
     * The products of the order
     */
    @OneToMany(mappedBy = "order", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("productIndex")
    private List<OrderProduct> products = new ArrayList<OrderProduct>();

    /**
     * The logs of the order
     */
    @OneToMany(mappedBy = "order", cascade = CascadeType.REMOVE)
    @OrderBy("date DESC")
    private List<OrderLog> logs = new ArrayList<OrderLog>();

    /**
     * Appends a product line, setting its back-reference so the mappedBy side is persisted with
     * this order.
     */
    public void addProduct(final OrderProduct product) {
        product.setOrder(this);
        // The new index is one past the index of the last element, or 0 for an empty list. With
        // indexes 0, 1 and 4 the new product gets 5. This relies on the list being kept in index
        // order, which loading through productIndex ordering gives.
        product.setProductIndex(getProducts().isEmpty() ? 0 : getProducts().get(getProducts().size() - 1).getProductIndex() + 1);
        getProducts().add(product);
    }

    public User getBuyer() {
        return buyer;
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    /**
     * Reads a single address out of the set that setDeliveryAddress builds, so the order behaves
     * as having one delivery or collection address.
     */
    public OrderAddress getDeliveryAddress() {
        return CollectionHelper.first(deliveryAddresses);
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

    public Date getFinishDate() {
        return finishDate;
    }

    /**
     * When loaded from the database the list is ordered by log date, newest first.
     */
    public List<OrderLog> getLogs() {
        return logs;
    }

    public TimeInterval getMaxDeliveryTime() {
        return maxDeliveryTime;
    }

    public TimeInterval getMinDeliveryTime() {
        return minDeliveryTime;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public String getNumber() {
        return number;
    }

    public Payment getPayment() {
        return payment;
    }

    public PaymentTransferType getPaymentType() {
        return paymentType;
    }

    /**
     * The column is nullable, so a stored null counts as not pending rather than causing an
     * unboxing failure.
     */
    public boolean isPendingByAdmin() {
        return Boolean.TRUE.equals(pendingByAdmin);
    }

    /**
     * This is the live list, so products added to it directly skip the index numbering and
     * back-reference set by addProduct.
     */
    public List<OrderProduct> getProducts() {
        return products;
    }

    public String getRemarks() {
        return remarks;
    }

    public User getSeller() {
        return seller;
    }

    public OrderStatus getStatus() {
        return status;
    }

    /**
     * Adds the product totals as doubles and rounds the sum to the currency's precision with
     * half-up rounding. For totals of 10.25 and 4.5 and a precision of 2 the result is 14.75. With
     * no products the result is zero at that scale. Each product total and the currency must be
     * non-null.
     */
    public BigDecimal getSubTotal() {
        MutableDouble md = new MutableDouble();
        getProducts().forEach(p -> md.add(p.getProductTotal().doubleValue()));
        // The BigDecimal is built from the double's exact binary value, so the rounding step is
        // what sets the final digits.
        return new BigDecimal(md.doubleValue()).setScale(getCurrency().getPrecision(), RoundingMode.HALF_UP);
    }

    public BigDecimal getTotal() {
        return total;
    }

    /**
     * Pairs the stored total with the order's currency. The result is null only when the total has
     * been set to null, because the field starts at zero.
     */
    public CurrencyAmount getTotalAmount() {
        return total == null ? null : new CurrencyAmount(currency, total);
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public boolean isDeliveryConfirm() {
        return deliveryConfirm;
    }

    public boolean isSale() {
        return sale;
    }

    public boolean isShowDoneMsg() {
        return showDoneMsg;
    }

    public boolean isStockUpdated() {
        return stockUpdated;
    }

    public void setBuyer(final User buyer) {
        this.buyer = buyer;
    }

    public void setCreatedBy(final User createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCurrency(final Currency currency) {
        this.currency = currency;
    }

    /**
     * Replaces the whole address set with one built from the given address, so any earlier address
     * is dropped from this collection.
     */
    public void setDeliveryAddress(final OrderAddress address) {
        deliveryAddresses = CollectionHelper.asSet(address);
    }

    public void setDeliveryConfirm(final boolean deliveryConfirm) {
        this.deliveryConfirm = deliveryConfirm;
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

    public void setFinishDate(final Date finishDate) {
        this.finishDate = finishDate;
    }

    /**
     * Swaps in a new list instance. The log ordering applies only to lists loaded from the
     * database, not to a list passed here.
     */
    public void setLogs(final List<OrderLog> logs) {
        this.logs = logs;
    }

    public void setMaxDeliveryTime(final TimeInterval maxDeliveryTime) {
        this.maxDeliveryTime = maxDeliveryTime;
    }

    public void setMinDeliveryTime(final TimeInterval minDeliveryTime) {
        this.minDeliveryTime = minDeliveryTime;
    }

    /**
     * Part of the network contract. Unlike the buyer and seller columns, the network column is
     * updatable, so an order can be moved to another network.
     */
    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setNumber(final String number) {
        this.number = number;
    }

    public void setPayment(final Payment payment) {
        this.payment = payment;
    }

    public void setPaymentType(final PaymentTransferType paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Takes a primitive, so this setter stores only true or false and never brings back the null
     * that isPendingByAdmin treats as false.
     */
    public void setPendingByAdmin(final boolean pendingByAdmin) {
        this.pendingByAdmin = pendingByAdmin;
    }

    /**
     * Replaces the product list as given. Indexes already on the products are kept, and the next
     * addProduct numbers from the last element of this new list.
     */
    public void setProducts(final List<OrderProduct> products) {
        this.products = products;
    }

    public void setRemarks(final String remarks) {
        this.remarks = remarks;
    }

    public void setSale(final boolean sale) {
        this.sale = sale;
    }

    public void setSeller(final User seller) {
        this.seller = seller;
    }

    public void setShowDoneMsg(final boolean showDoneMsg) {
        this.showDoneMsg = showDoneMsg;
    }

    public void setStatus(final OrderStatus status) {
        this.status = status;
    }

    public void setStockUpdated(final boolean stockUpdated) {
        this.stockUpdated = stockUpdated;
    }

    /**
     * The stored total is independent of getSubTotal. Nothing here keeps the two in step, and
     * passing null makes getTotalAmount return null.
     */
    public void setTotal(final BigDecimal total) {
        this.total = total;
    }

    public void setUpdatedDate(final Date updatedDate) {
        this.updatedDate = updatedDate;
    }

}
