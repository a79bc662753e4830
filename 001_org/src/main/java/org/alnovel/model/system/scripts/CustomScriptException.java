package org.alnovel.model.system.scripts;

import org.alnovel.model.FrameworkException;

/**
 * Exception thrown on custom script failures.
 */
public class CustomScriptException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public CustomScriptException() {
    }

}
