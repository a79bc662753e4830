/*
 * Specializes EntityData to OrderDTO and adds what is shown around an order. It holds address
 * configurations and address lists for buyer and seller, lists of currencies, delivery methods,
 * export formats, payment types and logs, and nine boolean flags. The flags are five can flags, a
 * checkout flag, and three flags for expired items, out-of-stock items and insufficient balance.
 * Each value is stored and read through plain accessors, with no logic between them.
 */
package org.alnovel.model.marketplace.webshoporders;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.addresses.AddressConfigurationData;
import org.alnovel.model.users.addresses.GeoLocatedAddressVO;
import org.alnovel.model.users.addresses.UserAddressVO;

/**
 * Data for order.
 */
public class OrderData extends EntityData<OrderDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Buyer and seller address settings are kept apart, with one AddressConfigurationData each.
     */
    private AddressConfigurationData buyerAddressConfiguration;
    /**
     * Buyer addresses are UserAddressVO and seller addresses are GeoLocatedAddressVO, so the two
     * lists hold different types and cannot be swapped.
     */
    private List<UserAddressVO> buyerAddresses;
    /**
     * The five can flags are independent primitives, each false until set; for example, a bean
     * with only setCanAccept(true) still reports isCanReject() as false.
     */
    private boolean canAccept;
    private boolean canReject;
    private boolean canSetDeliveryAddress;
    private boolean canSetDeliveryMethod;
    private boolean canSetDeliveryPrice;
    /**
     * Another primitive that is false until set; nothing here relates it to the can flags.
     */
    private boolean checkout;
    /**
     * Each list field is null until its setter runs and is held by reference, so callers should
     * allow for null as well as for an empty list.
     */
    private List<CurrencyVO> currencies;
    /**
     * Delivery methods are AdDeliveryMethodVO references, the same type that WebShopAdDetailsData
     * lists.
     */
    private List<AdDeliveryMethodVO> deliveryMethods;
    private List<ExportFormatVO> exportFormats;
    /**
     * These three flags are set separately, so a bean may report any mix of them, for example out
     * of stock true and insufficient balance false.
     */
    private boolean hasItemsExpired;
    private boolean hasItemsOutOfStock;
    private boolean insufficientBalance;
    /**
     * Held in whatever order the caller's list has; nothing here sorts it.
     */
    private List<OrderLogVO> logs;
    /**
     * Payment types are TransferTypeVO, the same type that AcceptOrderParams takes as its
     * paymentType.
     */
    private List<TransferTypeVO> paymentTypes;
    private AddressConfigurationData sellerAddressConfiguration;
    private List<GeoLocatedAddressVO> sellerAddresses;

    public AddressConfigurationData getBuyerAddressConfiguration() {
        return buyerAddressConfiguration;
    }

    public List<UserAddressVO> getBuyerAddresses() {
        return buyerAddresses;
    }

    public List<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public List<AdDeliveryMethodVO> getDeliveryMethods() {
        return deliveryMethods;
    }

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public List<OrderLogVO> getLogs() {
        return logs;
    }

    public List<TransferTypeVO> getPaymentTypes() {
        return paymentTypes;
    }

    public AddressConfigurationData getSellerAddressConfiguration() {
        return sellerAddressConfiguration;
    }

    public List<GeoLocatedAddressVO> getSellerAddresses() {
        return sellerAddresses;
    }

    public boolean isCanAccept() {
        return canAccept;
    }

    public boolean isCanReject() {
        return canReject;
    }

    public boolean isCanSetDeliveryAddress() {
        return canSetDeliveryAddress;
    }

    public boolean isCanSetDeliveryMethod() {
        return canSetDeliveryMethod;
    }

    public boolean isCanSetDeliveryPrice() {
        return canSetDeliveryPrice;
    }

    public boolean isCheckout() {
        return checkout;
    }

    public boolean isHasItemsExpired() {
        return hasItemsExpired;
    }

    public boolean isHasItemsOutOfStock() {
        return hasItemsOutOfStock;
    }

    /**
     * The getter names keep the is prefix even on fields that already start with has or can, for
     * example isHasItemsExpired.
     */
    public boolean isInsufficientBalance() {
        return insufficientBalance;
    }

    public void setBuyerAddressConfiguration(final AddressConfigurationData buyerAddressConfiguration) {
        this.buyerAddressConfiguration = buyerAddressConfiguration;
    }

    public void setBuyerAddresses(final List<UserAddressVO> buyerAddresses) {
        this.buyerAddresses = buyerAddresses;
    }

    public void setCanAccept(final boolean canAccept) {
        this.canAccept = canAccept;
    }

    public void setCanReject(final boolean canReject) {
        this.canReject = canReject;
    }

    public void setCanSetDeliveryAddress(final boolean canSetDeliveryAddress) {
        this.canSetDeliveryAddress = canSetDeliveryAddress;
    }

    public void setCanSetDeliveryMethod(final boolean canSetDeliveryMethod) {
        this.canSetDeliveryMethod = canSetDeliveryMethod;
    }

    public void setCanSetDeliveryPrice(final boolean canSetDeliveryPrice) {
        this.canSetDeliveryPrice = canSetDeliveryPrice;
    }

    public void setCheckout(final boolean checkout) {
        this.checkout = checkout;
    }

    public void setCurrencies(final List<CurrencyVO> currencies) {
        this.currencies = currencies;
    }

    public void setDeliveryMethods(final List<AdDeliveryMethodVO> deliveryMethods) {
        this.deliveryMethods = deliveryMethods;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setHasItemsExpired(final boolean hasItemsExpired) {
        this.hasItemsExpired = hasItemsExpired;
    }

    public void setHasItemsOutOfStock(final boolean hasItemsOutOfStock) {
        this.hasItemsOutOfStock = hasItemsOutOfStock;
    }

    public void setInsufficientBalance(final boolean insufficientBalance) {
        this.insufficientBalance = insufficientBalance;
    }

    public void setLogs(final List<OrderLogVO> logs) {
        this.logs = logs;
    }

    public void setPaymentTypes(final List<TransferTypeVO> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public void setSellerAddressConfiguration(final AddressConfigurationData sellerAddressConfiguration) {
        this.sellerAddressConfiguration = sellerAddressConfiguration;
    }

    public void setSellerAddresses(final List<GeoLocatedAddressVO> sellerAddresses) {
        this.sellerAddresses = sellerAddresses;
    }
}
