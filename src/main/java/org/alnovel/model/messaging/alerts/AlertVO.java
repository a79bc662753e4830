/*
 * Refers to an alert by its EntityVO id and carries its text; SystemAlertVO extends it without
 * adding fields.
 */
package org.alnovel.model.messaging.alerts;

import org.alnovel.model.EntityVO;

/**
 * Value object for alert.
 */
public class AlertVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private String text;

    public AlertVO() {
    }

    public AlertVO(final Long id) {
        setId(id);
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }
}
