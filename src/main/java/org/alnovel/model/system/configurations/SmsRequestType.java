package org.alnovel.model.system.configurations;

/**
 * The possible sms request type values.
 */
public enum SmsRequestType {
    POST;

}
