/*
 * Extends the public possible-value service with local CRUD operations over possible-value
 * entities, typed by three mutually bound parameters: the custom field, its value category and the
 * possible value, each declared in terms of the other two.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueData;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDataParams;
import org.alnovel.model.system.fields.CustomFieldPossibleValueQuery;
import org.alnovel.model.system.fields.CustomFieldPossibleValueVO;
import org.alnovel.services.system.BaseCustomFieldPossibleValueService;
import org.alnovel.utils.Page;

public interface BaseCustomFieldPossibleValueServiceLocal<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>>
        extends BaseCustomFieldPossibleValueService, CRUDServiceLocal<PV, CustomFieldPossibleValueDTO, CustomFieldPossibleValueData, CustomFieldPossibleValueDataParams> {
    /**
     * Gives implementations the concrete field class at runtime, which the erased generic CF
     * cannot supply.
     */
    Class<CF> getCustomFieldClass();

    /**
     * Gives the concrete category class at runtime, in the same way for C.
     */
    Class<C> getPossibleValueCategoryClass();

    /**
     * Whether we should show the default possible value in search forms
     */
    boolean showDefaultOnSearch();

    /**
     * Returns one page of value objects matching the query.
     */
    Page<CustomFieldPossibleValueVO> search(CustomFieldPossibleValueQuery params) throws FrameworkException;

}
