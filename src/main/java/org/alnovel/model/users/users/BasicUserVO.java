/*
 * Represents a user as an entity value object with a locator and a display string, and can be
 * passed wherever IUser or InternalAccountOwner is expected.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;

/**
 * Value object of a basic user.
 */
public class BasicUserVO extends EntityVO implements IUser, InternalAccountOwner {

    private static final long serialVersionUID = 1L;

    public static final Property<UserLocatorDetailedVO, BasicUserVO> LOCATOR = new Property<>(BasicUserVO.class, "locator", UserLocatorDetailedVO.class);
    public static final Property<String, BasicUserVO> DISPLAY = new Property<>(BasicUserVO.class, "display", String.class);

    private UserLocatorDetailedVO locator;
    private String display;

    public BasicUserVO() {
    }

    /**
     * Builds an instance that carries only an id, through setId from EntityVO, leaving locator and
     * display null.
     */
    public BasicUserVO(final Long id) {
        setId(id);
    }

    public String getDisplay() {
        return display;
    }

    public UserLocatorDetailedVO getLocator() {
        return locator;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setLocator(final UserLocatorDetailedVO locator) {
        this.locator = locator;
    }
}
