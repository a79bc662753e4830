/*
 * Bundles data used around a product search: two flags (skipView and canManage), lists of groups
 * and user account types, and the ProductQuery that holds the criteria. The lists and the query
 * are plain references with no defaults, so each is null until its setter runs. getQuery returns
 * the same ProductQuery object that was set. GROUPS and USER_ACCOUNT_TYPES use ListProperty to
 * match their List fields, while the others use Property.
 */
package org.alnovel.model.users.products;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.UserAccountTypeVO;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for searching product.
 */
public class ProductSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, ProductSearchData> SKIP_VIEW = new Property<>(ProductSearchData.class, "skipView", Boolean.class);
    public static final Property<Boolean, ProductSearchData> CAN_MANAGE = new Property<>(ProductSearchData.class, "canManage", Boolean.class);
    public static final ListProperty<BasicGroupVO, ProductSearchData> GROUPS = new ListProperty<>(ProductSearchData.class, "groups", BasicGroupVO.class);
    public static final ListProperty<UserAccountTypeVO, ProductSearchData> USER_ACCOUNT_TYPES = new ListProperty<>(ProductSearchData.class, "userAccountTypes", UserAccountTypeVO.class);
    /**
     * QUERY holds a whole ProductQuery, so the query's own criteria are reached through that
     * object rather than through constants of this class.
     */
    public static final Property<ProductQuery, ProductSearchData> QUERY = new Property<>(ProductSearchData.class, "query", ProductQuery.class);

    /**
     * Both flags read false on a new instance.
     */
    private boolean skipView;
    private boolean canManage;
    private List<BasicGroupVO> groups;
    private List<UserAccountTypeVO> userAccountTypes;
    private ProductQuery query;

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public ProductQuery getQuery() {
        return query;
    }

    public List<UserAccountTypeVO> getUserAccountTypes() {
        return userAccountTypes;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public boolean isSkipView() {
        return skipView;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setQuery(final ProductQuery query) {
        this.query = query;
    }

    public void setSkipView(final boolean skipView) {
        this.skipView = skipView;
    }

    public void setUserAccountTypes(final List<UserAccountTypeVO> userAccountTypes) {
        this.userAccountTypes = userAccountTypes;
    }
}
