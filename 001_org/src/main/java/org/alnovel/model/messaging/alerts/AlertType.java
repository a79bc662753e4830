package org.alnovel.model.messaging.alerts;

/**
 * Contract of alert type.
 */
public interface AlertType {

}
