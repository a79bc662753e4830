/*
 * Guards wizard fields by deferring each access decision shown here to the wizard the field
 * belongs to. Viewing or managing a field is allowed exactly when CustomWizardServiceSecurity
 * allows viewing or managing its wizard. Listing fields and creating a field both take a wizard
 * value object, convert it to the entity and check access on that wizard first. The local field
 * service does the actual work.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.CustomWizardFieldPossibleValue;
import org.alnovel.entities.system.CustomWizardFieldPossibleValueCategory;
import org.alnovel.impl.system.CustomWizardFieldServiceLocal;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.wizardfields.CustomWizardFieldDTO;
import org.alnovel.model.system.wizardfields.CustomWizardFieldData;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.security.Security;
import org.alnovel.services.system.CustomWizardFieldService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class CustomWizardFieldServiceSecurity
        extends
        BaseCustomFieldServiceSecurity<CustomWizardFieldDTO, CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue, CustomWizardFieldData, CustomWizardVO>
        implements CustomWizardFieldService {

    @Autowired
    private CustomWizardFieldServiceLocal customWizardFieldService;
    @Autowired
    private CustomWizardServiceSecurity customWizardServiceSecurity;

    public CustomWizardFieldServiceSecurity() {
        super(CustomWizardField.class);
    }

    @Override
    public boolean doHasManageAccess(CustomWizardField field) {
        return customWizardServiceSecurity.hasManageAccess(field.getWizard());
    }

    @Override
    public boolean doHasViewAccess(final CustomWizardField field) {
        return customWizardServiceSecurity.hasViewAccess(field.getWizard());
    }

    @Override
    public List<CustomFieldVO> list(final CustomWizardVO customWizardVO) {
        // The VO is converted only so the check can run on it; the local list call still receives
        // the original VO.
        final CustomWizard wizard = conversionHandler.convert(CustomWizard.class, customWizardVO);
        // This runs before listing, so the list is returned only if the check completes without
        // throwing.
        customWizardServiceSecurity.checkViewAccess(wizard);
        return customWizardFieldService.list(customWizardVO);
    }

    @Override
    protected void checkCreateNew(final CustomWizardVO customWizardVO) {
        final CustomWizard wizard = conversionHandler.convert(CustomWizard.class, customWizardVO);
        customWizardServiceSecurity.checkManageAccess(wizard);
    }

    @Override
    protected CustomWizardFieldServiceLocal getImplementation() {
        return customWizardFieldService;
    }
}
