package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;

/**
 * Data for vouchers search.
 */
public class VouchersSearchData extends Bean {

    private static final long serialVersionUID = 1L;
}
