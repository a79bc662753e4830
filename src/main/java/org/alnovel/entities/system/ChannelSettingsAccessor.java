package org.alnovel.entities.system;

import java.util.Set;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;

/**
 * Contain payment settings for channels
 */
public interface ChannelSettingsAccessor {

    /**
     * The channel
     */
    Channel getChannel();

    /**
     * Payment configuration
     */
    PaymentPrincipalsConfiguration getPayment();

    /**
     * Payment configuration for the point of sale
     */
    PaymentPrincipalsConfiguration getPos();

    /**
     * QR code principal types that can be used from this channel
     */
    Set<PrincipalType> getPrincipalTypesAllowingQrCode();
}
