/*
 * JPA entity for one row of the themes table, holding a theme's styling data: its type,
 * descriptive text, file name, modification time, a per-definition value map stored in the
 * theme_definitions table, and two large text blocks for advanced definitions and custom style.
 * Each theme belongs to one Configuration, which is fixed at insert and also supplies the theme's
 * network. Five inverse lists show which configurations pick this theme for users, guests, mobile,
 * pay and app. Images are cascaded with the theme, while basedOnId lives only in memory.
 */
package org.alnovel.entities.contentmanagement;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.MapKeyEnumerated;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.themes.ThemeDefinition;
import org.alnovel.model.contentmanagement.themes.ThemeType;

/**
 * Marks the entity as eligible for the shared second-level cache, subject to the persistence
 * unit's cache mode.
 */
@Cacheable(true)
@Entity
@Table(name="themes")
public class Theme extends NamedEntity {

    static final long serialVersionUID = -6660890203795441346L;

    /**
     * Stored as the enum constant's name, so renaming a ThemeType constant orphans existing rows;
     * defaults to MAIN_WEB, and because the column is not updatable, a type changed after insert
     * is never written.
     */
    @Basic
    @Column(name="type", nullable=false, updatable=false, insertable=true)
    @Enumerated(EnumType.STRING)
    private ThemeType type = ThemeType.MAIN_WEB;

    @Basic
    @Column(name="description")
    @Lob
    private String description;

    /**
     * Must be set before the first persist because the column is non-null; being not updatable, a
     * later reassignment is ignored on flush. Loaded lazily, so first access needs an open
     * persistence context.
     */
    @JoinColumn(name="configuration_id", nullable=false, updatable=false)
    @OwnerEntity
    @ManyToOne(fetch=FetchType.LAZY)
    private Configuration configuration;

    @Basic
    @Column(name="author")
    private String author;

    @Basic
    @Column(name="file_name")
    private String fileName;

    /**
     * Non-null column, and nothing in this class fills it, so callers must set it before
     * persisting.
     */
    @Basic
    @Column(name="last_modified", nullable=false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastModified;

    /**
     * Transient, so the value is neither stored nor reloaded and is null on any freshly fetched
     * instance.
     */
    @Transient
    private Long basedOnId;

    /**
     * Each entry becomes one theme_definitions row keyed by theme_id plus the ThemeDefinition name
     * in the definition column, with the text in value.
     */
    @ElementCollection
    @CollectionTable(name="theme_definitions", joinColumns=@JoinColumn(name="theme_id"))
    @MapKeyEnumerated(EnumType.STRING)
    @MapKeyColumn(name="definition", nullable=false)
    @Column(name="value")
    private Map<ThemeDefinition, String> definitions = new HashMap<ThemeDefinition, String>();

    @Basic
    @Column(name="advanced_definitions")
    @Lob
    private String advancedDefinitions;

    @Basic
    @Column(name="custom_style")
    @Lob
    private String customStyle;

    /**
     * Inverse side of Configuration.usersTheme: the link is written from the Configuration side,
     * so adding to this list alone changes nothing in the database. Loaded sorted by configuration
     * name, like the four lists below.
     */
    @OrderBy("name")
    @OneToMany(mappedBy="usersTheme")
    private List<Configuration> userConfigurations = new ArrayList<Configuration>();

    @OrderBy("name")
    @OneToMany(mappedBy="guestsTheme")
    private List<Configuration> guestConfigurations = new ArrayList<Configuration>();

    @OrderBy("name")
    @OneToMany(mappedBy="mobileTheme")
    private List<Configuration> mobileConfigurations = new ArrayList<Configuration>();

    @OrderBy("name")
    @OneToMany(mappedBy="payTheme")
    private List<Configuration> payConfigurations = new ArrayList<Configuration>();

    @OrderBy("name")
    @OneToMany(mappedBy="appTheme")
    private List<Configuration> appConfigurations = new ArrayList<Configuration>();

    /**
     * Every persist, merge, remove and refresh on the theme is applied to its images too; each
     * ThemeImage's theme field owns the link and must point back here.
     */
    @OneToMany(mappedBy="theme", cascade=CascadeType.ALL)
    private Set<ThemeImage> images = new HashSet<ThemeImage>();

    /**
     * Delegates to the owning configuration, so it throws NullPointerException when no
     * configuration has been set yet.
     */
    @Override
    public Network getNetwork() {
        return configuration.getNetwork();
    }

    public String getAdvancedDefinitions() {
        return this.advancedDefinitions;
    }

    public List<Configuration> getAppConfigurations() {
        return this.appConfigurations;
    }

    public String getAuthor() {
        return this.author;
    }

    public Long getBasedOnId() {
        return basedOnId;
    }

    public Configuration getConfiguration() {
        return this.configuration;
    }

    public String getCustomStyle() {
        return customStyle;
    }

    /**
     * Returns the live map rather than a copy, so edits to a managed theme are picked up on flush.
     */
    public Map<ThemeDefinition, String> getDefinitions() {
        return this.definitions;
    }

    public String getDescription() {
        return this.description;
    }

    public String getFileName() {
        return this.fileName;
    }

    public List<Configuration> getGuestConfigurations() {
        return this.guestConfigurations;
    }

    public Set<ThemeImage> getImages() {
        return this.images;
    }

    public Date getLastModified() {
        return this.lastModified;
    }

    /**
     * Renders the timestamp as epoch milliseconds in decimal, for example a Date one second after
     * the epoch gives "1000", and returns null while lastModified is unset.
     */
    public String getLastModifiedInMillis() {
        return this.lastModified == null ? null : String.valueOf(this.lastModified.getTime());
    }

    public List<Configuration> getMobileConfigurations() {
        return this.mobileConfigurations;
    }

    public List<Configuration> getPayConfigurations() {
        return this.payConfigurations;
    }

    public ThemeType getType() {
        return this.type;
    }

    public List<Configuration> getUserConfigurations() {
        return this.userConfigurations;
    }

    public void setAdvancedDefinitions(final String advancedDefinitions) {
        this.advancedDefinitions = advancedDefinitions;
    }

    public void setAppConfigurations(final List<Configuration> appConfigurations) {
        this.appConfigurations = appConfigurations;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    public void setBasedOnId(final Long basedOnId) {
        this.basedOnId = basedOnId;
    }

    /**
     * Only takes effect before the first insert, since the join column is not updatable.
     */
    public void setConfiguration(final Configuration configuration) {
        this.configuration = configuration;
    }

    public void setCustomStyle(final String customStyle) {
        this.customStyle = customStyle;
    }

    /**
     * Replaces the whole collection reference, and with it every stored definition row once
     * flushed.
     */
    public void setDefinitions(final Map<ThemeDefinition, String> definitions) {
        this.definitions = definitions;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public void setGuestConfigurations(final List<Configuration> guestConfigurations) {
        this.guestConfigurations = guestConfigurations;
    }

    /**
     * The replacement set is cascaded like the old one, so it should hold images whose theme is
     * this entity.
     */
    public void setImages(final Set<ThemeImage> images) {
        this.images = images;
    }

    public void setLastModified(final Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setMobileConfigurations(final List<Configuration> mobileConfigurations) {
        this.mobileConfigurations = mobileConfigurations;
    }

    public void setPayConfigurations(final List<Configuration> payConfigurations) {
        this.payConfigurations = payConfigurations;
    }

    /**
     * Only effective before insert, because the type column is not updatable.
     */
    public void setType(final ThemeType type) {
        this.type = type;
    }

    public void setUserConfigurations(final List<Configuration> userConfigurations) {
        this.userConfigurations = userConfigurations;
    }

}
