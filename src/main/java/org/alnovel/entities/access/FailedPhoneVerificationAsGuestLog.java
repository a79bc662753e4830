/*
 * JPA entity, stored with discriminator FAILED_PHONE_VERIFICATION_AS_GUEST, marking a guest's
 * failed phone verification; it adds no columns.
 */
package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("FAILED_PHONE_VERIFICATION_AS_GUEST")
public class FailedPhoneVerificationAsGuestLog extends GuestFailedActionLog {
    static final long serialVersionUID = 8372406536456486930L;
}
