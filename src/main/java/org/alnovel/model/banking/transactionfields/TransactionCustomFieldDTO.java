/*
 * Extends the custom field transfer object with display settings for transactions. It holds the
 * search contexts where the field shows in lists, the contexts where it shows in search, and a
 * flag to hide it in the form. The two context sets use SetProperty descriptors with
 * TransSearchContext as the element type. Each set is stored and returned by reference, so a
 * context appears at most once per set and callers share the same instance.
 */
package org.alnovel.model.banking.transactionfields;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.TransSearchContext;
import org.alnovel.model.system.fields.CustomFieldDTO;

/**
 * Data transfer object for transaction custom field.
 */
public class TransactionCustomFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;

    /**
     * A context may appear in both sets or in neither; the two sets are kept independently.
     */
    public static final SetProperty<TransSearchContext, TransactionCustomFieldDTO> CONTEXTS_TO_SHOW_IN_LIST = new SetProperty<>(TransactionCustomFieldDTO.class, "contextsToShowInList", TransSearchContext.class);
    public static final SetProperty<TransSearchContext, TransactionCustomFieldDTO> CONTEXTS_TO_SHOW_IN_SEARCH = new SetProperty<>(TransactionCustomFieldDTO.class, "contextsToShowInSearch", TransSearchContext.class);
    public static final Property<Boolean, TransactionCustomFieldDTO> HIDE_IN_FORM = new Property<>(TransactionCustomFieldDTO.class, "hideInForm", Boolean.class);

    private Set<TransSearchContext> contextsToShowInList;
    private Set<TransSearchContext> contextsToShowInSearch;
    /**
     * The Boolean wrapper means null (unset) is distinct from false, and unboxing a null value
     * throws NullPointerException.
     */
    private Boolean hideInForm;

    public Set<TransSearchContext> getContextsToShowInList() {
        return contextsToShowInList;
    }

    public Set<TransSearchContext> getContextsToShowInSearch() {
        return contextsToShowInSearch;
    }

    public Boolean getHideInForm() {
        return hideInForm;
    }

    public void setContextsToShowInList(final Set<TransSearchContext> contextsToShowInList) {
        this.contextsToShowInList = contextsToShowInList;
    }

    public void setContextsToShowInSearch(final Set<TransSearchContext> contextsToShowInSearch) {
        this.contextsToShowInSearch = contextsToShowInSearch;
    }

    public void setHideInForm(final Boolean hideInForm) {
        this.hideInForm = hideInForm;
    }
}
