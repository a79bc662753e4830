/*
 * Stores, per configuration, one guest-profile field (a built-in BasicProfileField or a
 * UserCustomField) and eight independent flags for whether it is shown and whether it takes part
 * in the user, map and ad filter, keyword, list and result features. The field lives in two
 * columns, basic_field and custom_field_id. setProfileField writes both columns together, and
 * getProfileField reads them back as a single ProfileField. compareTo and sameContent both build
 * on that pair. The network is taken from the owning configuration, so configuration must be set
 * before getNetwork is called.
 */
package org.alnovel.entities.system;

import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.users.ProfileFieldComparator;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.utils.ObjectHelper;

/**
 * Cacheable lets a JPA provider with a shared cache keep instances there; the unique constraint
 * spans configuration and both field columns, one row per configuration and field.
 */
@Cacheable
@Entity
@Table(name = "configurations_guest_profile_fields", uniqueConstraints = @UniqueConstraint(columnNames = { "configuration_id", "basic_field", "custom_field_id" }))
@SuppressWarnings("serial")
public class ConfigurationGuestProfileField extends BaseEntity implements Comparable<ConfigurationGuestProfileField> {

    // Owning configuration, mandatory at the column level and fetched lazily; getNetwork and
    // sameContent both read through it.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "configuration_id", nullable = false)
    private Configuration configuration;
    // Stored by enum constant name, so renaming a BasicProfileField constant leaves existing rows
    // unreadable; written together with customField by setProfileField.
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "basic_field")
    private BasicProfileField basicField;
    // Alternative to basicField; the join column is nullable, so rows holding a built-in field can
    // leave it empty.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_field_id")
    private UserCustomField customField;
    // This and the following flags are non-null columns held as primitive booleans, so a new
    // instance starts with every flag false and always writes a value.
    @Basic
    @Column(name = "visible", nullable = false)
    private boolean visible;
    @Basic
    @Column(name = "user_filter", nullable = false)
    private boolean userFilter;
    @Basic
    @Column(name = "user_keywords", nullable = false)
    private boolean userKeywords;
    @Basic
    @Column(name = "user_list", nullable = false)
    private boolean userList;
    @Basic
    @Column(name = "map_filter", nullable = false)
    private boolean mapFilter;
    @Basic
    @Column(name = "map_result", nullable = false)
    private boolean mapResult;
    @Basic
    @Column(name = "ad_filter", nullable = false)
    private boolean adFilter;
    @Basic
    @Column(name = "ad_keywords", nullable = false)
    private boolean adKeywords;

    // Orders only by the profile field, ignoring configuration and flags, so the order rests
    // entirely on what ProfileFieldComparator decides for the two fields.
    @Override
    public int compareTo(final ConfigurationGuestProfileField other) {
        return ProfileFieldComparator.getInstance().compare(getProfileField(), other.getProfileField());
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    // Derived from the owning configuration; throws NullPointerException if configuration has not
    // been set.
    @Override
    public Network getNetwork() {
        return configuration.getNetwork();
    }

    // Merges the two columns into one ProfileField through ObjectHelper.defaultValue, passing
    // basicField first and customField as the fallback.
    public ProfileField getProfileField() {
        return ObjectHelper.defaultValue(basicField, customField);
    }

    public boolean isAdFilter() {
        return adFilter;
    }

    public boolean isAdKeywords() {
        return adKeywords;
    }

    public boolean isMapFilter() {
        return mapFilter;
    }

    public boolean isMapResult() {
        return mapResult;
    }

    public boolean isUserFilter() {
        return userFilter;
    }

    public boolean isUserKeywords() {
        return userKeywords;
    }

    public boolean isUserList() {
        return userList;
    }

    public boolean isVisible() {
        return visible;
    }

    // Compares everything except the inherited identity: the eight flags, the configuration and
    // both field columns, using null-tolerant Objects.equals. For example, if only visible differs
    // (true against false), visibleDiffers becomes true and the whole result is false.
    public boolean sameContent(final ConfigurationGuestProfileField other) {
        if (other == null) {
            return false;
        }
        final ConfigurationGuestProfileField pf1 = this;
        final ConfigurationGuestProfileField pf2 = other;
        // Exclusive or on two booleans is true exactly when they differ, so each of these names a
        // mismatch.
        final boolean adFilterDiffers = pf1.adFilter ^ pf2.adFilter;
        final boolean adKeywordsDiffers = pf1.adKeywords ^ pf2.adKeywords;
        final boolean mapFilterDiffers = pf1.mapFilter ^ pf2.mapFilter;
        final boolean mapResultDiffers = pf1.mapResult ^ pf2.mapResult;
        final boolean userFilterDiffers = pf1.userFilter ^ pf2.userFilter;
        final boolean userKeywordsDiffers = pf1.userKeywords ^ pf2.userKeywords;
        final boolean userListDiffers = pf1.userList ^ pf2.userList;
        final boolean visibleDiffers = pf1.visible ^ pf2.visible;
        return !adFilterDiffers && !adKeywordsDiffers && !mapFilterDiffers && !mapResultDiffers && !userFilterDiffers && !userKeywordsDiffers && !userListDiffers && !visibleDiffers &&
                Objects.equals(pf1.configuration, pf2.configuration) && Objects.equals(pf1.basicField, pf2.basicField)
                && Objects.equals(pf1.customField, pf2.customField);
    }

    public void setAdFilter(final boolean adFilter) {
        this.adFilter = adFilter;
    }

    public void setAdKeywords(final boolean adKeywords) {
        this.adKeywords = adKeywords;
    }

    public void setConfiguration(final Configuration configuration) {
        this.configuration = configuration;
    }

    public void setMapFilter(final boolean mapFilter) {
        this.mapFilter = mapFilter;
    }

    public void setMapResult(final boolean mapResult) {
        this.mapResult = mapResult;
    }

    // Runs ObjectHelper.ifType once per column type and assigns both columns on every call, so a
    // new field always replaces whatever was stored before in either column.
    public void setProfileField(final ProfileField field) {
        this.basicField = ObjectHelper.ifType(field, BasicProfileField.class);
        this.customField = ObjectHelper.ifType(field, UserCustomField.class);
    }

    public void setUserFilter(final boolean userFilter) {
        this.userFilter = userFilter;
    }

    public void setUserKeywords(final boolean userKeywords) {
        this.userKeywords = userKeywords;
    }

    public void setUserList(final boolean userList) {
        this.userList = userList;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

}
