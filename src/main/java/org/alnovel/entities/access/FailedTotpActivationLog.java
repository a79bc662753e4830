/*
 * JPA entity, stored with discriminator FAILED_TOTP_ACTIVATION, marking a user's failed TOTP
 * activation; it adds no columns.
 */
package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("FAILED_TOTP_ACTIVATION")
public class FailedTotpActivationLog extends UserFailedActionLog {
    static final long serialVersionUID = -1959914311139361783L;
}
