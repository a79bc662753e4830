/*
 * Carries a style sheet compile failure as a FrameworkException. It adds no fields of its own, and
 * its four constructors only pass the message and cause up to the superclass.
 */
package org.alnovel.model;

/**
 * Thrown when compiling a theme's style sheet fails.
 */
public class CSSCompileException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public CSSCompileException() {
        super();
    }

    public CSSCompileException(final String message) {
        super(message);
    }

    public CSSCompileException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public CSSCompileException(final Throwable cause) {
        super(cause);
    }
}
