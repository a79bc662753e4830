package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;

/**
 * Data for transaction overview search.
 */
public class TransactionOverviewSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<AccountTypeWithCurrencyVO, TransactionOverviewSearchData> ACCOUNT_TYPES = new ListProperty<>(TransactionOverviewSearchData.class, "accountTypes", AccountTypeWithCurrencyVO.class);
    public static final ListProperty<CustomFieldDetailedVO, TransactionOverviewSearchData> FIELDS_FOR_SEARCH = new ListProperty<>(TransactionOverviewSearchData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<PeriodPreselectorOptionData, TransactionOverviewSearchData> PRESELECTED_PERIODS = new ListProperty<>(TransactionOverviewSearchData.class, "preselectedPeriods", PeriodPreselectorOptionData.class);
    public static final ListProperty<TransferTypeVO, TransactionOverviewSearchData> AUTHORIZABLE_PAYMENT_TYPES = new ListProperty<>(TransactionOverviewSearchData.class, "authorizablePaymentTypes", TransferTypeVO.class);
    public static final ListProperty<AuthorizationRoleVO, TransactionOverviewSearchData> AUTHORIZATION_ROLES = new ListProperty<>(TransactionOverviewSearchData.class, "authorizationRoles", AuthorizationRoleVO.class);
    public static final Property<TransactionOverviewQuery, TransactionOverviewSearchData> QUERY = new Property<>(TransactionOverviewSearchData.class, "query", TransactionOverviewQuery.class);

    private List<AccountTypeWithCurrencyVO> accountTypes;
    private List<CustomFieldDetailedVO> fieldsForSearch;
    private List<PeriodPreselectorOptionData> preselectedPeriods;
    private List<TransferTypeVO> authorizablePaymentTypes;
    private List<AuthorizationRoleVO> authorizationRoles;
    private TransactionOverviewQuery query;

    public List<AccountTypeWithCurrencyVO> getAccountTypes() {
        return accountTypes;
    }

    public List<TransferTypeVO> getAuthorizablePaymentTypes() {
        return authorizablePaymentTypes;
    }

    public List<AuthorizationRoleVO> getAuthorizationRoles() {
        return authorizationRoles;
    }

    public List<CustomFieldDetailedVO> getFieldsForSearch() {
        return fieldsForSearch;
    }

    public List<PeriodPreselectorOptionData> getPreselectedPeriods() {
        return preselectedPeriods;
    }

    public TransactionOverviewQuery getQuery() {
        return query;
    }

    public void setAccountTypes(final List<AccountTypeWithCurrencyVO> accountTypes) {
        this.accountTypes = accountTypes;
    }

    public void setAuthorizablePaymentTypes(final List<TransferTypeVO> authorizablePaymentTypes) {
        this.authorizablePaymentTypes = authorizablePaymentTypes;
    }

    public void setAuthorizationRoles(final List<AuthorizationRoleVO> authorizationRoles) {
        this.authorizationRoles = authorizationRoles;
    }

    public void setFieldsForSearch(final List<CustomFieldDetailedVO> fieldsForSearch) {
        this.fieldsForSearch = fieldsForSearch;
    }

    public void setPreselectedPeriods(final List<PeriodPreselectorOptionData> preselectedPeriods) {
        this.preselectedPeriods = preselectedPeriods;
    }

    public void setQuery(final TransactionOverviewQuery query) {
        this.query = query;
    }
}
