/*
 * Manages the fields of custom operations on top of the generic custom-field service. It lists an
 * operation's fields in order, creates new fields bound to an operation, and computes the highest
 * order within one operation. It also hands the base class the possible-value and category
 * services. The save hooks clear the after-scan setting where it does not apply and, on first
 * save, add the field to its operation's form parameters.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.entities.system.CustomOperationFieldPossibleValue;
import org.alnovel.entities.system.CustomOperationFieldPossibleValueCategory;
import org.alnovel.entities.system.QCustomOperationField;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.operationfields.CustomOperationFieldDTO;
import org.alnovel.model.system.operationfields.CustomOperationFieldData;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomOperationFieldServiceImpl extends BaseCustomFieldServiceImpl<CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue, QCustomOperationField, CustomOperationFieldDTO, CustomOperationFieldData, CustomOperationVO> implements CustomOperationFieldServiceLocal {

    /**
     * Returned from getPossibleValueService for the base class to use.
     */
    @Autowired
    private CustomOperationFieldPossibleValueServiceLocal documentCustomFieldPossibleValueService;
    @Autowired
    private CustomOperationFieldPossibleValueCategoryServiceLocal customOperationFieldPossibleValueCategoryService;

    public CustomOperationFieldServiceImpl() {
        super(CustomOperationField.class, QCustomOperationField.customOperationField, CustomOperationFieldDTO.class, CustomOperationFieldData.class);
    }

    /**
     * Converts the VO to its entity so the query can compare by entity, then returns that
     * operation's fields sorted by ascending order and projected to CustomFieldVO.
     */
    public List<CustomFieldVO> list(CustomOperationVO customOperation) {
        CustomOperation co = conversionHandler.convert(CustomOperation.class, customOperation);
        return from().where($.customOperation().eq(co)).orderBy($.order.asc()).list(CustomFieldVO.class, $);
    }

    @Override
    public CustomOperationField newEntity(CustomOperationVO customOperation) {
        CustomOperation co = conversionHandler.convert(CustomOperation.class, customOperation);
        CustomOperationField entity = new CustomOperationField();
        entity.setCustomOperation(co);
        return entity;
    }

    /**
     * The maximum is scoped to the field's own custom operation, so ordering is counted per
     * operation; with no fields yet, the SQL max yields null.
     */
    @Override
    protected Integer getMaxOrder(CustomOperationField entity) {
        return from($).where($.customOperation().eq(entity.getCustomOperation())).singleResult($.order.max());
    }

    @Override
    protected BaseCustomFieldPossibleValueCategoryServiceLocal<CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue> getPossibleValueCategoryService() {
        return customOperationFieldPossibleValueCategoryService;
    }

    @Override
    protected BaseCustomFieldPossibleValueServiceLocal<CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue> getPossibleValueService() {
        return documentCustomFieldPossibleValueService;
    }

    @Override
    protected boolean isBinaryTypesAllowed() {
        return false;
    }

    /**
     * A null before means the field was just created, so only then is it appended to the
     * operation's form parameters; later updates leave the collection alone and add no duplicate
     * entry.
     */
    @Override
    protected void onAfterSave(CustomOperationField entity, CustomOperationField before, Object save) {
        if (before == null) {
            entity.getCustomOperation().getFormParameters().add(entity);
        }
    }

    /**
     * The base hook runs first and its result is discarded, so this override always returns null.
     * For example, a STRING field with showQrCodeScan null or false, or any non-STRING field, has
     * processAfterScan reset to null.
     */
    @Override
    protected Object onBeforeSave(CustomOperationField entity, CustomOperationField before) {
        super.onBeforeSave(entity, before);
        // Process after scan only applies to string fields showing the QR-code scan
        if (entity.getType() != CustomFieldType.STRING || !Boolean.TRUE.equals(entity.getShowQrCodeScan())) {
            entity.setProcessAfterScan(null);
        }
        return null;
    }

    /**
     * Fields reach a network through their custom operation.
     */
    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.customOperation().network());
    }

}
