package org.alnovel.impl.system;

import org.alnovel.license.api.model.LicenseActivationParameters;
import org.alnovel.license.api.model.LicenseDetails;
import org.alnovel.model.system.licensing.LicenseAuthenticationException;
import org.alnovel.model.system.licensing.LicenseServerOfflineException;

/**
 * Operations on the installation's license. Activation and balance reports can fail with
 * LicenseServerOfflineException when the license server is unreachable.
 */
public interface LicenseHandler {

    void activate(LicenseActivationParameters parameters) throws LicenseServerOfflineException, LicenseAuthenticationException;

    void checkUserRegistration();

    LicenseDetails getDetails();

    boolean isSet();

    /**
     * Reports an inconsistent balance to the license server
     */
    void reportInconsistentBalance(BalanceInconsistencyParameters parameters) throws LicenseServerOfflineException;

    /**
     * Checks whether the licence allows generating the given quantity of new vouchers
     */
    void checkNewVouchers(int quantity);

    /**
     * Reports to the licence server that the database schema differs from the expected one
     */
    void reportInconsistentDbSchema(DbSchemaInconsistencyParameters parameters) throws LicenseServerOfflineException;
}
