/*
 * Manages the custom fields that belong to a custom wizard, binding the base custom field service
 * to wizard-specific entity, DTO and data types. Fields are listed and numbered per wizard. New
 * entities are created already attached to their wizard. Possible values and categories are
 * delegated to the two injected services. The save hooks adjust a new field's wizard collection
 * and clear the scan-processing flag where it does not apply.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.CustomWizardFieldPossibleValue;
import org.alnovel.entities.system.CustomWizardFieldPossibleValueCategory;
import org.alnovel.entities.system.QCustomWizardField;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.wizardfields.CustomWizardFieldDTO;
import org.alnovel.model.system.wizardfields.CustomWizardFieldData;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomWizardFieldServiceImpl
        extends BaseCustomFieldServiceImpl<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue, QCustomWizardField, CustomWizardFieldDTO, CustomWizardFieldData, CustomWizardVO> implements CustomWizardFieldServiceLocal {
    /**
     * This bean is returned by getPossibleValueService, so it is what the base class uses for this
     * field type's possible values.
     */
    @Autowired
    private CustomWizardFieldPossibleValueServiceLocal documentCustomFieldPossibleValueService;
    @Autowired
    private CustomWizardFieldPossibleValueCategoryServiceLocal customWizardFieldPossibleValueCategoryService;

    public CustomWizardFieldServiceImpl() {
        super(CustomWizardField.class, QCustomWizardField.customWizardField, CustomWizardFieldDTO.class, CustomWizardFieldData.class);
    }

    @Override
    public List<CustomFieldVO> list(final CustomWizardVO wizard) {
        // The value object is converted to the wizard entity so that it can be compared in the
        // query.
        final CustomWizard w = conversionHandler.convert(CustomWizard.class, wizard);
        // Returns only the fields of this wizard, sorted by their order number in ascending order
        // and projected straight to CustomFieldVO.
        return from().where($.wizard().eq(w)).orderBy($.order.asc()).list(CustomFieldVO.class, $);
    }

    @Override
    public CustomWizardField newEntity(final CustomWizardVO context) {
        // The new field is linked to its wizard before it is returned, so getMaxOrder and
        // onAfterSave can reach the wizard through it.
        final CustomWizard w = conversionHandler.convert(CustomWizard.class, context);
        final CustomWizardField entity = new CustomWizardField();
        entity.setWizard(w);
        return entity;
    }

    @Override
    protected Integer getMaxOrder(final CustomWizardField entity) {
        // The maximum order is scoped to the field's own wizard. A MAX over no rows yields null,
        // so a wizard with no fields gives null rather than a number.
        return from($).where($.wizard().eq(entity.getWizard())).singleResult($.order.max());
    }

    @Override
    protected BaseCustomFieldPossibleValueCategoryServiceLocal<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue> getPossibleValueCategoryService() {
        return customWizardFieldPossibleValueCategoryService;
    }

    @Override
    protected BaseCustomFieldPossibleValueServiceLocal<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue> getPossibleValueService() {
        return documentCustomFieldPossibleValueService;
    }

    @Override
    protected boolean isBinaryTypesAllowed() {
        // Returns true, so binary field types are accepted for wizard fields.
        return true;
    }

    @Override
    protected void onAfterSave(final CustomWizardField entity, final CustomWizardField originalClone, final Object context) {
        // A null original clone is treated as a newly created field, so the field is appended to
        // its wizard's in-memory collection only on the first save and not added again on later
        // updates.
        if (originalClone == null) {
            entity.getWizard().getCustomFields().add(entity);
        }
    }

    @Override
    protected Object onBeforeSave(final CustomWizardField entity, final CustomWizardField originalClone) {
        // The base checks run first, and the flag cleanup below then applies to the entity as the
        // base left it.
        super.onBeforeSave(entity, originalClone);
        // The "process after scan" flag is only kept for string fields with QR code scanning enabled
        if (entity.getType() != CustomFieldType.STRING || !Boolean.TRUE.equals(entity.getShowQrCodeScan())) {
            entity.setProcessAfterScan(null);
        }
        // No context object is produced for onAfterSave.
        return null;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry paths) {
        // Fields reach their network directly through the wizard they belong to.
        paths.register($.wizard().network());
    }

    @Override
    protected boolean supportsValues() {
        // Returns false, so wizard fields report that they hold no values.
        return false;
    }
}
