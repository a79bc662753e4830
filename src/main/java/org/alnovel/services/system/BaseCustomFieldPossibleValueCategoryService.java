/*
 * Adds listing, moving, bulk saving and reordering of possible value categories to the generic
 * CRUD operations, with the custom field as the data parameter.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryData;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.services.CRUDService;

/**
 * Base service interface for the categories of custom field possible values.
 */
public interface BaseCustomFieldPossibleValueCategoryService extends CRUDService<CustomFieldPossibleValueCategoryDTO, CustomFieldPossibleValueCategoryData, CustomFieldVO> {

    List<CustomFieldPossibleValueCategoryVO> list(CustomFieldVO fieldVO) throws FrameworkException;

    /**
     * The up flag chooses the direction of the move.
     */
    void move(Long id, boolean up) throws EntityNotFoundException;

    /**
     * Saves several categories in a single call.
     */
    void saveCategories(List<CustomFieldPossibleValueCategoryDTO> dtos) throws FrameworkException;

    /**
     * The ids arrive as a List, and the sequence of that List carries the order.
     */
    void saveOrder(List<Long> customFieldCategoryIds) throws FrameworkException;

}
