package org.alnovel.model.banking.rates;

import org.alnovel.model.Bean;

/**
 * The formattable time based rate.
 */
public class FormattableTimeBasedRate extends Bean {

    private static final long serialVersionUID = 1L;
}
