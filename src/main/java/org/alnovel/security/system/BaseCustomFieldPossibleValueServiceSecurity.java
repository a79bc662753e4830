/*
 * Guards operations on custom field possible values by turning every check into a check on the
 * owning field. Checks on a single value read that value's field. Insert, search and create-new
 * first convert the given field VO into a field entity, then ask the field security. Subclasses
 * supply only the field security and the local implementation. Each public operation checks first
 * and delegates afterwards, so a denied check throws before the implementation runs.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.fields.CustomFieldPossibleValueCategoryVO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueData;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDataParams;
import org.alnovel.model.system.fields.CustomFieldPossibleValueQuery;
import org.alnovel.model.system.fields.CustomFieldPossibleValueVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.services.system.BaseCustomFieldPossibleValueService;
import org.alnovel.utils.Page;

/**
 * Security implementation for {@link BaseCustomFieldPossibleValueService}. A possible value has no
 * permissions of its own: it can be viewed or managed exactly when its custom field can.
 */
public abstract class BaseCustomFieldPossibleValueServiceSecurity<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>> extends CRUDServiceSecurity<CustomFieldPossibleValueDTO, PV, CustomFieldPossibleValueData, CustomFieldPossibleValueDataParams> implements BaseCustomFieldPossibleValueService {

    /**
     * Subclasses pass their concrete possible value class, which is handed straight to the CRUD
     * base.
     */
    public BaseCustomFieldPossibleValueServiceSecurity(final Class<PV> possibleValueClass) {
        super(possibleValueClass);
    }

    /**
     * Possible values belong to custom fields, which are configuration entities, so they are always
     * accessible: access rests on the view and manage checks.
     */
    @Override
    public boolean isAccessible(final SessionData sessionData, final PV possibleValue) {
        return true;
    }

    @Override
    public boolean doHasManageAccess(final PV possibleValue) {
        // possibleValue must not be null, or getField throws NullPointerException before any
        // permission is consulted.
        return getCustomFieldServiceSecurity().hasManageAccess(possibleValue.getField());
    }

    @Override
    public boolean doHasViewAccess(final PV possibleValue) {
        // A value is viewable exactly when the field security grants view access on its field.
        return getCustomFieldServiceSecurity().hasViewAccess(possibleValue.getField());
    }

    @Override
    public void insert(final CustomFieldVO customFieldVO, final CustomFieldPossibleValueCategoryVO category, final List<String> values) throws FrameworkException {
        // The check runs on the field because the new values do not exist yet; it comes before the
        // insert, so a denial writes nothing.
        getCustomFieldServiceSecurity().checkManageAccess(toField(customFieldVO));
        getImplementation().insert(customFieldVO, category, values);
    }

    @Override
    public void move(final Long customFieldPossibleValueId, final boolean up) throws EntityNotFoundException {
        // The value is loaded first so the manage check has the entity, and through it the field,
        // to decide on.
        final PV possibleValue = find(customFieldPossibleValueId);
        checkManageAccess(possibleValue);
        getImplementation().move(customFieldPossibleValueId, up);
    }

    @Override
    public Page<CustomFieldPossibleValueVO> search(final CustomFieldPossibleValueQuery params) throws FrameworkException {
        // Searching needs view access on the queried field; params must not be null, since its
        // field is read before any check.
        getCustomFieldServiceSecurity().checkViewAccess(toField(params.getField()));
        return getImplementation().search(params);
    }

    @Override
    protected void checkCreateNew(final CustomFieldPossibleValueDataParams params) {
        // A new value is checked with manage access on the custom field named in the data params.
        getCustomFieldServiceSecurity().checkManageAccess(toField(params.getCustomField()));
    }

    /**
     * The security of the owning field type, where every decision in this class ends.
     */
    protected abstract BaseCustomFieldServiceSecurity<?, CF, C, PV, ?, ?> getCustomFieldServiceSecurity();

    @Override
    protected abstract BaseCustomFieldPossibleValueServiceLocal<CF, C, PV> getImplementation();

    /**
     * Converts with the custom field security's entity class, so the check runs on the field type
     * that service manages
     */
    private CF toField(final CustomFieldVO customFieldVO) {
        // The field security getter is called on every conversion, so it must already be wired
        // when any check runs.
        return conversionHandler.convert(getCustomFieldServiceSecurity().getEntityClass(), customFieldVO);
    }

}
