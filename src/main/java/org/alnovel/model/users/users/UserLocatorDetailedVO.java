/*
 * Extends the user locator with the principal record of the located user, which can be read and
 * written through the USER_PRINCIPAL descriptor.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.PrincipalVO;

/**
 * Detailed value object of a user locator.
 */
public class UserLocatorDetailedVO extends UserLocatorVO {

    private static final long serialVersionUID = 1L;

    public static final Property<PrincipalVO, UserLocatorDetailedVO> USER_PRINCIPAL = new Property<>(UserLocatorDetailedVO.class, "userPrincipal", PrincipalVO.class);

    private PrincipalVO userPrincipal;

    public UserLocatorDetailedVO() {
    }

    /**
     * Sets only the inherited id through setId, leaving userPrincipal and the inherited principal,
     * username and principalType strings null.
     */
    public UserLocatorDetailedVO(final Long id) {
        setId(id);
    }

    public PrincipalVO getUserPrincipal() {
        return userPrincipal;
    }

    public void setUserPrincipal(final PrincipalVO userPrincipal) {
        this.userPrincipal = userPrincipal;
    }
}
