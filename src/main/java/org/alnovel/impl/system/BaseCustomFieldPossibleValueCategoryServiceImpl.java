/*
 * CRUD service for categories that group the possible values of enumerated custom fields. Each
 * category points to one field and carries an integer order. The constructor derives the field,
 * field-id and order query paths by reflection from the subclass's query entity. list reads a
 * field's categories in ascending order. move swaps the order value with the neighbouring
 * category. saveCategories saves a batch and then rewrites the order of the field's whole category
 * list.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.NumberPath;

import java.util.List;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.entities.system.QCustomFieldPossibleValueCategory;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryData;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.MethodHelper;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseCustomFieldPossibleValueCategoryServiceImpl<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, A extends EntityPath<C>>
        extends
        CRUDServiceImpl<C, A, CustomFieldPossibleValueCategoryDTO, CustomFieldPossibleValueCategoryData, CustomFieldVO>
        implements
        BaseCustomFieldPossibleValueCategoryServiceLocal<CF, C, PV> {

    /**
     * Entity class of the owning custom field, used to convert VOs and to load fields by id.
     */
    private final Class<CF> customFieldClass;
    private final EntityPath<CF> fieldPath;
    private final NumberPath<Long> fieldIdPath;
    private final NumberPath<Integer> orderPath;
    @Autowired
    private BeanHandler beanHandler;

    @SuppressWarnings("unchecked")
    public BaseCustomFieldPossibleValueCategoryServiceImpl(final Class<CF> customFieldClass, final Class<C> entityClass, final A qEntity) {
        super(entityClass, qEntity, CustomFieldPossibleValueCategoryDTO.class);
        this.customFieldClass = customFieldClass;
        // The field path is found by invoking, on the query entity, the method named after the
        // FIELD property.
        fieldPath = (EntityPath<CF>) MethodHelper.invoke(qEntity, CustomFieldPossibleValueCategoryDTO.FIELD.getName());
        fieldIdPath = (NumberPath<Long>) FieldHelper.get(fieldPath, CustomFieldPossibleValueCategoryDTO.ID.getName());
        // The order property name comes from the shared static query type but is resolved on
        // qEntity, so the path belongs to the subclass's query entity.
        orderPath = (NumberPath<Integer>) FieldHelper.get(qEntity, PropertyHelper.getPropertyName(QCustomFieldPossibleValueCategory.customFieldPossibleValueCategory.order));
    }

    /**
     * @return the customFieldClass
     */
    public Class<CF> getCustomFieldClass() {
        return customFieldClass;
    }

    @Override
    public List<CustomFieldPossibleValueCategoryVO> list(final CustomFieldVO fieldVO) throws FrameworkException {
        CF field = conversionHandler.convert(customFieldClass, fieldVO);
        // A field VO that converts to null makes the query filter on a null category id instead of
        // on a field.
        DBQuery<?> query = from().where(field == null ? entityMetadata.getIdPath().isNull() : fieldIdPath.eq(field.getId())).orderBy(orderPath.asc());
        return query.list(CustomFieldPossibleValueCategoryVO.class, $);
    }

    public void move(final Long categoryId, final boolean up) throws EntityNotFoundException {
        final C category = find(categoryId);
        final List<C> categories = from().where(fieldIdPath.eq(category.getField().getId())).orderBy(orderPath.asc()).list($);
        final int idx = categories.indexOf(category);
        // With three categories, moving up from index 0 or down from index 2 does nothing; the
        // order values stay as they are.
        final boolean firstOrLast = up ? idx < 1 : idx >= categories.size() - 1;
        if (!firstOrLast) {
            final C other = categories.get(up ? idx - 1 : idx + 1);
            // The two order values are swapped. thisOrder holds the moved category's original
            // order.
            final int thisOrder = category.getOrder();
            // Only the in-memory order values of the two entities are exchanged here; nothing in
            // this method saves them explicitly.
            category.setOrder(other.getOrder());
            other.setOrder(thisOrder);
        }
    }

    @Override
    public C newEntity(final CustomFieldVO customField) {
        final CF field = conversionHandler.convert(customFieldClass, customField);

        // Only fields whose type is enumerated accept categories; any other type throws
        // IllegalActionException.
        if (!field.getType().isEnumerated()) {
            throw new IllegalActionException();
        }

        final C entity = beanHandler.instantiate(getEntityClass());
        entity.setField(field);
        return entity;
    }

    /**
     * The field is taken from the first DTO, so every DTO in the batch is expected to belong to
     * that same field. A null or empty list does nothing.
     */
    public final void saveCategories(final List<CustomFieldPossibleValueCategoryDTO> categoryDTOs) {
        if (CollectionHelper.isNotEmpty(categoryDTOs)) {
            final CF field = findField(categoryDTOs.get(0).getField().getId());
            final List<C> categories = field.getPossibleValueCategories();
            for (final CustomFieldPossibleValueCategoryDTO dto : categoryDTOs) {
                final Long id = save(dto);
                // Each saved category is reloaded by id and appended to the field's category list.
                categories.add(find(id));
            }
            // The order is rewritten from the ids in list order, with the existing categories
            // first and then the batch in input order.
            saveOrder(SimpleEntity.ids(categories));
        }
    }

    protected CF findField(final Long id) {
        return find(customFieldClass, id);
    }

    @Override
    protected CustomFieldPossibleValueCategoryData getData(final C entity) {
        final CustomFieldPossibleValueCategoryData data = new CustomFieldPossibleValueCategoryData();
        data.setDto(toDTO(entity));
        return data;
    }

    @Override
    protected void onAfterSave(final C entity, final C oldEntity, final Object customData) {
        // Only newly created categories are added to their field's category collection; updates
        // leave it unchanged.
        if (oldEntity == null) {
            entity.getField().getPossibleValueCategories().add(entity);
        }
    }

    @Override
    protected Validator resolveValidator(final CustomFieldPossibleValueCategoryDTO dto) {
        final Validator validator = new Validator();
        // Validation only requires that a category names its field.
        validator.property(CustomFieldPossibleValueCategoryDTO.FIELD, SystemKeys.Fields.POSSIBLE_VALUE_CUSTOM_FIELD).required();
        return validator;
    }

}
