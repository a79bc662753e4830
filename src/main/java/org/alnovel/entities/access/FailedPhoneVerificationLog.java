/*
 * JPA entity, stored with discriminator FAILED_PHONE_VERIFICATION, marking a user's failed phone
 * verification; it adds no columns.
 */
package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("FAILED_PHONE_VERIFICATION")
public class FailedPhoneVerificationLog extends UserFailedActionLog {
    static final long serialVersionUID = -7044360193468727911L;
}
