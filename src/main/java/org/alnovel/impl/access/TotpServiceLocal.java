package org.alnovel.impl.access;

import com.bastiaanjansen.otp.HMACAlgorithm;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.InvalidTotpException;
import org.alnovel.model.access.totps.TotpSecretData;
import org.alnovel.model.access.totps.TotpSecretStatus;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Local interface for the TOTP (time-based one-time password) secrets of users.
 */
public interface TotpServiceLocal {

    /**
     * The algorithm used to generate the TOTPs
     */
    HMACAlgorithm ALGORITHM = HMACAlgorithm.SHA1;

    /**
     * Checks the given TOTP of the given user
     */
    void check(BasicUser user, String code) throws InvalidTotpException;

    TotpSecretData getData(BasicUserVO user) throws FrameworkException;

    /**
     * Returns the status of the TOTP secret of the given user, or null when TOTP is not enabled for
     * the user
     */
    TotpSecretStatus getStatus(BasicUser user);

    /**
     * Returns whether the user has an active TOTP secret
     */
    default boolean isActive(final BasicUser user) {
        return getStatus(user) == TotpSecretStatus.ACTIVE;
    }

    /**
     * Returns whether the user has a TOTP secret pending activation
     */
    default boolean isPendingActivation(final BasicUser user) {
        return getStatus(user) == TotpSecretStatus.PENDING;
    }

    /**
     * Returns whether the given password is a TOTP
     */
    boolean isTotp(String password);

}
