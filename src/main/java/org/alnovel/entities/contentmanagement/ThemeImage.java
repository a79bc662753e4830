/*
 * Maps an image that belongs to a Theme, kept in the Image hierarchy under discriminator
 * THEME_IMAGE, with a ThemeImageType stored by enum name. getItem combines that type with the
 * image name from Image to look up a ThemeImageEnum, and getNetwork is read from the owning theme.
 * Accessors go through _persistence_ methods that check the fetch group and report changes. The
 * lazy theme association is kept aligned with its ValueHolder on every read and write.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.themes.ThemeImageEnum;
import org.alnovel.model.contentmanagement.themes.ThemeImageType;
import org.alnovel.model.system.images.ImageNature;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Represents an image for a given theme
 */
@Entity
@DiscriminatorValue(value = "THEME_IMAGE")
public class ThemeImage extends Image implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups,
        PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * The owner theme
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "theme_id", updatable = false)
    private Theme theme;

    /**
     * The name-aware image type
     */
    @Basic
    @Column(name = "type", updatable = false)
    @Enumerated(EnumType.STRING)
    private ThemeImageType type;

    static final long serialVersionUID = 6052448437265586721L;

    /**
     * This holder does the lazy loading of theme and is excluded from persistence and XML binding.
     * It is created on demand by _persistence_initialize_theme_vh.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_theme_vh;

    /**
     * Resolves the enum item matching this image's name, or null when it cannot be resolved
     */
    public ThemeImageEnum getItem() {
        // A null type ends in the catch block, as does any exception thrown by getEnumItem, so
        // callers always get either an item or null.
        try {
            return _persistence_get_type().getEnumItem(getName());
        } catch (final Exception e) {
            return null;
        }
    }

    @Override
    public ImageNature getNature() {
        // The nature is fixed to THEME for every instance.
        return ImageNature.THEME;
    }

    @Override
    public Network getNetwork() {
        // A theme must be set: with none, the chained call throws NullPointerException. The call
        // may also load the lazy theme.
        return _persistence_get_theme().getNetwork();
    }

    public Theme getTheme() {
        return _persistence_get_theme();
    }

    public ThemeImageType getType() {
        return _persistence_get_type();
    }

    public void setTheme(final Theme theme) {
        _persistence_set_theme(theme);
    }

    public void setType(final ThemeImageType type) {
        _persistence_set_type(type);
    }

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // The theme holder is cloned so the copy does not share lazy state with the source. The
        // tracking fields are then cleared, so the clone starts detached from listener, fetch
        // group, session and primary key.
        if (_persistence_theme_vh != null) {
            _persistence_theme_vh = (WeavedAttributeValueHolderInterface) _persistence_theme_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new ThemeImage();
    }

    @Override
    public Object _persistence_get(String s) {
        // Reads theme and type directly without fetch checks. Any other name is resolved by Image.
        if (s == "theme") {
            return theme;
        }
        if (s == "type") {
            return type;
        }
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(String s, Object o) {
        if (s == "theme") {
            theme = (Theme) o;
            return;
        }
        if (s == "type") {
            type = (ThemeImageType) o;
            return;
        }
        super._persistence_set(s, o);
    }

    protected void _persistence_initialize_theme_vh() {
        if (_persistence_theme_vh == null) {
            // Wraps the current theme field so a newly constructed image has a holder. The
            // newly-created flag makes the first _persistence_get_theme_vh call synchronise it.
            _persistence_theme_vh = new ValueHolder(theme);
            _persistence_theme_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_theme_vh() {
        _persistence_initialize_theme_vh();
        // The getter loads the theme. If the field and holder then differ, the setter realigns
        // them and fires a change event.
        if (_persistence_theme_vh.isCoordinatedWithProperty() || _persistence_theme_vh.isNewlyWeavedValueHolder()) {
            Theme theme = _persistence_get_theme();
            if (theme != _persistence_theme_vh.getValue()) {
                _persistence_set_theme(theme);
            }
        }
        return _persistence_theme_vh;
    }

    public void _persistence_set_theme_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_theme_vh = wavhi;
        // A loaded holder's theme is copied in through the setter. Otherwise the field is cleared,
        // so the next getter loads through the holder.
        if (wavhi.isInstantiated()) {
            Theme theme = _persistence_get_theme();
            Object value = wavhi.getValue();
            if (theme != value) {
                _persistence_set_theme((Theme) value);
            }
        } else {
            this.theme = null;
        }
    }

    public Theme _persistence_get_theme() {
        _persistence_checkFetched("theme");
        _persistence_initialize_theme_vh();
        theme = (Theme) _persistence_theme_vh.getValue();
        return theme;
    }

    public void _persistence_set_theme(Theme theme) {
        _persistence_checkFetchedForSet("theme");
        _persistence_initialize_theme_vh();
        // The old theme is loaded from the holder before the change event, so the event carries
        // the real previous theme.
        this.theme = (Theme) _persistence_theme_vh.getValue();
        _persistence_propertyChange("theme", this.theme, theme);
        this.theme = theme;
        _persistence_theme_vh.setValue(theme);
    }

    public ThemeImageType _persistence_get_type() {
        _persistence_checkFetched("type");
        return type;
    }

    public void _persistence_set_type(ThemeImageType type) {
        _persistence_checkFetchedForSet("type");
        // The type column is left out of UPDATE statements, so after insert this change is only
        // recorded in memory and by the change event.
        _persistence_propertyChange("type", this.type, type);
        this.type = type;
    }

}
