/*
 * Manages record custom fields, which are either owned by one record type or shared (no record
 * type) and linked into types through RecordTypeSharedRecordField relations that carry their own
 * order. Per type, recordFieldHandler yields the combined list of own and linked fields;
 * getMaxOrder picks the next slot from both, and saveOrderOnType renumbers that combined list
 * through type.setOrder. Unlinking and removal clear the type's sort field and move the field to
 * the last position before it goes, so the remaining fields keep orders 0..n-1. New or linked
 * fields get all permissions through the session's admin product, and changes evict
 * PRODUCTS_ACCESSOR cache entries for the field's network.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.QProductRecordField;
import org.alnovel.entities.users.QRecordCustomField;
import org.alnovel.entities.users.QRecordCustomFieldValue;
import org.alnovel.entities.users.QRecordTypeSharedRecordField;
import org.alnovel.entities.users.QUserManagementProduct;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordCustomFieldPossibleValue;
import org.alnovel.entities.users.RecordCustomFieldPossibleValueCategory;
import org.alnovel.entities.users.RecordSection;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.RecordTypeSharedRecordField;
import org.alnovel.entities.users.SystemRecord;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.impl.system.BaseCustomFieldServiceImpl;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.model.ConstraintViolatedOnRemoveException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.recordfields.RecordCustomFieldDTO;
import org.alnovel.model.users.recordfields.RecordCustomFieldData;
import org.alnovel.model.users.recordfields.RecordCustomFieldVO;
import org.alnovel.model.users.records.SystemRecordDTO;
import org.alnovel.model.users.records.UserRecordDTO;
import org.alnovel.model.users.recordsections.RecordSectionVO;
import org.alnovel.model.users.recordtypes.RecordCustomFieldDetailedVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RecordCustomFieldServiceImpl extends BaseCustomFieldServiceImpl<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue, QRecordCustomField, RecordCustomFieldDTO, RecordCustomFieldData, RecordTypeVO> implements RecordCustomFieldServiceLocal {

    @Autowired
    private RecordCustomFieldPossibleValueServiceLocal recordCustomFieldPossibleValueService;
    @Autowired
    private RecordCustomFieldPossibleValueCategoryServiceLocal recordCustomFieldPossibleValueCategoryService;
    @Autowired
    private RecordFieldHandler recordFieldHandler;
    @Autowired
    private RecordServiceLocal recordServiceLocal;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private CacheHandler cacheHandler;

    /**
     * Queries in this class run against the QRecordCustomField root passed here, referred to as $.
     */
    public RecordCustomFieldServiceImpl() {
        super(RecordCustomField.class, QRecordCustomField.recordCustomField, RecordCustomFieldDTO.class, RecordCustomFieldData.class);
    }

    /**
     * Only shared fields can be linked: a field that already has a record type is rejected with
     * IllegalArgumentException. The session group is cast to AdminGroup, so a non-admin caller
     * fails with ClassCastException before permissions are assigned.
     */
    public void linkShared(final RecordTypeVO recordType, final CustomFieldVO sharedField) {
        RecordType type = conversionHandler.convert(RecordType.class, recordType);
        RecordCustomField field = conversionHandler.convert(RecordCustomField.class, sharedField);
        if (field.getRecordType() != null) {
            throw new IllegalArgumentException();
        }

        RecordTypeSharedRecordField sharedFieldRelation = new RecordTypeSharedRecordField();
        sharedFieldRelation.setRecordType(type);
        sharedFieldRelation.setRecordField(field);
        Integer maxOrder = getMaxOrder(type);
        // The link goes after everything already on the type: if its highest own or shared order
        // is 4, the new link gets 5; a type with no fields at all starts at 0.
        sharedFieldRelation.setOrder(maxOrder == null ? 0 : maxOrder + 1);
        type.getSharedFields().add(sharedFieldRelation);

        // Since this is an administrator operation, grant all permissions to all records
        AdminProduct adminProduct = ((AdminGroup) getSessionData().getGroup()).getAdminProduct();
        recordFieldHandler.assignAllPermissionsToRecordField(type, field, adminProduct);
    }

    @Override
    public List<RecordCustomFieldVO> list(final RecordTypeVO recordTypeVo) {
        RecordType type = conversionHandler.convert(RecordType.class, recordTypeVo);
        List<RecordCustomFieldVO> returnValue = new ArrayList<RecordCustomFieldVO>();
        for (RecordCustomField field : recordFieldHandler.getAllFields(type)) {
            RecordSection section = type.getSection(field);
            RecordCustomFieldVO vo = conversionHandler.convert(RecordCustomFieldVO.class, field);
            vo.setSection(conversionHandler.convert(RecordSectionVO.class, section));
            returnValue.add(vo);
        }
        return returnValue;
    }

    @Override
    public List<RecordCustomField> listAllShared() {
        // Shared fields are those with a null record type, sorted by their own order column rather
        // than by any type's link order.
        return from().where($.recordType().isNull()).orderBy($.order.asc()).list($);
    }

    @Override
    public List<RecordCustomFieldDetailedVO> listDetailed(final RecordType recordType) {
        List<RecordCustomFieldDetailedVO> returnValue = new ArrayList<RecordCustomFieldDetailedVO>();
        for (RecordCustomField field : recordFieldHandler.getAllFields(recordType)) {
            RecordSection section = recordType.getSection(field);
            RecordCustomFieldDetailedVO vo = conversionHandler.convertExcluding(RecordCustomFieldDetailedVO.class, field, RecordCustomFieldDetailedVO.SECTION);
            vo.setSection(conversionHandler.convert(RecordSectionVO.class, section));
            returnValue.add(vo);
        }
        return returnValue;
    }

    @Override
    public List<CustomFieldVO> listShared() {
        return conversionHandler.convertList(CustomFieldVO.class, listAllShared());
    }

    @Override
    public RecordCustomField newEntity(RecordTypeVO vo) {
        RecordType recordType = conversionHandler.convert(RecordType.class, vo);
        RecordCustomField entity = new RecordCustomField();
        entity.setRecordType(recordType);
        if (recordType != null && recordType.getFieldColumns() > 1) {
            entity.setSize(CustomFieldSize.FULL);
        }
        return entity;
    }

    @Override
    public final void saveOrder(final List<Long> ids) {
        if (ids == null) {
            return;
        }
        for (Long id : ids) {
            final RecordCustomField field = find(id);
            if (field.getRecordType() != null) {
                if (field.getRecordType() instanceof UserRecordType) {
                    throw new IllegalActionException();
                }
            }
        }
        super.saveOrder(ids);
    }

    /**
     * The submitted list must hold exactly the type's current own and linked fields with the same
     * multiplicities (order ignored), else IllegalArgumentException. Positions then become orders:
     * the first field gets 0, the second 1, and so on.
     */
    public void saveOrderOnType(final RecordTypeVO recordType, final List<CustomFieldVO> ordered) {
        RecordType type = conversionHandler.convert(RecordType.class, recordType);

        List<RecordCustomField> convertedFields = new ArrayList<RecordCustomField>();
        convertedFields.addAll(conversionHandler.convertList(RecordCustomField.class, ordered));
        //check if list is equal to existing custom fields
        if (!CollectionUtils.isEqualCollection(convertedFields, recordFieldHandler.getAllFields(type))) {
            throw new IllegalArgumentException();
        }
        for (int i = 0; i < convertedFields.size(); i++) {
            type.setOrder(convertedFields.get(i), i);
        }

    }

    /**
     * Refused with ConstraintViolatedOnRemoveException while any record of this type holds a value
     * for the field.
     */
    public void unlinkShared(final RecordTypeVO recordType, final CustomFieldVO field) {
        RecordType type = conversionHandler.convert(RecordType.class, recordType);
        RecordCustomField recordField = conversionHandler.convert(RecordCustomField.class, field);

        // Initial validation
        if (recordServiceLocal.hasRecordCustomFieldValue(type, recordField)) {
            throw new ConstraintViolatedOnRemoveException("Record custom field values exist for " + recordField.getName()
                    + " on " + type.getName());
        }
        // Clear the sort field
        if (recordField.equals(type.getSortField())) {
            type.setSortField(null);
        }
        // Order needs to be cleared
        moveFieldToLastPosition(type, recordField);
        // Only the first relation pointing at the field is dropped, from both the type's
        // collection and storage.
        Iterator<RecordTypeSharedRecordField> it = type.getSharedFields().iterator();
        while (it.hasNext()) {
            RecordTypeSharedRecordField next = it.next();
            if (next.getRecordField().equals(recordField)) {
                it.remove();
                remove(next);
                break;
            }
        }
        clearCache(recordField);
    }

    @Override
    protected void addCustomInternalNameValidations(final Property property, final RecordCustomFieldDTO dto) {
        super.addCustomInternalNameValidations(property, dto);

        if (dto == null || StringHelper.isBlank(dto.getInternalName())) {
            return;
        }

        // Ensure the internal name does not colides with another record field on the same type
        Long id = dto.getId();
        DBQuery<RecordCustomField> query = from($).where($.internalName.eq(dto.getInternalName()));
        if (id != null) {
            query.where($.id.ne(id));
        }
        if (dto != null && dto.getRecordType() != null && dto.getRecordType().getId() != null) {
            query.where($.recordType().isNull().or($.recordType().id.eq(dto.getRecordType().getId())));
        }

        RecordCustomField myField = query.singleResult($);
        if (myField != null) {
            if (myField.getRecordType() == null) {
                property.invalid(UsersKeys.RecordFields.SAME_INTERNAL_NAME_AS_SHARED);
            } else {
                property.invalid(new ValidationError(UsersKeys.RecordFields.SAME_INTERNAL_NAME_AS_RECORD_FIELD, getTranslatedName(myField.getRecordType())));
            }
        }
    }

    /**
     * Evicts only cache keys for this field's network whose method is one of the product getters
     * that return record types (own, user management or admin system record types).
     */
    protected void clearCache(final RecordCustomField field) {
        final Long networkId = SimpleEntity.id(field.getNetwork());
        List<String> getters = PropertyHelper.getGetterNames(
                QProduct.product.myRecordTypes,
                QUserManagementProduct.userManagementProduct.userRecordTypes,
                QAdminProduct.adminProduct.systemRecordTypes);
        cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, (SerializablePredicate<ProductsAccessorCacheKey>) key -> key.matchesNetworkAndMethod(networkId, getters));
    }

    @Override
    protected RecordCustomFieldData getData(final RecordCustomField field) {
        final RecordCustomFieldData data = super.getData(field);
        data.setMaxColspan(field.getRecordType() == null ? 3 : field.getRecordType().getFieldColumns());
        data.setUsingOpenSearch(alnovelProperties.isUsingOpenSearch());
        return data;
    }

    @Override
    protected Integer getMaxOrder(final RecordCustomField field) {
        return getMaxOrder(field.getRecordType());
    }

    /**
     * For a null type the result is the highest shared-field order, or null if there are none. For
     * a type, own fields and shared links are both searched; a missing side counts as 0 and null
     * comes back only when both are empty. Example: own max 2 and link max 5 give 5.
     */
    protected Integer getMaxOrder(final RecordType type) {
        QRecordCustomField field = $;
        DBQuery<RecordCustomField> query = from(field);
        if (type == null) {
            query.where(field.recordType().isNull());
            return query.singleResult(field.order.max());
        } else {
            query.where(field.recordType().eq(type));
            Integer maxCustomOrder = query.singleResult(field.order.max());

            QRecordTypeSharedRecordField schredField = QRecordTypeSharedRecordField.recordTypeSharedRecordField;
            DBQuery<RecordTypeSharedRecordField> sharedQuery = from(schredField).where(schredField.recordType().eq(type));
            Integer maxSharedOrder = sharedQuery.singleResult(schredField.order.max());
            if (maxCustomOrder == null && maxSharedOrder == null) {
                return null;
            }

            int firstOrder = maxCustomOrder == null ? 0 : maxCustomOrder;
            int secondOrder = maxSharedOrder == null ? 0 : maxSharedOrder;
            return Math.max(firstOrder, secondOrder);
        }
    }

    @Override
    protected BaseCustomFieldPossibleValueCategoryServiceLocal<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue> getPossibleValueCategoryService() {
        return recordCustomFieldPossibleValueCategoryService;
    }

    @Override
    protected RecordCustomFieldPossibleValueServiceLocal getPossibleValueService() {
        return recordCustomFieldPossibleValueService;
    }

    @Override
    protected List<Class<?>> getPropertyClasses() {
        return Arrays.asList(SystemRecordDTO.class, UserRecordDTO.class, SystemRecord.class, UserRecord.class);
    }

    @Override
    protected boolean isBinaryTypesAllowed() {
        return true;
    }

    /**
     * The field must already be in the type's combined list; otherwise it is appended as an extra
     * entry and saveOrderOnType throws IllegalArgumentException. Example: A(0), B(1), C(2) with A
     * moved become B(0), C(1), A(2).
     */
    protected void moveFieldToLastPosition(final RecordType type, final RecordCustomField field) {
        List<RecordCustomField> allFields = recordFieldHandler.getAllFields(type);
        allFields.remove(field);
        allFields.add(allFields.size(), field);

        List<CustomFieldVO> fieldList = new ArrayList<CustomFieldVO>();
        for (RecordCustomField rcf : allFields) {
            // Only ids are needed, since saveOrderOnType converts these back to entities.
            fieldList.add(new CustomFieldVO(rcf.getId()));
        }
        saveOrderOnType(new RecordTypeVO(type.getId()), fieldList);
    }

    @Override
    protected void onAfterRemove(final RecordCustomField entity) {
        clearCache(entity);
    }

    @Override
    protected void onAfterSave(final RecordCustomField removeField, final RecordCustomField currentField, final Object dto) {
        // If new, add to the RecordType
        if (currentField == null) {
            RecordType recordType = removeField.getRecordType();
            if (recordType != null) {
                recordType.getFields().add(removeField);
            }

            // New field - Must add all access permissions to all existing records
            if (isAdmin()) {
                // Since this is an administrator operation, grant all permissions to all records
                AdminProduct adminProduct = ((AdminGroup) getSessionData().getGroup()).getAdminProduct();
                if (recordType != null) {
                    recordFieldHandler.assignAllPermissionsToRecordField(recordType, removeField, adminProduct);
                }
            }
        }
    }

    @Override
    protected void onBeforeRemove(final RecordCustomField removeField) {
        // Do not allow a field to be deleted if it has values and is shown on the product listing
        QRecordCustomFieldValue recordCustomFieldValue = QRecordCustomFieldValue.recordCustomFieldValue;
        boolean hasValues = from(recordCustomFieldValue).where(recordCustomFieldValue.field().eq(removeField)).hasResults();

        QProductRecordField productRecordField = QProductRecordField.productRecordField;
        boolean shownInProductList = from(productRecordField).where(
                productRecordField.customField().eq(removeField),
                productRecordField.view.isTrue()).hasResults();

        if (hasValues && shownInProductList) {
            throw new ConstraintViolatedOnRemoveException();
        }

        RecordType recordType = removeField.getRecordType();
        if (recordType == null) {
            // If this is a shared field, unlink it from all existing record types
            QRecordTypeSharedRecordField q = QRecordTypeSharedRecordField.recordTypeSharedRecordField;
            // Each linked type goes through unlinkShared, so a type whose records still hold
            // values for the field aborts the removal.
            List<RecordType> recordTypes = from(q)
                    .where(q.recordField().eq(removeField))
                    .list(q.recordType());
            for (RecordType type : recordTypes) {
                unlinkShared(new RecordTypeVO(type.getId()), new CustomFieldVO(removeField.getId()));
            }
        } else {
            if (removeField.equals(recordType.getSortField())) {
                recordType.setSortField(null);
            }
            // Order needs to be cleared
            moveFieldToLastPosition(recordType, removeField);
        }
    }

    @Override
    protected Object onBeforeSave(final RecordCustomField removeField, final RecordCustomField currentField) {
        if (!removeField.getType().isAllowedToBeOnResultList()) {
            removeField.setShowInList(false);
        }
        if (!removeField.getType().isAllowedToBeOnSearchFilters()) {
            removeField.setShowInSearch(false);
        }

        return super.onBeforeSave(removeField, currentField);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.network());
    }

}
