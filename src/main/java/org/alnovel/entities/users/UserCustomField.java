/*
 * JPA entity stored in the user_custom_fields table that describes one custom field on user
 * profiles within a network. It links the field to its network, an optional user section, its
 * ordered possible-value categories and values, and the stored values and association rows that
 * refer to it. Deleting the field removes those dependent rows through cascades, and guest profile
 * configurations also follow every other persistence operation. compareTo groups fields by section
 * before the inherited ordering applies. The nullable Boolean columns are read through getters
 * that treat null as false.
 */
package org.alnovel.entities.users;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.access.CustomFieldPrincipalType;
import org.alnovel.entities.system.ConfigurationGuestProfileField;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.fields.CustomFieldNature;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.utils.CollectionHelper;

@SuppressWarnings("serial")
@Entity
@Table(name = "user_custom_fields")
@Cacheable(true)
public class UserCustomField extends CustomField<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue>
        implements DefinesNetwork, ProfileField {

    /**
     * Required: the join column is non-nullable, so a field must have a network before it is
     * flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = false)
    private Network network;

    /**
     * Removing the field also removes its categories, which are loaded sorted by their own order.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("order")
    private List<UserCustomFieldPossibleValueCategory> possibleValueCategories;

    /**
     * Sorted by category order first and value order second, so values come out grouped by
     * category.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("category.order, order")
    private List<UserCustomFieldPossibleValue> possibleValues;

    /**
     * Kept as a wrapper so a null column can load, and isPurgeValues reads null as false.
     */
    @Basic
    @Column(name = "purge_values")
    private Boolean purgeValues;

    /**
     * New instances default to true, but a row holding null loads as null and isIncludeInExport
     * then reports false.
     */
    @Basic
    @Column(name = "include_in_export")
    private Boolean includeInExport = true;

    @Basic
    @Column(name = "oidc_claim")
    private String oidcClaim;

    /**
     * Persisted as the enum constant name, so renaming a constant breaks rows that already hold
     * the old name.
     */
    @Basic
    @Column(name = "default_visibility", nullable = false)
    @Enumerated(EnumType.STRING)
    private FieldVisibility defaultVisibility = FieldVisibility.VISIBLE;

    /**
     * Optional; a field with no section sorts ahead of sectioned fields in compareTo.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "section_id", nullable = true)
    private UserSection section;

    /**
     * Removing the field deletes every value stored for it.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    private Set<UserCustomFieldValue> values;

    @OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
    private Set<ChangeFieldValueBulkAction> changeFieldValueBulkActions;

    @OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
    private Set<ProductOperatorProfileField> productsOperatorCustomFields;

    @OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
    private Set<CustomFieldPrincipalType> principalTypes;

    @OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
    private Set<ProductMyProfileField> productsMyCustomField;

    @OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
    private Set<ProductUserProfileField> productsUserCustomField;

    /**
     * The only association here with CascadeType.ALL, so persist and merge also reach these
     * configurations. It starts as an empty set, so new instances never hold null.
     */
    @OneToMany(mappedBy = "customField", cascade = CascadeType.ALL)
    private Set<ConfigurationGuestProfileField> configurations = new HashSet<>();

    @Override
    public int compareTo(final NamedEntity other) {
        // For example, field A with no section and field B in section S give -1. Two fields in the
        // same section, or both without one, fall through to the inherited comparison.
        if (other instanceof UserCustomField) {
            final UserCustomField field = (UserCustomField) other;
            if (getSection() == null && field.getSection() != null) {
                // Fields without a section come first
                return -1;
            } else if (getSection() != null && field.getSection() == null) {
                return 1;
            } else if (!Objects.equals(getSection(), field.getSection())) {
                // Both sections are non-null here, because the earlier branches return whenever
                // exactly one is null.
                return getSection().compareTo(field.getSection());
            }
        }

        // Also used when other is not a UserCustomField.
        return super.compareTo(other);

    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.PROFILE_FIELDS;
    }

    public FieldVisibility getDefaultVisibility() {
        return defaultVisibility;
    }

    @Override
    public CustomFieldNature getNature() {
        return CustomFieldNature.USER;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public String getOidcClaim() {
        return oidcClaim;
    }

    @Override
    public List<UserCustomFieldPossibleValueCategory> getPossibleValueCategories() {
        return possibleValueCategories;
    }

    @Override
    public Class<UserCustomFieldPossibleValueCategory> getPossibleValueCategoryClass() {
        return UserCustomFieldPossibleValueCategory.class;
    }

    @Override
    public Class<UserCustomFieldPossibleValue> getPossibleValueClass() {
        return UserCustomFieldPossibleValue.class;
    }

    @Override
    public List<UserCustomFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    public CustomFieldPrincipalType getPrincipalType() {
        // Exposes the set as a single value. The set has no OrderBy, so with several entries the
        // result depends on the set's iteration order.
        return CollectionHelper.first(principalTypes);
    }

    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.USER_FIELD;
    }

    public UserSection getSection() {
        return section;
    }

    public boolean isIncludeInExport() {
        return Boolean.TRUE.equals(includeInExport);
    }

    public boolean isPurgeValues() {
        return Boolean.TRUE.equals(purgeValues);
    }

    public void setDefaultVisibility(final FieldVisibility defaultVisibility) {
        this.defaultVisibility = defaultVisibility;
    }

    public void setIncludeInExport(final boolean includeInExport) {
        // The primitive argument is autoboxed, so this setter never stores null.
        this.includeInExport = includeInExport;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setOidcClaim(final String oidcClaim) {
        this.oidcClaim = oidcClaim;
    }

    public void setPurgeValues(final boolean purgeValues) {
        this.purgeValues = purgeValues;
    }

    public void setSection(final UserSection section) {
        this.section = section;
    }
}
