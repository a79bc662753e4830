/*
 * Pairs a detailed custom field with two flags, manage and view, that are stored independently;
 * nothing here ties one flag to the other.
 */
package org.alnovel.model.marketplace.fields;

import org.alnovel.model.Bean;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;

/**
 * Ad custom field actions.
 */
public class AdCustomFieldActions extends Bean {

    private static final long serialVersionUID = 1L;

    private CustomFieldDetailedVO customField;
    /**
     * Both flags default to false, so an instance built without calling its setters reports both
     * isManage() and isView() as false.
     */
    private boolean manage;
    private boolean view;

    public CustomFieldDetailedVO getCustomField() {
        return customField;
    }

    public boolean isManage() {
        return manage;
    }

    public boolean isView() {
        return view;
    }

    public void setCustomField(final CustomFieldDetailedVO customField) {
        this.customField = customField;
    }

    public void setManage(final boolean manage) {
        this.manage = manage;
    }

    public void setView(final boolean view) {
        this.view = view;
    }
}
