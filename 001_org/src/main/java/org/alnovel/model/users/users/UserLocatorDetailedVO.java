package org.alnovel.model.users.users;

/**
 * Detailed value object of a user locator.
 */
public class UserLocatorDetailedVO extends UserLocatorVO {

    private static final long serialVersionUID = 1L;

    public UserLocatorDetailedVO() {
    }

    public UserLocatorDetailedVO(final Long id) {
        setId(id);
    }
}
