/*
 * Extends BulkActionData with a list of ParameterVO entries, stored as given by setParameters and
 * returned as the same reference by getParameters; PARAMETERS names it for property-based access.
 */
package org.alnovel.model.users.bulkactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.utils.ParameterVO;

/**
 * Data for a email mailing bulk action.
 */
public class EmailMailingBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<ParameterVO, EmailMailingBulkActionData> PARAMETERS = new ListProperty<>(EmailMailingBulkActionData.class, "parameters", ParameterVO.class);

    /**
     * Null until set.
     */
    private List<ParameterVO> parameters;

    public List<ParameterVO> getParameters() {
        return parameters;
    }

    public void setParameters(final List<ParameterVO> parameters) {
        this.parameters = parameters;
    }
}
