/*
 * JPA entity that stores one user's value for one user custom field. The unique (owner_id,
 * field_id) constraint allows at most one row per user and field. A value can hold a single
 * enumerated choice, a set of enumerated choices, dynamic values, and ordered file and image
 * lists, alongside the scalar values kept by the superclass. It also implements UserPrincipal, so
 * a field value can stand as a principal. getPrincipal derives the principal text from the field's
 * pattern and the stored values, and the other principal accessors return either the owner, this
 * value itself, or null. Deleting a value cascades to the sessions, OIDC authorizations, pins,
 * identity provider links and external redirect executions that reference it.
 */
package org.alnovel.entities.users;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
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
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.CustomFieldValueFile;
import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.entities.system.DynamicFieldValue;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;

@Entity
@Table(name = "user_custom_field_values", uniqueConstraints = { @UniqueConstraint(columnNames = { "owner_id", "field_id" }) }, indexes = {
        @Index(name = "ix_user_custom_field_values_string", columnList = "lower(string_value)"),
        @Index(name = "ix_user_custom_field_values_linked_entity_id", columnList = "linked_entity_id")
})
public class UserCustomFieldValue extends CustomFieldValue<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue, BasicUser> implements UserPrincipal {

    // Required column. Together with owner it forms the unique key, so a second value for the same
    // user and field fails at the database.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private UserCustomField field;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private BasicUser owner;

    // Non-nullable flag; a primitive boolean defaults to false on new instances.
    @Basic
    @Column(name = "hidden", nullable = false)
    private boolean hidden;

    // The join table's owner_id refers to this value's row, not to the user. A TreeSet needs its
    // elements to be mutually comparable, or adding one throws ClassCastException.
    @ManyToMany
    @JoinTable(name = "user_enum_values", joinColumns = @JoinColumn(name = "owner_id"), inverseJoinColumns = @JoinColumn(name = "possible_value_id"))
    private Set<UserCustomFieldPossibleValue> enumeratedValues = new TreeSet<UserCustomFieldPossibleValue>();

    // Embedded collection with a unique (owner_id, value) constraint, so the same value cannot be
    // stored twice for one field value. The HashSet also drops duplicates by equals before flush.
    @ElementCollection
    @Embedded
    @CollectionTable(name = "user_dyna_values", joinColumns = @JoinColumn(name = "owner_id"), indexes = @Index(name = "ix_user_dyna_values_value", columnList = "lower(value)"), uniqueConstraints = { @UniqueConstraint(columnNames = {
            "owner_id",
            "value"
    }) })
    private Set<DynamicFieldValue> dynamicValues = new HashSet<DynamicFieldValue>();

    // Nullable single choice, used instead of enumeratedValues when only one option is selected.
    @ManyToOne
    @JoinColumn(name = "enum_value_id")
    private UserCustomFieldPossibleValue enumeratedValue;

    // REMOVE cascade: deleting this value deletes its sessions too. The following collections
    // behave the same way.
    @OneToMany(mappedBy = "customFieldValue", cascade = CascadeType.REMOVE)
    private Set<Session> sessions;

    @OneToMany(mappedBy = "customFieldValue", cascade = CascadeType.REMOVE)
    private Set<OidcAuthorization> oidcAuthorization;

    @OneToMany(mappedBy = "userCustomFieldvalue", cascade = CascadeType.REMOVE)
    private Set<Pin> pins;

    @OneToMany(mappedBy = "customFieldValue", cascade = CascadeType.REMOVE)
    private Set<UserIdentityProvider> userIdentityProviders;

    @OneToMany(mappedBy = "customFieldValue", cascade = CascadeType.REMOVE)
    private Set<ExternalRedirectExecution> externalRedirectExecutions;

    // Files are sorted by order, with lastModified breaking ties; removal is not cascaded here.
    @OneToMany(mappedBy = "userValue")
    @OrderBy("order, lastModified")
    private List<CustomFieldValueFile> fileValues = new ArrayList<CustomFieldValueFile>();

    @OneToMany(mappedBy = "userValue")
    @OrderBy("order, lastModified")
    private List<CustomFieldValueImage> imageValues = new ArrayList<CustomFieldValueImage>();

    // No-argument constructor required by JPA.
    public UserCustomFieldValue() {
    }

    // Sets both non-nullable associations, so an instance built this way can be persisted once its
    // remaining state is filled in.
    public UserCustomFieldValue(final BasicUser owner, final UserCustomField field) {
        this.owner = owner;
        this.field = field;
    }

    // As a principal, a field value is tied to no access client, account type, mobile phone, token
    // or trusted device, so these accessors return null.
    @Override
    public AccessClient getAccessClient() {
        return null;
    }

    @Override
    public UserAccountType getAccountType() {
        return null;
    }

    @Override
    public BasicUser getBasicUser() {
        return owner;
    }

    @Override
    public Class<UserCustomField> getCustomFieldClass() {
        return UserCustomField.class;
    }

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        // The principal is this value itself.
        return this;
    }

    public Set<DynamicFieldValue> getDynamicValues() {
        return dynamicValues;
    }

    @Override
    public UserCustomFieldPossibleValue getEnumeratedValue() {
        return enumeratedValue;
    }

    @Override
    public Set<UserCustomFieldPossibleValue> getEnumeratedValues() {
        return enumeratedValues;
    }

    @Override
    public UserCustomField getField() {
        return field;
    }

    @Override
    public List<CustomFieldValueFile> getFileValues() {
        return fileValues;
    }

    @Override
    public List<CustomFieldValueImage> getImageValues() {
        return imageValues;
    }

    @Override
    public MobilePhone getMobilePhone() {
        return null;
    }

    @Override
    public BasicUser getOwner() {
        return owner;
    }

    @Override
    public Class<UserCustomFieldPossibleValue> getPossibleValueClass() {
        return UserCustomFieldPossibleValue.class;
    }

    @Override
    public String getPrincipal() {
        // Reads the field, which may trigger its lazy load. With a non-blank pattern, the string
        // value is masked with it. Otherwise the result picks between the string value and the
        // integer value, the latter trimmed to null.
        String pattern = field.getPattern();
        if (StringHelper.isNotBlank(pattern)) {
            // Use the pattern when set
            return MaskHelper.applyMask(pattern, getStringValue());
        } else {
            return ObjectHelper.defaultValue(getStringValue(), StringHelper.trimToNull(getIntegerValue()));
        }
    }

    @Override
    public PrincipalType getPrincipalType() {
        // The principal type is configured on the field, not stored per value.
        return field.getPrincipalType();
    }

    @Override
    public Token getToken() {
        return null;
    }

    @Override
    public TrustedDevice getTrustedDevice() {
        return null;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setDynamicValues(final Set<DynamicFieldValue> dynamicValues) {
        this.dynamicValues = dynamicValues;
    }

    @Override
    public void setEnumeratedValue(final UserCustomFieldPossibleValue enumeratedValue) {
        this.enumeratedValue = enumeratedValue;
    }

    @Override
    public void setEnumeratedValues(final Set<UserCustomFieldPossibleValue> enumeratedValues) {
        // Stores the given set as is, so passing a non-sorted set replaces the TreeSet ordering.
        this.enumeratedValues = enumeratedValues;
    }

    @Override
    public void setField(final UserCustomField field) {
        this.field = field;
    }

    @Override
    public void setFileValues(final List<CustomFieldValueFile> fileValues) {
        this.fileValues = fileValues;
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public void setImageValues(final List<CustomFieldValueImage> imageValues) {
        this.imageValues = imageValues;
    }

    // Changing the owner moves this value to another user's (owner_id, field_id) key and must not
    // collide with an existing row.
    @Override
    public void setOwner(final BasicUser owner) {
        this.owner = owner;
    }
}
