package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;

/**
 * Data for installment search.
 */
public class InstallmentSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<InternalAccountOwner, InstallmentSearchData> ACCOUNT_OWNER = new Property<>(InstallmentSearchData.class, "accountOwner", InternalAccountOwner.class);
    public static final ListProperty<CustomFieldDetailedVO, InstallmentSearchData> FIELDS_FOR_SEARCH = new ListProperty<>(InstallmentSearchData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final Property<InstallmentQuery, InstallmentSearchData> QUERY = new Property<>(InstallmentSearchData.class, "query", InstallmentQuery.class);

    private InternalAccountOwner accountOwner;
    private List<CustomFieldDetailedVO> fieldsForSearch;
    private InstallmentQuery query;

    public InternalAccountOwner getAccountOwner() {
        return accountOwner;
    }

    public List<CustomFieldDetailedVO> getFieldsForSearch() {
        return fieldsForSearch;
    }

    public InstallmentQuery getQuery() {
        return query;
    }

    public void setAccountOwner(final InternalAccountOwner accountOwner) {
        this.accountOwner = accountOwner;
    }

    public void setFieldsForSearch(final List<CustomFieldDetailedVO> fieldsForSearch) {
        this.fieldsForSearch = fieldsForSearch;
    }

    public void setQuery(final InstallmentQuery query) {
        this.query = query;
    }
}
