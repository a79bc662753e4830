/*
 * Extends CustomFieldDTO with the wizard a field belongs to and a processAfterScan flag, each
 * described by a Property constant.
 */
package org.alnovel.model.system.wizardfields;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.alnovel.model.system.wizards.CustomWizardVO;

/**
 * Data transfer object for custom wizard field.
 */
public class CustomWizardFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, CustomWizardFieldDTO> PROCESS_AFTER_SCAN = new Property<>(CustomWizardFieldDTO.class, "processAfterScan", Boolean.class);
    public static final Property<CustomWizardVO, CustomWizardFieldDTO> WIZARD = new Property<>(CustomWizardFieldDTO.class, "wizard", CustomWizardVO.class);

    /**
     * A Boolean wrapper, unlike the primitive flags in the other DTOs here, so it has three
     * states: true, false and null when never set. Unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean processAfterScan;
    private CustomWizardVO wizard;

    public Boolean getProcessAfterScan() {
        return processAfterScan;
    }

    public CustomWizardVO getWizard() {
        return wizard;
    }

    public void setProcessAfterScan(final Boolean processAfterScan) {
        this.processAfterScan = processAfterScan;
    }

    public void setWizard(final CustomWizardVO wizard) {
        this.wizard = wizard;
    }
}
