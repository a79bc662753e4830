/*
 * Manages the possible values of enumerated custom fields: bulk creation from semicolon-separated
 * text, moving a value up or down within its group, paged search, and the ordering and
 * single-default rules applied around saves. The constructor resolves QueryDSL paths by reflection
 * from the concrete entity path, and these paths are shared by the queries in move, search,
 * onBeforeSave and onAfterSave. Writes go through the inherited save, which this class customises
 * through resolveValidator, onBeforeSave and onAfterSave. Subclasses supply the concrete entity
 * classes and decide showDefaultOnSearch.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;

import java.util.List;
import java.util.Objects;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.entities.system.QCustomFieldPossibleValue;
import org.alnovel.entities.system.QCustomFieldPossibleValueCategory;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryVO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueData;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDataParams;
import org.alnovel.model.system.fields.CustomFieldPossibleValueQuery;
import org.alnovel.model.system.fields.CustomFieldPossibleValueVO;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.MethodHelper;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base implementation of {@link BaseCustomFieldPossibleValueServiceLocal}
 * 
 */
public abstract class BaseCustomFieldPossibleValueServiceImpl<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, A extends EntityPath<PV>> extends CRUDServiceImpl<PV, A, CustomFieldPossibleValueDTO, CustomFieldPossibleValueData, CustomFieldPossibleValueDataParams> implements BaseCustomFieldPossibleValueServiceLocal<CF, C, PV> {

    private final Class<CF> customFieldClass;
    private final Class<C> possibleValueCategoryClass;
    /**
     * These paths are resolved once in the constructor and reused by every query; a value's group
     * is its field plus its category, with null meaning uncategorised.
     */
    private final EntityPath<CF> fieldPath;
    private final NumberPath<Long> fieldIdPath;
    private final EntityPathBase<C> categoryPath;
    private final NumberPath<Long> categoryIdPath;
    private final BooleanPath defaultValuePath;
    private final NumberPath<Integer> orderPath;
    private final NumberPath<Integer> categoryOrderPath;
    @Autowired
    private BeanHandler beanHandler;

    public BaseCustomFieldPossibleValueServiceImpl(Class<CF> customFieldClass, Class<PV> possibleValueClass, A path) {
        super(possibleValueClass, path, CustomFieldPossibleValueDTO.class);
        this.customFieldClass = customFieldClass;
        // A custom field instance is created only to ask which category class it uses, so
        // customFieldClass must be instantiable by ClassHelper.
        this.possibleValueCategoryClass = ClassHelper.instantiate(customFieldClass).getPossibleValueCategoryClass();

        // The members of the concrete path are looked up by the DTO property names, so the
        // generated path class must expose members with exactly those names; if a member has
        // another path type, the cast fails with a ClassCastException when the service is built.
        fieldPath = (EntityPath<CF>) MethodHelper.invoke(path, CustomFieldPossibleValueDTO.FIELD.getName());
        fieldIdPath = (NumberPath<Long>) FieldHelper.get(fieldPath, CustomFieldDTO.ID.getName());
        categoryPath = (EntityPathBase<C>) MethodHelper.invoke(path, CustomFieldPossibleValueDTO.CATEGORY.getName());
        categoryIdPath = (NumberPath<Long>) FieldHelper.get(categoryPath, CustomFieldPossibleValueCategoryDTO.ID.getName());
        // The property names come from the generic Q-classes, so a concrete category path must use
        // the same name for its order.
        categoryOrderPath = (NumberPath<Integer>) FieldHelper.get(categoryPath, PropertyHelper.getPropertyName(QCustomFieldPossibleValueCategory.customFieldPossibleValueCategory.order));
        defaultValuePath = (BooleanPath) FieldHelper.get(path, CustomFieldPossibleValueDTO.DEFAULT_VALUE.getName());
        orderPath = (NumberPath<Integer>) FieldHelper.get(path, PropertyHelper.getPropertyName(QCustomFieldPossibleValue.customFieldPossibleValue.order));
    }

    @Override
    public Class<CF> getCustomFieldClass() {
        return customFieldClass;
    }

    public Class<C> getPossibleValueCategoryClass() {
        return possibleValueCategoryClass;
    }

    /**
     * Each string gives one value as "value;internalName;default;defaultOnSearch", with the later
     * parts optional. Every created value is saved, reloaded by id and added to the field's
     * possible values.
     */
    public void insert(CustomFieldVO customFieldVO, CustomFieldPossibleValueCategoryVO category, List<String> values) throws FrameworkException {
        CF customField = conversionHandler.convert(getCustomFieldClass(), customFieldVO);
        C possibleValueCategory = conversionHandler.convert(getPossibleValueCategoryClass(), category);
        // The input is rejected if the field does not resolve, if the list is empty, or if a
        // category is given that belongs to another field.
        if (customField == null || CollectionHelper.isEmpty(values) || (possibleValueCategory != null && !customField.equals(possibleValueCategory.getField()))) {
            throw new ValidationException();
        }

        boolean hasDefaultValue = false;
        boolean singleSelection = customField.getType() == CustomFieldType.SINGLE_SELECTION;
        for (String value : values) {
            CustomFieldPossibleValueDTO dto = new CustomFieldPossibleValueDTO();
            dto.setField(new CustomFieldVO(customField.getId()));
            dto.setCategory(possibleValueCategory == null ? null : new CustomFieldPossibleValueCategoryVO(possibleValueCategory.getId()));

            // With two or three parts, a second part that is exactly "true" or "false" is read as
            // the default flag, not as an internal name. "Red;true" sets default; "Red;red" sets
            // internal name red; "Red;red;true" sets internal name and default; "Red;true;false"
            // sets default and clears defaultOnSearch. Parts after the fourth are ignored.
            List<String> splitted = StringHelper.splitTrimming(value, ";");
            // An entry that splits into nothing is skipped without error.
            if (splitted.isEmpty()) {
                continue;
            } else if (splitted.size() == 1) {
                dto.setValue(splitted.get(0));
            } else {
                dto.setValue(splitted.get(0));
                if (splitted.size() > 3) { // If there are more than just 3 fields, then we certainly have no ambiguity parameter
                    dto.setInternalName(splitted.get(1));
                    dto.setDefaultValue(splitted.get(2).equalsIgnoreCase("true"));
                    dto.setDefaultOnSearch(splitted.get(3).equalsIgnoreCase("true"));
                } else {
                    // If variable is strictly true or strictly false, then it's very likely to be default value and not the internal name
                    boolean secondIsBoolean = splitted.get(1).equalsIgnoreCase("true") || splitted.get(1).equalsIgnoreCase("false");
                    if (splitted.size() == 2) {
                        if (secondIsBoolean) {
                            dto.setDefaultValue(splitted.get(1).equalsIgnoreCase("true"));
                        } else {
                            dto.setInternalName(splitted.get(1));
                        }
                    } else if (splitted.size() == 3) {
                        if (secondIsBoolean) {
                            dto.setDefaultValue(splitted.get(1).equalsIgnoreCase("true"));
                            dto.setDefaultOnSearch(splitted.get(2).equalsIgnoreCase("true"));
                        } else {
                            dto.setInternalName(splitted.get(1));
                            dto.setDefaultValue(splitted.get(2).equalsIgnoreCase("true"));
                        }
                    }
                }
            }
            // A single selection field accepts at most one default value
            if (dto.isDefaultValue() && singleSelection) {
                if (hasDefaultValue) {
                    throw new ValidationException(message(SystemKeys.Fields.POSSIBLE_VALUE_ERROR_MORE_THAN_ONE_DEFAULT));
                }
                hasDefaultValue = true;
            }

            Long id = save(dto);
            PV cfpv = find(customField.getPossibleValueClass(), id);
            customField.getPossibleValues().add(cfpv);
        }
    }

    /**
     * Loads every value in the same group, sorted by order, and swaps this value's order with its
     * neighbour. For example, with orders [0,1,2], moving the value at index 1 up gives it 0 and
     * gives the first value 1. No save is called here; only the loaded entities are changed.
     */
    public void move(Long customFieldPossibleValueId, boolean up) throws EntityNotFoundException {
        CustomFieldPossibleValue possibleValue = (CustomFieldPossibleValue) find(customFieldPossibleValueId);
        Long categoryId = possibleValue.getCategory() != null ? possibleValue.getCategory().getId() : null;
        List<? extends CustomFieldPossibleValue> values = from().where(categoryId == null ? categoryPath.isNull() : categoryIdPath.eq(categoryId), fieldIdPath.eq(possibleValue.getField().getId())).orderBy(orderPath.asc()).list($);
        int currentPos = values.indexOf(possibleValue);

        // First and last can be moved no further
        if (up && currentPos < 1 || !up && currentPos >= values.size() - 1) {
            return;
        }
        CustomFieldPossibleValue other = values.get(up ? currentPos - 1 : currentPos + 1);

        // Swap the orders
        int thisOrder = possibleValue.getOrder();
        possibleValue.setOrder(other.getOrder());
        other.setOrder(thisOrder);
    }

    /**
     * Rejects fields whose type is not enumerated. A category from another field is reported as
     * not found rather than as a validation error.
     */
    @Override
    public PV newEntity(CustomFieldPossibleValueDataParams params) {
        CF customField = conversionHandler.convert(customFieldClass, params.getCustomField());
        if (!customField.getType().isEnumerated()) {
            throw new IllegalActionException();
        }
        CustomFieldPossibleValue value = beanHandler.instantiate(getEntityClass());
        value.setField(customField);
        C category = conversionHandler.convert(possibleValueCategoryClass, params.getCategory());
        if (category != null) {
            if (!customField.equals(category.getField())) {
                throw new EntityNotFoundException();
            }
            value.setCategory(category);
        }
        return (PV) value;
    }

    /**
     * Without a field, the condition is "id is null", which matches no stored value, so the page
     * is empty. Without a category, "id is not null" adds no filter. Results are sorted by
     * category order with uncategorised values first, then by each value's own order.
     */
    @Override
    public Page<CustomFieldPossibleValueVO> search(CustomFieldPossibleValueQuery params) throws FrameworkException {
        CF customField = conversionHandler.convert(customFieldClass, params.getField());
        C category = conversionHandler.convert(possibleValueCategoryClass, params.getCategory());
        return from().where(
                customField == null ? entityMetadata.getIdPath().isNull() : fieldIdPath.eq(customField.getId()),
                category == null ? entityMetadata.getIdPath().isNotNull() : categoryIdPath.eq(category.getId())
                ).orderBy(categoryOrderPath.asc().nullsFirst(), orderPath.asc()).page(CustomFieldPossibleValueVO.class, params, $);
    }

    @Override
    public abstract boolean showDefaultOnSearch();

    /**
     * Builds the edit data: the DTO plus every category of the value's field as choices.
     */
    @Override
    protected CustomFieldPossibleValueData getData(PV entity) {
        CustomFieldPossibleValueData data = new CustomFieldPossibleValueData();
        data.setDto(toDTO(entity));
        CF customField = entity.getField();
        data.setCategories(conversionHandler.convertList(CustomFieldPossibleValueCategoryVO.class, customField.getPossibleValueCategories()));
        // The default-on-search option is offered only when the subclass enables it and the value
        // has already been persisted.
        data.setShowDefaultOnSearch(showDefaultOnSearch() && entity.isPersistent());
        return data;
    }

    /**
     * A new value (no old entity) is added to its field's collection. For single-selection fields,
     * a value saved as default clears the default flag on every other value of the same field,
     * across all categories.
     */
    @Override
    protected void onAfterSave(PV entity, PV oldEntity, Object extra) {
        CustomField customField = entity.getField();

        if (oldEntity == null) {
            customField.getPossibleValues().add(entity);
        }

        boolean singleSelection = customField.getType() == CustomFieldType.SINGLE_SELECTION;
        if (singleSelection && entity.isDefaultValue()) {
            // Remove the default values of others possible values
            List<? extends CustomFieldPossibleValue> possibleValues = from().where(entityMetadata.getIdPath().ne(entity.getId()), defaultValuePath.isTrue(), fieldIdPath.eq(customField.getId())).list($);
            for (CustomFieldPossibleValue value : possibleValues) {
                value.setDefaultValue(false);
            }
        }
    }

    /**
     * A new value, or one whose category changed, goes to the end of its target group as the
     * current maximum order plus one: a maximum of 4 gives 5, and an empty group gives 0.
     * oldEntity is read only when the entity is not transient, so a persisted entity needs a
     * non-null old entity here.
     */
    @Override
    protected Object onBeforeSave(PV entity, PV oldEntity) {
        if (entity.isTransient() || !Objects.equals(entity.getCategory(), oldEntity.getCategory())) {
            // Insert at the end of the ordering
            CustomFieldPossibleValueCategory category = entity.getCategory();
            Integer lastOrder = from().where(category == null ? categoryPath.isNull() : categoryIdPath.eq(category.getId()), fieldIdPath.eq(entity.getField().getId())).singleResult(orderPath.max());
            entity.setOrder(lastOrder == null ? 0 : lastOrder + 1);
        }

        return null;
    }

    /**
     * The field is required only when creating. The value is required, limited to 250 characters
     * and must not contain "|"; the custom check lets blank values pass and leaves them to
     * required.
     */
    @Override
    protected Validator resolveValidator(CustomFieldPossibleValueDTO dto) {
        Validator v = new Validator();
        if (dto.isTransient()) {
            v.property(CustomFieldPossibleValueDTO.FIELD, SystemKeys.Fields.POSSIBLE_VALUE_CUSTOM_FIELD).required();
        }
        v.property(CustomFieldPossibleValueDTO.VALUE, SystemKeys.Fields.POSSIBLE_VALUE_VALUE).required().maxLength(250).add(new BasePropertyValidation() {
            @Override
            protected boolean isValid(Object object, Object property, Object value) {
                String s = StringHelper.trimToNull(value);
                return s == null || !s.contains("|");
            }
        });
        // The category is checked only when the field resolves, and it must belong to that same
        // field.
        final CF field = conversionHandler.convert(customFieldClass, dto.getField());
        if (field != null) {
            BaseEntityValidation<C> categoryValidator = new BaseEntityValidation<C>() {
                @Override
                protected boolean isValid(Object object, Object property, C category) {
                    return field.equals(category.getField());
                }
            };
            v.property(CustomFieldPossibleValueDTO.CATEGORY, SystemKeys.Fields.POSSIBLE_VALUE_CATEGORY).entity(field.getPossibleValueCategoryClass(), categoryValidator);
        }
        return v;
    }
}
