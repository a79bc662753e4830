package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;

/**
 * Value object for vouchers results with summary.
 */
public class VouchersResultsWithSummaryVO extends Bean {

    private static final long serialVersionUID = 1L;
}
