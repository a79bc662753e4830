/*
 * Splits the marketplace message keys into nested enums, one each for advertisements, categories,
 * fields, interests, web shop delivery methods, orders and settings. Every enum declares only
 * constants and implements MessageKey with no body of its own, so any behavior a key has comes
 * from that interface.
 */
package org.alnovel.model.marketplace;

import org.alnovel.utils.MessageKey;

/**
 * Message keys of the marketplace module: each nested enum holds the keys of a submodule, as
 * {@link MessageKey} describes.
 */
public class MarketplaceKeys {

    /**
     * Constants are kept in ASCII order, e.g. MINIMUM_STOCK_LIMIT before MIN_ALLOWED_IN_CART since
     * 'I' sorts before '_'; inserting one shifts the ordinal() of every constant after it.
     */
    public enum Advertisements implements MessageKey {
        ALLOW_DECIMAL,
        AUTHORIZATION_NOTES,
        CATEGORIES,
        CATEGORY,
        CREATION_DATE,
        DELIVERY_METHODS,
        ERROR_INVALID_ADDRESSES,
        ERROR_INVALID_CATEGORY,
        ERROR_INVALID_DELIVERY_METHODS,
        ERROR_INVALID_DESCRIPTION_SIZE,
        ERROR_MAX_PUBLICATION_PERIOD_EXCEEDED,
        ERROR_NO_AVAILABLE_ACCOUNTS,
        ERROR_STOCK_LIMIT_GREATER_THAN_STOCK,
        INVALID_ANSWER,
        INVALID_QUESTION,
        MAX_ALLOWED_IN_CART,
        MINIMUM_STOCK_LIMIT,
        MIN_ALLOWED_IN_CART,
        NAME,
        OWNER,
        PAYMENT_DESCRIPTION,
        PRICE,
        PRODUCT_NUMBER,
        PROMOTIONAL_PERIOD,
        PROMOTIONAL_PRICE,
        PUBLICATION_PERIOD,
        PUBLISHED_SINCE,
        SHOW_ADDRESS_ON_MAP,
        STATUS,
        STOCK_QUANTITY,
        STOCK_TYPE;
    }

    public enum Categories implements MessageKey {
        IMAGE;
    }

    public enum Fields implements MessageKey {
        SEARCH_VISIBILITY;
    }

    public enum Interests implements MessageKey {
        ERROR_MISSING_DATA,
        KEYWORDS,
        PRICE_RANGE;
    }

    /**
     * Shares the names PRICE, MAX_DELIVERY_TIME and MIN_DELIVERY_TIME with other enums here; they
     * stay distinct constants, so each is reached through its own enum, e.g.
     * WebshopOrders.MAX_DELIVERY_TIME.
     */
    public enum WebshopDeliveryMethods implements MessageKey {
        ADDRESS,
        CHARGE_TYPE,
        DELIVERY_TYPE,
        DETAILS,
        MAX_DELIVERY_TIME,
        MIN_DELIVERY_TIME,
        PRICE;
    }

    public enum WebshopOrders implements MessageKey {
        AMOUNT_ALREADY_RESERVED,
        BUYER,
        CURRENCY,
        DELIVERY_ADDRESS,
        DELIVERY_METHOD,
        DELIVERY_METHOD_NAME,
        DELIVERY_PRICE,
        ERROR_ITEMS_NO_LONGER_AVAILABLE,
        ERROR_ITEMS_OUT_OF_STOCK,
        ERROR_NOT_DRAFT,
        ERROR_NO_CURRENCY,
        ERROR_NO_TRANSFER_TYPE,
        ERROR_PROPERTY_MAX_EXCEEDED,
        ERROR_PROPERTY_MIN_EXCEEDED,
        ERROR_QUANTITY_POSITIVE,
        ERROR_STOCK_LIMIT_EXCEEDED,
        MAX_DELIVERY_TIME,
        MIN_DELIVERY_TIME,
        NUMBER,
        ORDER,
        PAYMENT_AMOUNT,
        PAYMENT_TYPE,
        PRODUCTS,
        QUANTITY,
        REMARKS,
        SELLER;
    }

    /**
     * Keys for order and product numbering settings plus one error key,
     * ERROR_INVALID_NUMBER_GENERATION.
     */
    public enum WebshopSettings implements MessageKey {
        ERROR_INVALID_NUMBER_GENERATION,
        ORDER_NUMBER,
        ORDER_NUMBER_PAD_LENGTH,
        ORDER_NUMBER_PREFIX,
        ORDER_NUMBER_SUFFIX,
        PRODUCT_NUMBER_MASK;
    }
}
