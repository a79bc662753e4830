/*
 * Groups three account sets: accounts for own payments, incoming accounts and outgoing accounts.
 * isAnyVisible reports whether at least one of the sets has entries.
 */
package org.alnovel.impl.banking;

import java.util.Set;

import org.alnovel.entities.banking.Account;
import org.alnovel.utils.CollectionHelper;

public class RestrictedOperatorAccessibleAccounts {

    private Set<Account> ownPayments;
    private Set<Account> incoming;
    private Set<Account> outgoing;

    /**
     * The sets are stored as given, not copied.
     */
    public RestrictedOperatorAccessibleAccounts(final Set<Account> ownPayments, final Set<Account> incoming, final Set<Account> outgoing) {
        this.ownPayments = ownPayments;
        this.incoming = incoming;
        this.outgoing = outgoing;
    }

    public Set<Account> getIncoming() {
        return incoming;
    }

    public Set<Account> getOutgoing() {
        return outgoing;
    }

    public Set<Account> getOwnPayments() {
        return ownPayments;
    }

    /**
     * True as soon as one set is non-empty. For example, an empty ownPayments, an empty incoming
     * and one outgoing account still yield true.
     */
    public boolean isAnyVisible() {
        return CollectionHelper.isNotEmpty(ownPayments)
                    || CollectionHelper.isNotEmpty(incoming)
                    || CollectionHelper.isNotEmpty(outgoing);
    }
}
