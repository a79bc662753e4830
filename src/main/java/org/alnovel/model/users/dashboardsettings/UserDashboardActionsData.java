/*
 * Carries two lists of dashboard actions: those already assigned and those available. Both start
 * null and are stored by reference.
 */
package org.alnovel.model.users.dashboardsettings;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.dashboard.DashboardAction;

/**
 * Data for a user dashboard actions.
 */
public class UserDashboardActionsData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<DashboardAction, UserDashboardActionsData> ASSIGNED = new ListProperty<>(UserDashboardActionsData.class, "assigned", DashboardAction.class);
    public static final ListProperty<DashboardAction, UserDashboardActionsData> AVAILABLE = new ListProperty<>(UserDashboardActionsData.class, "available", DashboardAction.class);

    /**
     * Nothing here keeps the lists disjoint or ordered. An action can appear in both, and
     * duplicates within one list are kept, since these are Lists, not Sets.
     */
    private List<DashboardAction> assigned;
    private List<DashboardAction> available;

    public List<DashboardAction> getAssigned() {
        return assigned;
    }

    public List<DashboardAction> getAvailable() {
        return available;
    }

    public void setAssigned(final List<DashboardAction> assigned) {
        this.assigned = assigned;
    }

    public void setAvailable(final List<DashboardAction> available) {
        this.available = available;
    }
}
