/*
 * Unmapped, in-memory holder for a custom field value, carrying the field, its owner and every
 * kind of value (single and multiple enumerated, dynamic, files, images) without any persistence
 * annotation. The CF and PV class tokens are required by every constructor and kept final, because
 * generic type arguments are erased at runtime. The three constructors chain: the two-argument
 * form sets the class tokens, the three-argument form adds the field, and the four-argument form
 * adds the owner through the setters. No collection is initialised here, so every value getter
 * returns null until its setter is called.
 */
package org.alnovel.entities.system;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;

/**
 * A temporary implementation of CustomFieldValue
 */
public class TempCustomFieldValue<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, O extends SimpleEntity>
        extends CustomFieldValue<CF, C, PV, O> {

    /**
     * Returned by getCustomFieldClass to satisfy the CustomFieldValue contract; it is the only
     * runtime record of CF.
     */
    private final Class<CF> customFieldClass;
    private final Class<PV> possibleValueClass;
    private CF field;
    private O owner;
    /**
     * Holds a single chosen possible value, while enumeratedValues holds a set for
     * multi-selection; nothing here keeps the two consistent.
     */
    private PV enumeratedValue;
    private Set<PV> enumeratedValues;
    private Set<DynamicFieldValue> dynamicValues;
    private List<CustomFieldValueFile> fileValues;
    private List<CustomFieldValueImage> imageValues;

    public TempCustomFieldValue(final Class<CF> customFieldClass, final Class<PV> possibleValueClass) {
        super();
        this.customFieldClass = customFieldClass;
        this.possibleValueClass = possibleValueClass;
    }

    /**
     * Delegates to the two-argument constructor first, so the class tokens are set before the
     * field.
     */
    public TempCustomFieldValue(final Class<CF> customFieldClass, final Class<PV> possibleValueClass, final CF field) {
        this(customFieldClass, possibleValueClass);
        setField(field);
    }

    /**
     * Chains through the three-argument constructor, so the owner is assigned last, after the
     * field.
     */
    public TempCustomFieldValue(final Class<CF> customFieldClass, final Class<PV> possibleValueClass, final CF field,
            final O entity) {
        this(customFieldClass, possibleValueClass, field);
        setOwner(entity);
    }

    @Override
    public Class<CF> getCustomFieldClass() {
        return customFieldClass;
    }

    public Set<DynamicFieldValue> getDynamicValues() {
        return dynamicValues;
    }

    public PV getEnumeratedValue() {
        return enumeratedValue;
    }

    public Set<PV> getEnumeratedValues() {
        return enumeratedValues;
    }

    public CF getField() {
        return field;
    }

    public List<CustomFieldValueFile> getFileValues() {
        return fileValues;
    }

    public List<CustomFieldValueImage> getImageValues() {
        return imageValues;
    }

    public O getOwner() {
        return owner;
    }

    public Class<PV> getPossibleValueClass() {
        return possibleValueClass;
    }

    public void setDynamicValues(final Set<DynamicFieldValue> dynamicValues) {
        this.dynamicValues = dynamicValues;
    }

    public void setEnumeratedValue(final PV enumeratedValue) {
        this.enumeratedValue = enumeratedValue;
    }

    public void setEnumeratedValues(final Set<PV> enumeratedValues) {
        this.enumeratedValues = enumeratedValues;
    }

    public void setField(final CF field) {
        this.field = field;
    }

    public void setFileValues(final List<CustomFieldValueFile> fileValues) {
        this.fileValues = fileValues;
    }

    public void setImageValues(final List<CustomFieldValueImage> imageValues) {
        this.imageValues = imageValues;
    }

    public void setOwner(final O owner) {
        this.owner = owner;
    }
}
