package org.alnovel.model.banking.accounts;

import org.alnovel.model.Bean;

/**
 * Data transfer object for base account limit.
 */
public class BaseAccountLimitDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
