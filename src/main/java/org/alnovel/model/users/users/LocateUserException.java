/*
 * Signals that no user matched a locator, keeping the locator and an optional principal type for
 * whoever catches it.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;

/**
 * Thrown when a user can't be located from a locator, optionally for a given principal type.
 */
public class LocateUserException extends EntityNotFoundException {

    private static final long serialVersionUID = 1L;

    private UserLocatorVO locator;
    private PrincipalTypeVO principalType;

    /**
     * Leaves locator and principal type null; the setters can fill them in afterwards.
     */
    public LocateUserException() {
    }

    public LocateUserException(final UserLocatorVO locator, final PrincipalTypeVO principalType) {
        // The principal type is appended in brackets only when it is present: locator L with type
        // P gives "User not found: L (P)", and a null type gives just "User not found: L".
        super("User not found: " + locator + (principalType == null ? "" : " (" + principalType + ")"));
        this.locator = locator;
        this.principalType = principalType;
    }

    public UserLocatorVO getLocator() {
        return locator;
    }

    public PrincipalTypeVO getPrincipalType() {
        return principalType;
    }

    public void setLocator(final UserLocatorVO locator) {
        this.locator = locator;
    }

    public void setPrincipalType(final PrincipalTypeVO principalType) {
        this.principalType = principalType;
    }
}
