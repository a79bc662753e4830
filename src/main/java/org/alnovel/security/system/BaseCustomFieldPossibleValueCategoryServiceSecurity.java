/*
 * Guards the possible-value categories of a custom field by handing every access decision to the
 * security of the field that owns them. View and manage checks on a category resolve its field and
 * ask the field security returned by getCustomFieldServiceSecurity. Listing and creation first
 * convert the incoming CustomFieldVO into the field entity. In saveCategories and saveOrder, each
 * element is checked before the single call to the implementation.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryData;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.system.BaseCustomFieldPossibleValueCategoryService;
import org.alnovel.utils.CollectionHelper;

/**
 * Security implementation for {@link BaseCustomFieldPossibleValueCategoryServiceLocal}
 */
public abstract class BaseCustomFieldPossibleValueCategoryServiceSecurity<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>> extends ConfigurationEntityCRUDServiceSecurity<CustomFieldPossibleValueCategoryDTO, C, CustomFieldPossibleValueCategoryData, CustomFieldVO> implements BaseCustomFieldPossibleValueCategoryService {

    /**
     * Narrows the abstract accessor to the generic form the access checks need; the wildcards
     * leave only the field, category and value types bound.
     */
    private BaseCustomFieldServiceSecurity<?, CF, C, PV, ?, ?> getFieldSecurity() {
        return getCustomFieldServiceSecurity();
    }

    public BaseCustomFieldPossibleValueCategoryServiceSecurity(Class<C> possibleValueCategoryClass) {
        super(possibleValueCategoryClass);
    }

    @Override
    public boolean doHasManageAccess(C possibleValueCategory) {
        // A category is manageable exactly when its owning field is manageable; the category
        // carries no permissions of its own.
        return getFieldSecurity().hasManageAccess(possibleValueCategory.getField());
    }

    @Override
    public boolean doHasViewAccess(C possibleValueCategory) {
        return getFieldSecurity().hasViewAccess(possibleValueCategory.getField());
    }

    @Override
    public final List<CustomFieldPossibleValueCategoryVO> list(CustomFieldVO customFieldVO) throws FrameworkException {
        // The field entity is resolved through the implementation's field class so that the view
        // check runs on the entity rather than on the VO.
        CF field = conversionHandler.convert(getImplementation().getCustomFieldClass(), customFieldVO);
        getFieldSecurity().checkViewAccess(field);
        return getImplementation().list(customFieldVO);
    }

    @Override
    public void move(Long id, boolean up) throws EntityNotFoundException {
        // The category is loaded first so the manage check can reach its owning field; the move
        // itself is then done by id.
        C category = find(id);
        checkManageAccess(category);
        getImplementation().move(id, up);
    }

    @Override
    public void saveCategories(List<CustomFieldPossibleValueCategoryDTO> dtos) throws FrameworkException {
        // When the list is empty no checks run, but it is still passed on to the implementation.
        if (CollectionHelper.isNotEmpty(dtos)) {
            for (CustomFieldPossibleValueCategoryDTO dto : dtos) {
                // Each DTO is checked against its own field, so a list that mixes fields needs
                // manage access on every one of them.
                checkCreateNew(dto.getField());
            }
        }
        getImplementation().saveCategories(dtos);
    }

    @Override
    public final void saveOrder(List<Long> customFieldCategoryIds) throws FrameworkException {
        // Every id is loaded and checked before the ordering is stored; the implementation
        // receives the ids unchanged.
        for (Long id : customFieldCategoryIds) {
            C field = find(id);
            checkManageAccess(field);
        }
        getImplementation().saveOrder(customFieldCategoryIds);
    }

    @Override
    protected final void checkCreateNew(CustomFieldVO customFieldVO) {
        // Here the field class comes from the field security's entity class, not from the
        // implementation as in list.
        CF field = conversionHandler.convert(getCustomFieldServiceSecurity().getEntityClass(), customFieldVO);
        getFieldSecurity().checkManageAccess(field);
    }

    protected abstract BaseCustomFieldServiceSecurity<?, CF, C, PV, ?, ?> getCustomFieldServiceSecurity();

    @Override
    protected abstract BaseCustomFieldPossibleValueCategoryServiceLocal<CF, C, PV> getImplementation();

}
