package org.alnovel.impl.utils.sms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.alnovel.model.AlnovelException;
import org.alnovel.utils.MessageKey;

/**
 * An error executing an inbound SMS operation, answered to the sender with the message of the given key and parameters
 */
public class SmsOperationException extends AlnovelException {

    private static final long serialVersionUID = 1L;

    private final MessageKey error;
    private final List<Object> errorParameters;

    public SmsOperationException(final MessageKey error, final Object... errorParameters) {
        this(null, error, errorParameters);
    }

    public SmsOperationException(final Throwable cause, final MessageKey error, final Object... errorParameters) {
        super(error == null ? null : error.toString(), cause);
        this.error = error;
        this.errorParameters = new ArrayList<>(errorParameters == null ? List.of() : Arrays.asList(errorParameters));
    }

    /**
     * Appends a parameter to the error message
     */
    public void addParameter(final Object parameter) {
        errorParameters.add(parameter);
    }

    /**
     * The key of the error message
     */
    public MessageKey getError() {
        return error;
    }

    /**
     * The parameters of the error message, in order
     */
    public Object[] getErrorParameters() {
        return errorParameters.toArray();
    }

}
