package org.alnovel.model.contentmanagement.translations;

import org.alnovel.model.Bean;

/**
 * Data for data translation property.
 */
public class DataTranslationPropertyData extends Bean {

    private static final long serialVersionUID = 1L;

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }
}
