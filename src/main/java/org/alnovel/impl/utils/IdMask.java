package org.alnovel.impl.utils;

import org.alnovel.impl.CustomBean;

/**
 * Masks the ids of entities exposed to clients, so that clients don't see the raw database ids.
 * Removing the mask of a masked id gives back the original id.
 */
public interface IdMask extends CustomBean {

    /**
     * Applies the mask to the given id
     */
    long apply(long id);

    /**
     * Applies the mask to the given id. Null gives null.
     */
    Long apply(Long id);

    /**
     * Applies the mask to the given id, in any form convertible to a number. Null gives null.
     */
    Long apply(Object id);

    /**
     * Removes the mask of the given masked id
     */
    long remove(long maskedId);

    /**
     * Removes the mask of the given masked id. Null gives null.
     */
    Long remove(Long maskedId);

    /**
     * Removes the mask of the given masked id, in any form convertible to a number. Null gives
     * null.
     */
    Long remove(Object maskedId);
}
