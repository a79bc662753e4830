package org.alnovel.model.users.users;

import org.alnovel.model.Property;

/**
 * Value object which locates a user, by id or by a principal (username, e-mail, account number, ...) of a given type.
 */
public class UserLocatorVO extends UserVO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, UserLocatorVO> PRINCIPAL = new Property<>(UserLocatorVO.class, "principal", String.class);
    public static final Property<String, UserLocatorVO> USERNAME = new Property<>(UserLocatorVO.class, "username", String.class);
    public static final Property<String, UserLocatorVO> PRINCIPAL_TYPE = new Property<>(UserLocatorVO.class, "principalType", String.class);

    private String principal;
    private String username;
    private String principalType;

    public UserLocatorVO() {
    }

    public UserLocatorVO(final Long id) {
        setId(id);
    }

    public String getPrincipal() {
        return principal;
    }

    public String getPrincipalType() {
        return principalType;
    }

    public String getUsername() {
        return username;
    }

    public void setPrincipal(final String principal) {
        this.principal = principal;
    }

    public void setPrincipalType(final String principalType) {
        this.principalType = principalType;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    /**
     * Returns a locator with the given property set to the given value
     */
    public UserLocatorVO(final Property<String, UserLocatorVO> property, final String value) {
        property.set(this, value);
    }
}
