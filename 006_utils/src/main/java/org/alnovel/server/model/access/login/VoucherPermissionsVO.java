package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions of the logged user over a voucher type.
 */
public class VoucherPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

}
