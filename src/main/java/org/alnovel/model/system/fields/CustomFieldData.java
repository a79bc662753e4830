/*
 * Wraps a custom field DTO, through a type parameter bounded by CustomFieldDTO and the inherited
 * EntityData, together with the choices an editor can pick from: scripts for loading and for
 * validating values, record types that can be linked, possible types, value categories and values,
 * and storage directories. Three primitive flags, showDefaultOnSearch, supportsValues and
 * supportsTranslatedValues, sit beside these lists.
 */
package org.alnovel.model.system.fields;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data of custom field.
 */
public class CustomFieldData<DTO extends CustomFieldDTO> extends EntityData<DTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Lists here keep order and may hold repeats; each is stored by reference and returned as is,
     * and is null until its setter is called.
     */
    private List<CustomScriptVO> loadValuesScripts;
    private List<RecordTypeVO> possibleLinkedEntityRecordTypes;
    /**
     * A list of CustomFieldType values, distinct from the single type held in the DTO.
     */
    private List<CustomFieldType> possibleTypes;
    private List<CustomFieldPossibleValueCategoryVO> possibleValueCategories;
    /**
     * possibleValues and possibleValueCategories are separate lists; no code here links a value to
     * its category.
     */
    private List<CustomFieldPossibleValueVO> possibleValues;
    /**
     * Primitive, so a fresh instance reports false for this flag and for supportsTranslatedValues
     * and supportsValues.
     */
    private boolean showDefaultOnSearch;
    private List<String> storageDirectories;
    /**
     * Not tied to supportsValues; each flag is set on its own.
     */
    private boolean supportsTranslatedValues;
    private boolean supportsValues;
    private List<CustomScriptVO> validationScripts;

    public List<CustomScriptVO> getLoadValuesScripts() {
        return loadValuesScripts;
    }

    public List<RecordTypeVO> getPossibleLinkedEntityRecordTypes() {
        return possibleLinkedEntityRecordTypes;
    }

    public List<CustomFieldType> getPossibleTypes() {
        return possibleTypes;
    }

    public List<CustomFieldPossibleValueCategoryVO> getPossibleValueCategories() {
        return possibleValueCategories;
    }

    public List<CustomFieldPossibleValueVO> getPossibleValues() {
        return possibleValues;
    }

    public List<String> getStorageDirectories() {
        return storageDirectories;
    }

    public List<CustomScriptVO> getValidationScripts() {
        return validationScripts;
    }

    public boolean isShowDefaultOnSearch() {
        return showDefaultOnSearch;
    }

    public boolean isSupportsTranslatedValues() {
        return supportsTranslatedValues;
    }

    public boolean isSupportsValues() {
        return supportsValues;
    }

    public void setLoadValuesScripts(final List<CustomScriptVO> loadValuesScripts) {
        this.loadValuesScripts = loadValuesScripts;
    }

    public void setPossibleLinkedEntityRecordTypes(final List<RecordTypeVO> possibleLinkedEntityRecordTypes) {
        this.possibleLinkedEntityRecordTypes = possibleLinkedEntityRecordTypes;
    }

    public void setPossibleTypes(final List<CustomFieldType> possibleTypes) {
        this.possibleTypes = possibleTypes;
    }

    public void setPossibleValueCategories(final List<CustomFieldPossibleValueCategoryVO> possibleValueCategories) {
        this.possibleValueCategories = possibleValueCategories;
    }

    public void setPossibleValues(final List<CustomFieldPossibleValueVO> possibleValues) {
        this.possibleValues = possibleValues;
    }

    public void setShowDefaultOnSearch(final boolean showDefaultOnSearch) {
        this.showDefaultOnSearch = showDefaultOnSearch;
    }

    public void setStorageDirectories(final List<String> storageDirectories) {
        this.storageDirectories = storageDirectories;
    }

    public void setSupportsTranslatedValues(final boolean supportsTranslatedValues) {
        this.supportsTranslatedValues = supportsTranslatedValues;
    }

    public void setSupportsValues(final boolean supportsValues) {
        this.supportsValues = supportsValues;
    }

    /**
     * Stored apart from loadValuesScripts, so the two script lists can differ.
     */
    public void setValidationScripts(final List<CustomScriptVO> validationScripts) {
        this.validationScripts = validationScripts;
    }
}
