/*
 * Refers to a custom wizard by id and carries a display label; wizard steps, step data params and
 * start params point to wizards through it.
 */
package org.alnovel.model.system.wizards;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for custom wizard.
 */
public class CustomWizardVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    private String label;

    public CustomWizardVO() {
    }

    /**
     * The id goes to ConfigurationEntityVO, and label stays null until setLabel is called.
     */
    public CustomWizardVO(final Long id) {
        super(id);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }
}
