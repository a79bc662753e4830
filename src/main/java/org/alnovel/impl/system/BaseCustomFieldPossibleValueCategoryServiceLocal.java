/*
 * Declares the local contract for categories of custom field possible values. It joins the public
 * category service with CRUD operations over the category entity C, its DTO and its data type,
 * with CustomFieldVO as the fourth CRUD type. The three type parameters bind one another, so a
 * field, its categories and its possible values are always of one matching family.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryData;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.services.system.BaseCustomFieldPossibleValueCategoryService;

/**
 * Local interface of the custom field possible value category services.
 */
public interface BaseCustomFieldPossibleValueCategoryServiceLocal<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>> extends BaseCustomFieldPossibleValueCategoryService, CRUDServiceLocal<C, CustomFieldPossibleValueCategoryDTO, CustomFieldPossibleValueCategoryData, CustomFieldVO> {

    /**
     * Generic type arguments are erased at run time, so this method is how code gets the concrete
     * custom field class CF as a value.
     */
    Class<CF> getCustomFieldClass();

}
