/*
 * Identifies a custom operation by an id handed to the superclass constructor and adds a display
 * label. The label stays null until setLabel is called, even when an id is given.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for custom operation.
 */
public class CustomOperationVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    private String label;

    public CustomOperationVO() {
    }

    public CustomOperationVO(final Long id) {
        super(id);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }
}
