package org.alnovel.entities.system;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.model.system.configurations.AllowAccessMode;
import org.alnovel.model.system.configurations.DefaultConfigurationType;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.users.users.EmailValidation;

/**
 * Main entity for configuration parameters.
 */
@Entity
@Table(name = "configurations")
@Cacheable
public class Configuration extends ConfigurationEntity implements DefinesNetwork, UsesScript {

    /**
     * Stored by constant name, so renaming a DefaultConfigurationType constant breaks rows already
     * saved.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "default_type")
    private DefaultConfigurationType defaultType;


    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;

    /**
     * The column is left out of SQL updates, so the parent is fixed once the row is inserted;
     * changing this field later is not written to the database.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "parent_id", updatable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private Configuration parent;

    /**
     * Inverse side of parent: adding to or removing from this list alone persists nothing, so set
     * parent on the child instead.
     */
    @OneToMany(mappedBy = "parent")
    private List<Configuration> children = new ArrayList<Configuration>();

    @Basic
    @Column(name = "define_root_url")
    private boolean defineRootUrl;

    @Basic
    @Column(name = "root_url")
    private String rootUrl;

    @Basic
    @Column(name = "path")
    private String path;

    @Basic
    @Column(name = "api_url")
    private String apiUrl;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "allow_access_mode")
    private AllowAccessMode allowAccessMode;

    @Basic
    @Lob
    @Column(name = "firebase_private_key")
    private String firebasePrivateKey;

    /**
     * The names of the properties that are locked.
     */
    @ElementCollection
    @Column(name = "name")
    @CollectionTable(name = "configurations_locked_properties", joinColumns = @JoinColumn(name = "configuration_id"), uniqueConstraints = @UniqueConstraint(columnNames = {
            "configuration_id", "name" }))
    private Set<String> lockedProperties = new HashSet<String>();

    /**
     * The names of the properties that are defined.
     */
    @ElementCollection
    @Column(name = "name")
    @CollectionTable(name = "configurations_defined_properties", joinColumns = @JoinColumn(name = "configuration_id"), uniqueConstraints = @UniqueConstraint(columnNames = {
            "configuration_id", "name" }))
    private Set<String> definedProperties = new HashSet<String>();

    /**
     * Deleting the configuration deletes its static contents, but removing one from this list does
     * not delete it, since there is no orphan removal.
     */
    @OneToMany(mappedBy = "configuration", cascade = CascadeType.REMOVE)
    private List<BaseStaticContent> staticContents = new ArrayList<BaseStaticContent>();

    @Basic
    @Column(name = "use_left_space_for_guests")
    private Boolean useLeftSpaceForGuests;

    /**
     * Same as static contents: images are deleted with the configuration, not when dropped from
     * the set.
     */
    @OneToMany(mappedBy = "configuration", cascade = CascadeType.REMOVE)
    private Set<ConfigurationImage> images = new HashSet<ConfigurationImage>();

    // ------- Identification configuration
    @Basic
    @Column(name = "generated_username")
    private Boolean generatedUsername;
    @Basic
    @Column(name = "generated_username_length")
    private Integer generatedUsernameLength;

    /**
     * The embedded range maps its min and max onto two separate columns.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "min", column = @Column(name = "username_min_length")),
            @AttributeOverride(name = "max", column = @Column(name = "username_max_length")) })
    private IntegerRange usernameLength;

    /**
     * Longer expressions exceed the 500-character column.
     */
    @Basic
    @Column(name = "username_regex", length = 500)
    private String regexForUsername;

    /**
     * New instances require an email unless changed.
     */
    @Basic
    @Column(name = "email_required")
    private Boolean emailRequired = true;

    /**
     * New instances do not require unique emails unless changed.
     */
    @Basic
    @Column(name = "email_unique")
    private Boolean emailUnique = false;

    @Basic
    @Column(name = "include_in_sitemap")
    private Boolean includeInSitemap;

    @Basic
    @Column(name = "allow_multiple_reports")
    private Boolean allowMultipleReports;


    @Basic
    @Column(name = "name_label")
    private String nameLabel;

    /**
     * Stored by constant name; renaming an EmailValidation constant breaks saved rows.
     */
    @ElementCollection
    @CollectionTable(name = "configurations_email_validation", joinColumns = @JoinColumn(name = "configuration_id"))
    @Column(name = "email_validation")
    @Enumerated(EnumType.STRING)
    private Set<EmailValidation> emailValidation = new HashSet<EmailValidation>();

    /**
     * Removing a field from this set deletes its row, and every persist, merge or remove of the
     * configuration cascades to these fields.
     */
    @OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ConfigurationGuestProfileField> guestProfileFields = new HashSet<ConfigurationGuestProfileField>();

    /**
     * This side owns the join table rows; the field has no initializer and is null until loaded or
     * set.
     */
    @ManyToMany
    @JoinTable(name = "configurations_ad_fields", joinColumns = @JoinColumn(name = "configuration_id"), inverseJoinColumns = @JoinColumn(name = "field_id"))
    private Set<AdCustomField> adFieldsVisibleToGuests;

    // ------ Address configuration
    @Basic
    @Column(name = "default_city")
    private String defaultCity;

    @Basic
    @Column(name = "default_region")
    private String defaultRegion;

    // ------ Phone configuration
    @Basic
    @Column(name = "enable_extension")
    private Boolean landLineEnableExtension;

    @Basic
    @Column(name = "landline_required")
    private Boolean landLineRequired;

    @Basic
    @Column(name = "always_show_international_phone_number")
    private Boolean alwaysShowInternationalPhoneNumber;

    @Basic
    @Column(name = "mobile_required")
    private Boolean mobileRequired;

    @Basic
    @Column(name = "mobile_unique")
    private Boolean mobileUnique;

    @Basic
    @Column(name = "required_address")
    private Boolean requiredAddress;

    // ------ Images configuration
    @Basic
    @Column(name = "profile_image_required")
    private Boolean profileImageRequired;

    /**
     * No cascade, so default user images are not removed with the configuration; this side is
     * inverse and does not persist changes.
     */
    @OneToMany(mappedBy = "configuration")
    private Set<DefaultUserImage> defaultUserImages;

    @Basic
    @Column(name = "application_name")
    private String applicationName;

}
