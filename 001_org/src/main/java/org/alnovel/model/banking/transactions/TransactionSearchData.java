package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.users.ProfileTransactionActionsData;

/**
 * Data for transaction search.
 */
public class TransactionSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<InternalAccountOwner, TransactionSearchData> ACCOUNT_OWNER = new Property<>(TransactionSearchData.class, "accountOwner", InternalAccountOwner.class);
    public static final ListProperty<CustomFieldDetailedVO, TransactionSearchData> FIELDS_FOR_SEARCH = new ListProperty<>(TransactionSearchData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<AuthorizationRoleVO, TransactionSearchData> AUTHORIZATION_ROLES = new ListProperty<>(TransactionSearchData.class, "authorizationRoles", AuthorizationRoleVO.class);
    public static final Property<TransactionQuery, TransactionSearchData> QUERY = new Property<>(TransactionSearchData.class, "query", TransactionQuery.class);
    public static final Property<ProfileTransactionActionsData, TransactionSearchData> USER_PERMISSIONS = new Property<>(TransactionSearchData.class, "userPermissions", ProfileTransactionActionsData.class);

    private InternalAccountOwner accountOwner;
    private List<CustomFieldDetailedVO> fieldsForSearch;
    private List<AuthorizationRoleVO> authorizationRoles;
    private TransactionQuery query;
    private ProfileTransactionActionsData userPermissions;

    public InternalAccountOwner getAccountOwner() {
        return accountOwner;
    }

    public List<AuthorizationRoleVO> getAuthorizationRoles() {
        return authorizationRoles;
    }

    public List<CustomFieldDetailedVO> getFieldsForSearch() {
        return fieldsForSearch;
    }

    public TransactionQuery getQuery() {
        return query;
    }

    public ProfileTransactionActionsData getUserPermissions() {
        return userPermissions;
    }

    public void setAccountOwner(final InternalAccountOwner accountOwner) {
        this.accountOwner = accountOwner;
    }

    public void setAuthorizationRoles(final List<AuthorizationRoleVO> authorizationRoles) {
        this.authorizationRoles = authorizationRoles;
    }

    public void setFieldsForSearch(final List<CustomFieldDetailedVO> fieldsForSearch) {
        this.fieldsForSearch = fieldsForSearch;
    }

    public void setQuery(final TransactionQuery query) {
        this.query = query;
    }

    public void setUserPermissions(final ProfileTransactionActionsData userPermissions) {
        this.userPermissions = userPermissions;
    }
}
