/*
 * Stores a mobile page as a JPA entity in the mobile_pages table, ordered through OrderableEntity.
 * It holds text content, a one-character icon, a show-in option and a required, lazily loaded
 * owning Configuration. Public accessors pass through _persistence_ methods that run fetch-group
 * checks and report changes before assigning, and the configuration sits in a value holder that
 * the getter copies into the field. getNetwork answers through that configuration and
 * getDataTranslationType with a fixed constant, while EclipseLink uses
 * _persistence_get/_persistence_set for by-name field access and _persistence_new with
 * _persistence_post_clone for copies.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.OrderableEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageShowInOption;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name = "mobile_pages")
public class MobilePage extends OrderableEntity implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = -3747092625850379571L;

    /**
     * Declared not null and loaded lazily through _persistence_configuration_vh; getNetwork
     * depends on it being set.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "configuration_id", nullable = false)
    private Configuration configuration;

    @Basic
    @Lob
    @Column(name = "content", nullable = false)
    private String content;

    /**
     * Stored by constant name and declared not null.
     */
    @Basic
    @Column(name = "show_in", nullable = false)
    @Enumerated(EnumType.STRING)
    private MobilePageShowInOption showIn;

    /**
     * The column is declared one character long, so the icon is meant to be a single-character
     * string; no setter here checks that.
     */
    @Basic
    @Column(name = "icon", nullable = false, length = 1)
    private String icon;

    /**
     * Holder for the lazily loaded configuration and the value _persistence_get_configuration
     * copies into the field; transient for both JPA and XML binding.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_configuration_vh;

    public Configuration getConfiguration() {
        return _persistence_get_configuration();
    }

    public String getContent() {
        return _persistence_get_content();
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        // A fixed constant that tags every mobile page with the MOBILE_PAGES translation type.
        return DataTranslationType.MOBILE_PAGES;
    }

    public String getIcon() {
        return _persistence_get_icon();
    }

    @Override
    public Network getNetwork() {
        // Goes through the configuration accessor, so the holder is read first; a page whose
        // configuration was never set throws NullPointerException here.
        return _persistence_get_configuration().getNetwork();
    }

    public MobilePageShowInOption getShowIn() {
        return _persistence_get_showIn();
    }

    public void setConfiguration(final Configuration configuration) {
        _persistence_set_configuration(configuration);
    }

    public void setContent(final String content) {
        _persistence_set_content(content);
    }

    public void setIcon(final String icon) {
        _persistence_set_icon(icon);
    }

    public void setShowIn(final MobilePageShowInOption showIn) {
        _persistence_set_showIn(showIn);
    }

    @Override
    public Object _persistence_post_clone() {
        // The superclass resets its part first. Then the holder, if any, is replaced by a clone,
        // and tracking and identity state is cleared so the copy is not tied to its source's
        // session or key.
        super._persistence_post_clone();
        if (_persistence_configuration_vh != null) {
            _persistence_configuration_vh = (WeavedAttributeValueHolderInterface) _persistence_configuration_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        // Ignores the argument and always returns a new, empty MobilePage.
        return new MobilePage();
    }

    /**
     * By-name read of the raw fields, skipping fetch checks and the holder. It matches names with
     * ==, so only interned names such as literals match, and anything else goes to
     * OrderableEntity.
     */
    @Override
    public Object _persistence_get(final String s) {
        if (s == "configuration") {
            return configuration;
        }
        if (s == "icon") {
            return icon;
        }
        if (s == "showIn") {
            return showIn;
        }
        if (s == "content") {
            return content;
        }
        return super._persistence_get(s);
    }

    /**
     * By-name write with no fetch check, change event or holder update; a wrongly typed value
     * fails at the cast.
     */
    @Override
    public void _persistence_set(final String s, final Object o) {
        if (s == "configuration") {
            configuration = (Configuration) o;
            return;
        }
        if (s == "icon") {
            icon = (String) o;
            return;
        }
        if (s == "showIn") {
            showIn = (MobilePageShowInOption) o;
            return;
        }
        if (s == "content") {
            content = (String) o;
            return;
        }
        super._persistence_set(s, o);
    }

    /**
     * Creates the holder only if absent, seeding it with the current field and flagging it as new
     * so _persistence_get_configuration_vh resyncs it.
     */
    protected void _persistence_initialize_configuration_vh() {
        if (_persistence_configuration_vh == null) {
            _persistence_configuration_vh = new ValueHolder(configuration);
            _persistence_configuration_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * When the holder is coordinated with the property or newly created, it reads the
     * configuration and writes it back through the setter if it differs from the holder's value,
     * so tracking sees it before the holder is returned.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_configuration_vh() {
        _persistence_initialize_configuration_vh();
        if (_persistence_configuration_vh.isCoordinatedWithProperty()
                || _persistence_configuration_vh.isNewlyWeavedValueHolder()) {
            Configuration configuration = _persistence_get_configuration();
            if (configuration != _persistence_configuration_vh.getValue()) {
                _persistence_set_configuration(configuration);
            }
        }
        return _persistence_configuration_vh;
    }

    /**
     * For an instantiated holder, a differing value is applied through the setter. Otherwise the
     * field is cleared so the next read takes the value from the new holder.
     */
    public void _persistence_set_configuration_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_configuration_vh = wavhi;
        if (wavhi.isInstantiated()) {
            Configuration configuration = _persistence_get_configuration();
            Object value = wavhi.getValue();
            if (configuration != value) {
                _persistence_set_configuration((Configuration) value);
            }
        } else {
            this.configuration = null;
        }
    }

    /**
     * Each read overwrites the field with the holder's value, so the holder is the source of
     * truth.
     */
    public Configuration _persistence_get_configuration() {
        _persistence_checkFetched("configuration");
        _persistence_initialize_configuration_vh();
        configuration = (Configuration) _persistence_configuration_vh.getValue();
        return configuration;
    }

    /**
     * Example: the field is null, the holder holds C1, and C2 is set. The field is first refreshed
     * to C1, the event reports C1 to C2, and then both the field and the holder hold C2.
     */
    public void _persistence_set_configuration(final Configuration configuration) {
        _persistence_checkFetchedForSet("configuration");
        _persistence_initialize_configuration_vh();
        this.configuration = (Configuration) _persistence_configuration_vh.getValue();
        _persistence_propertyChange("configuration", this.configuration, configuration);
        this.configuration = configuration;
        _persistence_configuration_vh.setValue(configuration);
    }

    public String _persistence_get_icon() {
        _persistence_checkFetched("icon");
        return icon;
    }

    /**
     * No length check is made here; a value longer than one character is only limited by the
     * column.
     */
    public void _persistence_set_icon(final String icon) {
        _persistence_checkFetchedForSet("icon");
        _persistence_propertyChange("icon", this.icon, icon);
        this.icon = icon;
    }

    public MobilePageShowInOption _persistence_get_showIn() {
        _persistence_checkFetched("showIn");
        return showIn;
    }

    /**
     * Null is accepted here even though the column is declared not null.
     */
    public void _persistence_set_showIn(final MobilePageShowInOption showIn) {
        _persistence_checkFetchedForSet("showIn");
        _persistence_propertyChange("showIn", this.showIn, showIn);
        this.showIn = showIn;
    }

    public String _persistence_get_content() {
        _persistence_checkFetched("content");
        return content;
    }

    /**
     * The plain accessor pattern: check, report the change, then assign.
     */
    public void _persistence_set_content(final String content) {
        _persistence_checkFetchedForSet("content");
        _persistence_propertyChange("content", this.content, content);
        this.content = content;
    }

}
