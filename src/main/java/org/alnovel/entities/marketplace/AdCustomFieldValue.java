/*
 * JPA entity, stored in ad_custom_field_values, holding the value one ad has for one ad custom
 * field, with the unique key on owner_id and field_id allowing at most one row per pair. A value
 * can be held in several shapes: a single chosen possible value, a set of chosen possible values
 * in the ad_enum_values join table, free suggestion values embedded in ad_dyna_values, and lists
 * of files and images. String values are indexed by their lowercased text and linked entities by
 * their id, which supports case-insensitive lookups. The collections start empty rather than null.
 */
package org.alnovel.entities.marketplace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.CustomFieldValueFile;
import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.entities.system.DynamicFieldValue;

/**
 * Value for a custom field of an ad
 * 
 */
@Entity
@Table(name = "ad_custom_field_values", uniqueConstraints = { @UniqueConstraint(columnNames = { "owner_id", "field_id" }) }, indexes = {
        @Index(name = "ix_ad_custom_field_values_string", columnList = "lower(string_value)"),
        @Index(name = "ix_ad_custom_field_values_linked_entity_id", columnList = "linked_entity_id") })
public class AdCustomFieldValue extends CustomFieldValue<AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue, BasicAd> {

    static final long serialVersionUID = 8476594409730945011L;

    /**
     * The custom field which this value relates to
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private AdCustomField field;

    /**
     * The owner ad
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private BasicAd owner;

    /**
     * Enumerated values, for multiple choice fields
     */
    @ManyToMany
    @JoinTable(name = "ad_enum_values", joinColumns = @JoinColumn(name = "owner_id"), inverseJoinColumns = @JoinColumn(name = "possible_value_id"))
    private Set<AdCustomFieldPossibleValue> enumeratedValues = new HashSet<AdCustomFieldPossibleValue>();

    /**
     * Dynamic values, for suggestion fields
     */
    @ElementCollection
    @Embedded
    @CollectionTable(name = "ad_dyna_values", joinColumns = @JoinColumn(name = "owner_id"), indexes = {
            @Index(name = "ix_ad_dyna_values_value", columnList = "lower(value)") }, uniqueConstraints = { @UniqueConstraint(columnNames = { "owner_id", "value" }) })
    private Set<DynamicFieldValue> dynamicValues = new HashSet<DynamicFieldValue>();

    /**
     * The enumerated value selected
     */
    @ManyToOne
    @JoinColumn(name = "enum_value_id")
    private AdCustomFieldPossibleValue enumeratedValue;

    /**
     * The file values
     */
    @OneToMany(mappedBy = "adValue")
    @OrderBy(value = "order, lastModified")
    private List<CustomFieldValueFile> fileValues = new ArrayList<CustomFieldValueFile>();

    /**
     * The image values
     */
    @OneToMany(mappedBy = "adValue")
    @OrderBy(value = "order, lastModified")
    private List<CustomFieldValueImage> imageValues = new ArrayList<CustomFieldValueImage>();

    // Tells generic value code which field entity type this value belongs to.
    @Override
    public Class<AdCustomField> getCustomFieldClass() {
        return AdCustomField.class;
    }

    // Returns the live set itself. The (owner_id, value) unique constraint makes the database
    // reject two equal suggestion values on the same row.
    public Set<DynamicFieldValue> getDynamicValues() {
        return dynamicValues;
    }

    // The single selected possible value. enum_value_id is nullable, so this is null when nothing
    // is chosen.
    @Override
    public AdCustomFieldPossibleValue getEnumeratedValue() {
        return enumeratedValue;
    }

    @Override
    public Set<AdCustomFieldPossibleValue> getEnumeratedValues() {
        return enumeratedValues;
    }

    @Override
    public AdCustomField getField() {
        return field;
    }

    // The list is the inverse side, mapped by adValue on the file entity, and is loaded sorted by
    // order and then lastModified.
    @Override
    public List<CustomFieldValueFile> getFileValues() {
        return fileValues;
    }

    @Override
    public List<CustomFieldValueImage> getImageValues() {
        return imageValues;
    }

    @Override
    public BasicAd getOwner() {
        return owner;
    }

    // Tells generic code which possible value class to use for this ad value.
    @Override
    public Class<AdCustomFieldPossibleValue> getPossibleValueClass() {
        return AdCustomFieldPossibleValue.class;
    }

    // Replaces the whole collection. As an element collection, its contents are saved and deleted
    // together with this entity.
    public void setDynamicValues(final Set<DynamicFieldValue> dynamicValues) {
        this.dynamicValues = dynamicValues;
    }

    @Override
    public void setEnumeratedValue(final AdCustomFieldPossibleValue possibleValue) {
        enumeratedValue = possibleValue;
    }

    // This is the owning side of the many-to-many, so rows in ad_enum_values follow the contents
    // of the set that is passed in.
    @Override
    public void setEnumeratedValues(final Set<AdCustomFieldPossibleValue> enumeratedValues) {
        this.enumeratedValues = enumeratedValues;
    }

    @Override
    public void setField(final AdCustomField field) {
        this.field = field;
    }

    // Because the list is mapped by adValue, replacing it does not change which value the stored
    // files point to. That link is written from the file side.
    @Override
    public void setFileValues(final List<CustomFieldValueFile> fileValues) {
        this.fileValues = fileValues;
    }

    // Images are mapped by adValue as well, so the link must be set on each image for it to be
    // stored.
    @Override
    public void setImageValues(final List<CustomFieldValueImage> imageValues) {
        this.imageValues = imageValues;
    }

    // owner_id is non-null and forms the unique key together with field_id, so an ad can hold only
    // one value row per field.
    @Override
    public void setOwner(final BasicAd ad) {
        owner = ad;
    }

}
