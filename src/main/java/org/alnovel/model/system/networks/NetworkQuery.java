/*
 * Mutable search criteria for networks, extending the shared QueryParameters: a caller fills the
 * filters through setters and the search reads them back through the getters, with orderBy
 * choosing between the NetworkOrderBy values DATE and NAME.
 */
package org.alnovel.model.system.networks;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.users.groups.AdminGroupVO;

/**
 * Query parameters for network.
 */
public class NetworkQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * The three boolean flags start false and the object references start null, so a fresh query
     * has no flag set and no filter value.
     */
    private boolean defaultOnly;
    private boolean fromMenu;
    private String internalName;
    private AdminGroupVO managedByGroup;
    private String name;
    /**
     * Left null unless set; this class picks no default order.
     */
    private NetworkOrderBy orderBy;
    private boolean returnDisabled;

    public String getInternalName() {
        return internalName;
    }

    public AdminGroupVO getManagedByGroup() {
        return managedByGroup;
    }

    public String getName() {
        return name;
    }

    public NetworkOrderBy getOrderBy() {
        return orderBy;
    }

    public boolean isDefaultOnly() {
        return defaultOnly;
    }

    public boolean isFromMenu() {
        return fromMenu;
    }

    public boolean isReturnDisabled() {
        return returnDisabled;
    }

    public void setDefaultOnly(final boolean defaultOnly) {
        this.defaultOnly = defaultOnly;
    }

    public void setFromMenu(final boolean fromMenu) {
        this.fromMenu = fromMenu;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

    /**
     * Takes the same AdminGroupVO type that NetworkSearchData lists in its groups, so one of those
     * entries can be stored here.
     */
    public void setManagedByGroup(final AdminGroupVO managedByGroup) {
        this.managedByGroup = managedByGroup;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setOrderBy(final NetworkOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public void setReturnDisabled(final boolean returnDisabled) {
        this.returnDisabled = returnDisabled;
    }
}
