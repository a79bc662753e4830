/*
 * Alert value object that adds no fields, only constructors, one of which presets the inherited
 * id.
 */
package org.alnovel.model.messaging.alerts;

/**
 * Value object for user alert.
 */
public class UserAlertVO extends AlertVO {

    private static final long serialVersionUID = 1L;

    public UserAlertVO() {
    }

    public UserAlertVO(final Long id) {
        setId(id);
    }
}
