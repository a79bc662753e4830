package org.alnovel.services.access;

/**
 * Invocation data of a guest, that is, a caller without credentials.
 */
public class GuestInvocationData extends InvocationData {

    private static final long serialVersionUID = 1L;

}
