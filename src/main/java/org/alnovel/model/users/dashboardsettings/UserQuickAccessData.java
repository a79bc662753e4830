/*
 * Pairs a user with that user's list of quick access entries, each a UserQuickAccessDTO with its
 * own original order and enabled flag.
 */
package org.alnovel.model.users.dashboardsettings;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Data for a user quick access.
 */
public class UserQuickAccessData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BasicUserVO, UserQuickAccessData> USER = new Property<>(UserQuickAccessData.class, "user", BasicUserVO.class);
    public static final ListProperty<UserQuickAccessDTO, UserQuickAccessData> QUICK_ACCESS = new ListProperty<>(UserQuickAccessData.class, "quickAccess", UserQuickAccessDTO.class);

    private BasicUserVO user;
    /**
     * The list comes back in the order it was given. Nothing here sorts it by originalOrder, so an
     * entry's position in the list and its originalOrder can differ.
     */
    private List<UserQuickAccessDTO> quickAccess;

    public List<UserQuickAccessDTO> getQuickAccess() {
        return quickAccess;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setQuickAccess(final List<UserQuickAccessDTO> quickAccess) {
        this.quickAccess = quickAccess;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }
}
