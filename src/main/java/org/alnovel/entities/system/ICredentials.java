/*
 * Derives which login credentials are allowed from three primitives, getPassword, isDevice and
 * isTotp, with every default method built only from these. A password counts as present when
 * getPassword is non-null. Each Only method is true when its kind is the sole one enabled, and
 * each Availability pairs whether a kind is enabled with whether it is the only one.
 */
package org.alnovel.entities.system;

import java.util.EnumSet;
import java.util.Set;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.model.Availability;
import org.alnovel.model.access.CredentialType;

public interface ICredentials {
    default Set<CredentialType> getAllowedCredentials() {
        EnumSet<CredentialType> set = EnumSet.noneOf(CredentialType.class);
        if (hasPassword()) {
            set.add(CredentialType.PASSWORD);
        }
        if (isDevice()) {
            set.add(CredentialType.DEVICE);
        }
        if (isTotp()) {
            set.add(CredentialType.TOTP);
        }
        return set;
    }

    default Availability getDeviceAvailability() {
        return Availability.of(isDevice(), isDeviceOnly());
    }

    PasswordType getPassword();

    default Availability getPasswordAvailability() {
        return Availability.of(hasPassword(), isPasswordOnly());
    }

    default Availability getTotpAvailability() {
        return Availability.of(isTotp(), isTotpOnly());
    }

    default boolean hasPassword() {
        return getPassword() != null;
    }

    default boolean isDefined() {
        // False when none of the three kinds is enabled.
        return isDevice() || isTotp() || hasPassword();
    }

    boolean isDevice();

    default boolean isDeviceOnly() {
        return isDevice() && !isTotp() && !hasPassword();
    }

    default boolean isPasswordOnly() {
        return !isDevice() && !isTotp() && hasPassword();
    }

    boolean isTotp();

    default boolean isTotpOnly() {
        return !isDevice() && isTotp() && !hasPassword();
    }
}
