/*
 * Collects the ids of inconsistent accounts and of accounts below a limit into two sets, then
 * reports each group as a count plus an MD5 fingerprint; the sets ignore duplicate ids.
 */
package org.alnovel.impl.system;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;

public class BalanceInconsistencyParameters {

    private Set<Long> accountIds = new HashSet<Long>();
    private Set<Long> belowLimit = new HashSet<Long>();

    public void add(long accountId) {
        accountIds.add(accountId);
    }

    public void addBelowLimit(long accountId) {
        belowLimit.add(accountId);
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
     * Sorting before joining makes the digest independent of set iteration order, so {12, 3} is
     * hashed as "3,12". An empty set gives null rather than a digest.
     */
    private String hash(Set<Long> set) {
        if (set.isEmpty()) {
            return null;
        } else {
            return DigestUtils.md5Hex(set.stream()
                    .sorted()
                    .map(Object::toString)
                    .collect(Collectors.joining(",")));
        }
    }

}
