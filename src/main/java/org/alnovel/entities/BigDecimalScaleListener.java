package org.alnovel.entities;

import java.util.function.Consumer;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

/**
 * Entity listener which adjusts entities before they are persisted or updated
 */
public class BigDecimalScaleListener {

    /**
     * Static, so shared by every listener instance the persistence provider creates; null until
     * initialize is called.
     */
    private static Consumer<SimpleEntity> adjuster;

    /**
     * Sets the function used to adjust entities before they are written
     */
    public static void initialize(Consumer<SimpleEntity> adjuster) {
        BigDecimalScaleListener.adjuster = adjuster;
    }

    @PrePersist
    @PreUpdate
    public void adjustScaleOnWrite(final SimpleEntity entity) {
        // Before initialize runs, entities are written unchanged.
        if (adjuster != null) {
            adjuster.accept(entity);
        }
    }
}
