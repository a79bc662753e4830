package org.alnovel.impl.utils.sms;

/**
 * The kind of response which an inbound SMS request gets, passed to the script generating it
 */
public enum InboundSmsResponseType {

    /** The request was processed (the operation itself may have failed, and is answered by SMS) */
    SUCCESS,

    /** The request lacks the phone number or the message */
    MISSING_PARAMETERS_ERROR,

    /** An unexpected error occurred processing the request */
    UNKNOWN_ERROR

}
