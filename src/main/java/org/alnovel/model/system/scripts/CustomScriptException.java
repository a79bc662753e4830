package org.alnovel.model.system.scripts;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when a custom script fails, or returns something its caller can't use.
 */
public class CustomScriptException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public CustomScriptException() {
    }

    public CustomScriptException(final String message) {
        super(message);
    }

    public CustomScriptException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public CustomScriptException(final Throwable cause) {
        super(cause);
    }

}
