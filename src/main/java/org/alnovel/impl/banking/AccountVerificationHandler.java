/*
 * Declares one operation that fixes inconsistent account balances and reports them as
 * InconsistentBalance entries.
 */
package org.alnovel.impl.banking;

import java.util.List;
import org.alnovel.impl.sql.InconsistentBalance;

/**
 * The account verification handler.
 */
public interface AccountVerificationHandler {

    List<InconsistentBalance> fixInconsistentBalances();

}
