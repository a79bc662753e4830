/*
 * Pairs a user with a list of per-account visibility rows of type UserAccountVisibilityData, each
 * row carrying its own flags. Getters and setters only read and assign.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Data for user account visibility settings.
 */
public class UserAccountVisibilitySettingsData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The list constant names the element class, UserAccountVisibilityData, as well as the field
     * name.
     */
    public static final ListProperty<UserAccountVisibilityData, UserAccountVisibilitySettingsData> ACCOUNTS = new ListProperty<>(UserAccountVisibilitySettingsData.class, "accounts", UserAccountVisibilityData.class);
    public static final Property<BasicUserVO, UserAccountVisibilitySettingsData> USER = new Property<>(UserAccountVisibilitySettingsData.class, "user", BasicUserVO.class);

    /**
     * Held by reference and may be null; the setter neither copies nor checks it.
     */
    private List<UserAccountVisibilityData> accounts;
    private BasicUserVO user;

    public List<UserAccountVisibilityData> getAccounts() {
        return accounts;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setAccounts(final List<UserAccountVisibilityData> accounts) {
        this.accounts = accounts;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }
}
