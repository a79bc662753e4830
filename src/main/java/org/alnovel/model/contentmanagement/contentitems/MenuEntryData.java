/*
 * Pairs the menu entry DTO held by EntityData with reference data for editing it. That data is two
 * URL template strings, one for the classic and one for the new frontend, lists of custom
 * operations and custom wizards, and a list of MenuEntryVO offered as groups. Everything is a
 * plain stored value with no lookup or validation, and each is null until set.
 */
package org.alnovel.model.contentmanagement.contentitems;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;

/**
 * Data for menu entry.
 */
public class MenuEntryData extends EntityData<MenuEntryDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * The two URL templates are independent strings; nothing here derives one from the other or
     * checks their form.
     */
    private String classicUrlTemplate;
    private List<CustomOperationVO> customOperations;
    private List<MenuEntryVO> groups;
    private String newUrlTemplate;
    private List<CustomWizardVO> wizards;

    public String getClassicUrlTemplate() {
        return classicUrlTemplate;
    }

    public List<CustomOperationVO> getCustomOperations() {
        return customOperations;
    }

    public List<MenuEntryVO> getGroups() {
        return groups;
    }

    public String getNewUrlTemplate() {
        return newUrlTemplate;
    }

    public List<CustomWizardVO> getWizards() {
        return wizards;
    }

    public void setClassicUrlTemplate(final String classicUrlTemplate) {
        this.classicUrlTemplate = classicUrlTemplate;
    }

    public void setCustomOperations(final List<CustomOperationVO> customOperations) {
        this.customOperations = customOperations;
    }

    public void setGroups(final List<MenuEntryVO> groups) {
        this.groups = groups;
    }

    public void setNewUrlTemplate(final String newUrlTemplate) {
        this.newUrlTemplate = newUrlTemplate;
    }

    public void setWizards(final List<CustomWizardVO> wizards) {
        this.wizards = wizards;
    }
}
