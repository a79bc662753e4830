package org.alnovel.model.access;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when the maximum number of attempts to activate a token was reached.
 */
public class MaxTokenActivationAttemptsException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public MaxTokenActivationAttemptsException() {
    }

}
