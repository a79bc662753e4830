/*
 * Groups a UserVO, a root URL string, a list of PasswordTypeVO and a list of UserPrincipalData,
 * each with a descriptor constant, getter and setter. Everything starts null and is stored and
 * returned by reference.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;

/**
 * Result of a base user registration.
 */
public class BaseUserRegistrationResult extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both list descriptors are ListProperty, matching the two List fields; USER and ROOT_URL are
     * single values.
     */
    public static final ListProperty<PasswordTypeVO, BaseUserRegistrationResult> GENERATED_PASSWORDS = new ListProperty<>(BaseUserRegistrationResult.class, "generatedPasswords", PasswordTypeVO.class);
    public static final ListProperty<UserPrincipalData, BaseUserRegistrationResult> PRINCIPALS_DATA = new ListProperty<>(BaseUserRegistrationResult.class, "principalsData", UserPrincipalData.class);
    public static final Property<UserVO, BaseUserRegistrationResult> USER = new Property<>(BaseUserRegistrationResult.class, "user", UserVO.class);
    public static final Property<String, BaseUserRegistrationResult> ROOT_URL = new Property<>(BaseUserRegistrationResult.class, "rootUrl", String.class);

    private List<PasswordTypeVO> generatedPasswords;
    private List<UserPrincipalData> principalsData;
    private UserVO user;
    /**
     * The root URL is a plain string; nothing here checks its form or adds a trailing slash.
     */
    private String rootUrl;

    public List<PasswordTypeVO> getGeneratedPasswords() {
        return generatedPasswords;
    }

    public List<UserPrincipalData> getPrincipalsData() {
        return principalsData;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public UserVO getUser() {
        return user;
    }

    /**
     * Stores the caller's list itself, so later changes by the caller show through
     * getGeneratedPasswords.
     */
    public void setGeneratedPasswords(final List<PasswordTypeVO> generatedPasswords) {
        this.generatedPasswords = generatedPasswords;
    }

    public void setPrincipalsData(final List<UserPrincipalData> principalsData) {
        this.principalsData = principalsData;
    }

    public void setRootUrl(final String rootUrl) {
        this.rootUrl = rootUrl;
    }

    /**
     * Accepts null, which leaves getUser returning null.
     */
    public void setUser(final UserVO user) {
        this.user = user;
    }
}
