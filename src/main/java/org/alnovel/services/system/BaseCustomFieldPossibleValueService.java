package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryVO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueData;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDataParams;
import org.alnovel.model.system.fields.CustomFieldPossibleValueQuery;
import org.alnovel.model.system.fields.CustomFieldPossibleValueVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Base service interface for custom field possible values.
 */
public interface BaseCustomFieldPossibleValueService extends CRUDService<CustomFieldPossibleValueDTO, CustomFieldPossibleValueData, CustomFieldPossibleValueDataParams> {

    /**
     * Inserts several possible values at once in the given field and optional category
     */
    void insert(CustomFieldVO customFieldVO, CustomFieldPossibleValueCategoryVO category, List<String> values) throws FrameworkException;

    /**
     * Moves a possible value one position up or down among the values of its category
     */
    void move(Long customFieldPossibleValueId, boolean up) throws EntityNotFoundException;

    /**
     * Searches the possible values of a field
     */
    Page<CustomFieldPossibleValueVO> search(CustomFieldPossibleValueQuery params) throws FrameworkException;

}
