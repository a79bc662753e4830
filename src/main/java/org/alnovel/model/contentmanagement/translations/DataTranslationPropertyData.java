package org.alnovel.model.contentmanagement.translations;

import org.alnovel.model.Bean;

/**
 * Data of a translatable property: its name, the kind of text it holds, whether it accepts HTML
 * and its label.
 */
public class DataTranslationPropertyData extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean allowHtml;
    private String label;
    private String name;
    private DataTranslationPropertyType type;

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public DataTranslationPropertyType getType() {
        return type;
    }

    public boolean isAllowHtml() {
        return allowHtml;
    }

    public void setAllowHtml(final boolean allowHtml) {
        this.allowHtml = allowHtml;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setType(final DataTranslationPropertyType type) {
        this.type = type;
    }
}
