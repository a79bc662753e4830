package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Represents the failed action results of a failed email verification as a
 * guest.
 */
@Entity
@SuppressWarnings("serial")
@DiscriminatorValue("FAILED_EMAIL_VERIFICATIONS_GUEST")
public class FailedEmailVerificationAsGuestLog extends GuestFailedActionLog {

}
