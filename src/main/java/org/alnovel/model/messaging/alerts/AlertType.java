package org.alnovel.model.messaging.alerts;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;

/**
 * The type of an alert, either a {@link SystemAlertType} or a {@link UserAlertType}: its message key
 * names the alert, and {@link #keyForText()} is the key of its text.
 */
public interface AlertType extends HasMessageKey {

    /**
     * The key of the text of alerts of this type, whose arguments are the alert arguments
     */
    MessageKey keyForText();
}
