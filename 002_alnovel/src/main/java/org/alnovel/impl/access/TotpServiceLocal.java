package org.alnovel.impl.access;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.access.InvalidTotpException;

/**
 * Local interface for Totp.
 */
public interface TotpServiceLocal {

    void check(BasicUser user, String code) throws InvalidTotpException;

    boolean isTotp(String password);

}
