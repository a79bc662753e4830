/*
 * Keeps four independent yes/no switches for a payment authorization level, one each for admin,
 * broker, payer and receiver. Each switch is a primitive field with a paired getter and setter,
 * plus a static Property descriptor whose name string matches that field.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data for payment authorization level.
 */
public class PaymentAuthorizationLevelData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The descriptors declare the wrapper Boolean type, though the fields they name are primitive
     * boolean.
     */
    public static final Property<Boolean, PaymentAuthorizationLevelData> ALLOW_ADMIN = new Property<>(PaymentAuthorizationLevelData.class, "allowAdmin", Boolean.class);
    public static final Property<Boolean, PaymentAuthorizationLevelData> ALLOW_BROKER = new Property<>(PaymentAuthorizationLevelData.class, "allowBroker", Boolean.class);
    public static final Property<Boolean, PaymentAuthorizationLevelData> ALLOW_PAYER = new Property<>(PaymentAuthorizationLevelData.class, "allowPayer", Boolean.class);
    public static final Property<Boolean, PaymentAuthorizationLevelData> ALLOW_RECEIVER = new Property<>(PaymentAuthorizationLevelData.class, "allowReceiver", Boolean.class);

    /**
     * Primitive boolean fields start as false, so a freshly created instance has every switch off
     * until a setter turns it on.
     */
    private boolean allowAdmin;
    private boolean allowBroker;
    private boolean allowPayer;
    private boolean allowReceiver;

    public boolean isAllowAdmin() {
        return allowAdmin;
    }

    public boolean isAllowBroker() {
        return allowBroker;
    }

    public boolean isAllowPayer() {
        return allowPayer;
    }

    public boolean isAllowReceiver() {
        return allowReceiver;
    }

    public void setAllowAdmin(final boolean allowAdmin) {
        this.allowAdmin = allowAdmin;
    }

    public void setAllowBroker(final boolean allowBroker) {
        this.allowBroker = allowBroker;
    }

    public void setAllowPayer(final boolean allowPayer) {
        this.allowPayer = allowPayer;
    }

    public void setAllowReceiver(final boolean allowReceiver) {
        this.allowReceiver = allowReceiver;
    }
}
