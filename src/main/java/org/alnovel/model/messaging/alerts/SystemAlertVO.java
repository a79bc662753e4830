/*
 * Adds no fields to AlertVO; the id constructor sets only the id, leaving text null.
 */
package org.alnovel.model.messaging.alerts;

/**
 * Value object for system alert.
 */
public class SystemAlertVO extends AlertVO {

    private static final long serialVersionUID = 1L;

    public SystemAlertVO() {
    }

    public SystemAlertVO(final Long id) {
        setId(id);
    }
}
