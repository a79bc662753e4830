/*
 * Collects two sets of account ids, those with balance inconsistencies and those below their
 * limit, and reports each set as a count and as an MD5 hex digest of its contents. Repeated adds
 * of the same id count once.
 */
package org.alnovel.impl.system;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Helper class that collects the ids of accounts with balance inconsistencies and of accounts below their limit
 */
public class BalanceInconsistencyParameters {
    private Set<Long> accountIds = new HashSet<>();
    private Set<Long> belowLimit = new HashSet<>();

    public void add(final long id) {
        accountIds.add(id);
    }

    public void addBelowLimit(final long id) {
        belowLimit.add(id);
    }

    public int getBelowLimit() {
        return belowLimit.size();
    }

    public String getBelowLimitHash() {
        return hash(belowLimit);
    }

    public int getInconsistentAccounts() {
        return accountIds.size();
    }

    public String getInconsistentAccountsHash() {
        return hash(accountIds);
    }

    /**
     * Returns null for an empty set. Otherwise the ids are sorted before joining, so the digest
     * does not depend on set iteration order: {3, 1} becomes "1,3" before hashing.
     */
    private String hash(final Set<Long> ids) {
        if (ids.isEmpty()) {
            return null;
        }
        final String joined = ids.stream().sorted().map(Object::toString).collect(Collectors.joining(","));
        return DigestUtils.md5Hex(joined);
    }
}
