package org.alnovel.impl.utils;

/**
 * An id mask where the ID with mask is always the same ID
 */
public class NoOpIdMask extends AbstractIdMask {

    /**
     * Identity mask: apply and remove both return the input, e.g. 42 stays 42.
     */
    @Override
    public long apply(final long id) {
        return id;
    }

    @Override
    public long remove(final long maskedId) {
        return maskedId;
    }

}
