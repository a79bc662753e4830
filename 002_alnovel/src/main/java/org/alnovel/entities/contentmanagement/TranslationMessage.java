/*
 * Maps a row of translation_messages to a JPA entity that holds a message key, its large text
 * value and a lazily loaded owning Language, and takes its Network from that language. Each public
 * accessor delegates to a matching _persistence_ method, which checks the attribute against the
 * active fetch group and reports the old and new value to change tracking before it writes the
 * field. The language association goes through a ValueHolder that is synchronised with the
 * language field on every read and write, so callers should use the accessors rather than the raw
 * field. The name-keyed _persistence_get and _persistence_set reach the same three fields without
 * fetch checks or change events.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.Network;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Represent a text or a HTML snippet the can be overriden or translated over a message key
 */
@Entity
@Table(name = "translation_messages")
public class TranslationMessage extends BaseEntity implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Lazy many-to-one whose join column is left out of SQL UPDATE statements, so after insert an
     * in-memory change of language is not written back.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @OwnerEntity
    @ReadOnlyFromDTO(onInsert = false)
    @JoinColumn(name = "language_id", updatable = false)
    private Language language;

    /**
     * The key column rejects null and is also left out of UPDATE statements, so a changed key is
     * not written back after insert.
     */
    @Basic
    @Column(name = "msg_key", updatable = false, nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private String key;

    @Basic
    @Lob
    @Column(name = "value", nullable = false)
    private String value;

    static final long serialVersionUID = 8098260644324723976L;

    /**
     * This holder does the lazy loading of language. It is excluded from persistence and XML
     * binding and is created on first need by _persistence_initialize_language_vh.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_language_vh;

    public String getKey() {
        return _persistence_get_key();
    }

    public Language getLanguage() {
        return _persistence_get_language();
    }

    @Override
    public Network getNetwork() {
        // A language must be set: with none, the chained call throws NullPointerException. Reading
        // it may also load the lazy association.
        return _persistence_get_language().getNetwork();
    }

    public String getValue() {
        return _persistence_get_value();
    }

    public void setKey(final String key) {
        _persistence_set_key(key);
    }

    public void setLanguage(final Language language) {
        _persistence_set_language(language);
    }

    public void setValue(final String value) {
        _persistence_set_value(value);
    }

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // The holder is cloned so the copy does not share lazy-load state with the source. The
        // tracking fields are then cleared, so the clone starts with no listener, fetch group,
        // session or primary key.
        if (_persistence_language_vh != null) {
            _persistence_language_vh = (WeavedAttributeValueHolderInterface) _persistence_language_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new TranslationMessage();
    }

    @Override
    public Object _persistence_get(String s) {
        // Attribute names not matched here pass to BaseEntity. These reads skip fetch-group checks
        // and holder loading.
        if (s == "language") {
            return language;
        }
        if (s == "value") {
            return value;
        }
        if (s == "key") {
            return key;
        }
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(String s, Object o) {
        if (s == "language") {
            language = (Language) o;
            return;
        }
        if (s == "value") {
            value = (String) o;
            return;
        }
        if (s == "key") {
            key = (String) o;
            return;
        }
        super._persistence_set(s, o);
    }

    protected void _persistence_initialize_language_vh() {
        // Wraps the current field value so an entity built with new still gets a holder. The
        // newly-created flag makes _persistence_get_language_vh resynchronise it on first access.
        if (_persistence_language_vh == null) {
            _persistence_language_vh = new ValueHolder(language);
            _persistence_language_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_language_vh() {
        _persistence_initialize_language_vh();
        // When the holder mirrors the field, the getter loads the value. If the field and holder
        // then differ, the setter realigns them and fires a change event.
        if (_persistence_language_vh.isCoordinatedWithProperty() || _persistence_language_vh.isNewlyWeavedValueHolder()) {
            Language language = _persistence_get_language();
            if (language != _persistence_language_vh.getValue()) {
                _persistence_set_language(language);
            }
        }
        return _persistence_language_vh;
    }

    public void _persistence_set_language_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_language_vh = wavhi;
        // If the holder is already loaded, its value is copied in through the setter. If it is not
        // loaded, the field is left null, so the next getter call loads through the holder.
        if (wavhi.isInstantiated()) {
            Language language = _persistence_get_language();
            Object value = wavhi.getValue();
            if (language != value) {
                _persistence_set_language((Language) value);
            }
        } else {
            this.language = null;
        }
    }

    public Language _persistence_get_language() {
        _persistence_checkFetched("language");
        _persistence_initialize_language_vh();
        language = (Language) _persistence_language_vh.getValue();
        return language;
    }

    public void _persistence_set_language(Language language) {
        _persistence_checkFetchedForSet("language");
        _persistence_initialize_language_vh();
        // The old value is read from the holder first, which may force a load, so the change event
        // reports the real previous language rather than a stale or null field.
        this.language = (Language) _persistence_language_vh.getValue();
        _persistence_propertyChange("language", this.language, language);
        this.language = language;
        _persistence_language_vh.setValue(language);
    }

    public String _persistence_get_value() {
        _persistence_checkFetched("value");
        return value;
    }

    public void _persistence_set_value(String value) {
        _persistence_checkFetchedForSet("value");
        // The event fires before the field is overwritten, so the listener gets both the old and
        // the new value.
        _persistence_propertyChange("value", this.value, value);
        this.value = value;
    }

    public String _persistence_get_key() {
        _persistence_checkFetched("key");
        return key;
    }

    public void _persistence_set_key(String key) {
        _persistence_checkFetchedForSet("key");
        _persistence_propertyChange("key", this.key, key);
        this.key = key;
    }

}
