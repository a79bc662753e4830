package org.alnovel.impl.utils.sms;

import org.alnovel.model.AlnovelException;

/**
 * A parameter of an inbound SMS operation which is missing or invalid
 */
public class InboundSmsParameterException extends AlnovelException {

    private static final long serialVersionUID = 1L;

    private final Object identifier;
    private final String value;

    /**
     * @param identifier - what identifies the parameter to the sender: a message key or a name
     * @param value - the value given, or null when missing
     */
    public InboundSmsParameterException(final Object identifier, final String value) {
        super("Invalid SMS parameter " + identifier + ": " + value);
        this.identifier = identifier;
        this.value = value;
    }

    public Object getIdentifier() {
        return identifier;
    }

    public String getValue() {
        return value;
    }

}
