/*
 * JPA entity, stored with discriminator FAILED_TOTP, marking a user's failed TOTP code entry; it
 * adds no columns.
 */
package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("FAILED_TOTP")
public class FailedTotpLog extends UserFailedActionLog {
    static final long serialVersionUID = 9166354570029928485L;
}
