/*
 * Extends the payment type data with expiration settings for a request: a default expiration date
 * and a flag for hiding the date. Both are plain fields with getters and setters.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Data for request payment type.
 */
public class RequestPaymentTypeData extends AbstractPaymentTypeData {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, RequestPaymentTypeData> DEFAULT_EXPIRATION_DATE = new Property<>(RequestPaymentTypeData.class, "defaultExpirationDate", DateTime.class);
    public static final Property<Boolean, RequestPaymentTypeData> HIDE_EXPIRATION_DATE = new Property<>(RequestPaymentTypeData.class, "hideExpirationDate", Boolean.class);

    private DateTime defaultExpirationDate;
    /**
     * The flag is primitive, so it is false until set, while defaultExpirationDate is null until
     * set.
     */
    private boolean hideExpirationDate;

    public DateTime getDefaultExpirationDate() {
        return defaultExpirationDate;
    }

    public boolean isHideExpirationDate() {
        return hideExpirationDate;
    }

    public void setDefaultExpirationDate(final DateTime defaultExpirationDate) {
        this.defaultExpirationDate = defaultExpirationDate;
    }

    public void setHideExpirationDate(final boolean hideExpirationDate) {
        this.hideExpirationDate = hideExpirationDate;
    }
}
