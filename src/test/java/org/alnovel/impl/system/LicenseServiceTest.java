package org.alnovel.impl.system;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.alnovel.impl.ApplicationHandler;
import org.alnovel.license.core.CipherException;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Licence service without an activated licence: it reports none, the setup counts as not done and licence-key
 * encryption is refused.
 */
@ExtendWith(ManagedStart.class)
class LicenseServiceTest {

    @Test
    void withoutLicenceNothingIsSetAndEncryptionIsRefused() {
        asSystem(status -> {
            assertNull(bean(LicenseServiceLocal.class).getBasicLicense());
            assertNull(bean(LicenseHandler.class).getDetails());
            assertFalse(bean(LicenseHandler.class).isSet());
            assertFalse(bean(SetupServiceLocal.class).isSetupDone());
            // Data stored encrypted with the licence key cannot be written
            assertThrows(CipherException.class, () -> bean(ApplicationHandler.class).encrypt("secret", null));
            return null;
        });
    }
}
