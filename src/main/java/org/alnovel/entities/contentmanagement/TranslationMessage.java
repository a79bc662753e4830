/*
 * Persists one translated message for one language as a row of translation_messages, holding its
 * key, its current value, the source value it was based on and a stored invalid flag. Public
 * getters and setters route every access through the _persistence_ accessors, which run the
 * fetch-group check and report the change before they touch a field. The language relation is
 * lazy: its field is kept in step with a value holder, and every read goes through that holder,
 * while languageId mirrors the same language_id column for reading only.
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
 * Represents a translation message for a specific language.
 */
@Entity
@Table(name = "translation_messages")
public class TranslationMessage extends BaseEntity implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Owning relation. updatable=false keeps the language_id written at insert out of later UPDATE
     * statements, and lazy loading goes through _persistence_language_vh rather than through this
     * field directly.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(updatable = false, name = "language_id")
    @OwnerEntity
    @ReadOnlyFromDTO(onInsert = false)
    private Language language;

    /**
     * Read-only mirror of the language_id join column, so the id can be read without loading the
     * Language; the column is written only through the language relation, and no public getter
     * exposes this field.
     */
    @Basic
    @Column(name = "language_id", insertable = false, updatable = false)
    private Long languageId;

    /**
     * Stored flag. Nothing in this class derives it from value and sourceValue, so it changes only
     * through setInvalid or _persistence_set.
     */
    @Basic
    @Column(name = "invalid", nullable = false)
    private boolean invalid;

    /**
     * Required key, fixed once the row is inserted (updatable=false).
     */
    @Basic
    @Column(name = "msg_key", nullable = false, updatable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private String key;

    @Basic
    @Column(name = "value", nullable = false)
    @Lob
    private String value;

    @Basic
    @Column(name = "source_value", nullable = false)
    @Lob
    private String sourceValue;

    static final long serialVersionUID = 4414870154266379273L;

    /**
     * Holder that lazily supplies the language. It stays null until first needed and is then built
     * from the current field by _persistence_initialize_language_vh; the Transient and
     * XmlTransient annotations keep it out of the table and out of XML output.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_language_vh;

    /**
     * Returns the message key, relative to the file it loads. For instance, for
     * the key <code>mail.Payment</code> within a file called
     * <code>subjects</code> (that is, subjects_<i>lang</i>.properties
     * <code>)</code>, the full key is <code>subjects.mail.Payment</code>
     */
    public String getKey() {
        return _persistence_get_key();
    }

    /**
     * @return the language of this value
     */
    public Language getLanguage() {
        return _persistence_get_language();
    }

    /**
     * @return the network to which the {@link #getLanguage()} belongs
     */
    @Override
    public Network getNetwork() {
        // Loads the language if it is not loaded yet; throws NullPointerException when no language
        // is set.
        return _persistence_get_language().getNetwork();
    }

    /**
     * @return the source value. This is the value that was set in default properties,
     * at the moment this value was retrieved from the DB. Note the actual value
     * (returned from {@link #getValue()}) might differ.
     */
    public String getSourceValue() {
        return _persistence_get_sourceValue();
    }

    /**
     * @return the current value. If this value has something different than
     *         {@link #getSourceValue()}, means it has been changed so
     *         {@link #isInvalid()} returns <code>true</code>.
     */
    public String getValue() {
        return _persistence_get_value();
    }

    /**
     * @return whether the {@link #getValue()} is different than
     *         {@link #getSourceValue()}
     */
    public boolean isInvalid() {
        // Returns the stored flag as it is; it is not recomputed here from getValue and
        // getSourceValue.
        return _persistence_get_invalid();
    }

    public void setInvalid(final boolean invalid) {
        _persistence_set_invalid(invalid);
    }

    public void setKey(final String key) {
        _persistence_set_key(key);
    }

    public void setLanguage(final Language language) {
        _persistence_set_language(language);
    }

    public void setSourceValue(final String sourceValue) {
        _persistence_set_sourceValue(sourceValue);
    }

    public void setValue(final String value) {
        _persistence_set_value(value);
    }

    // EclipseLink weaving support: lazy value holders, fetch groups and change tracking

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // Cloned so that the copy and the original do not share lazy-loading state for the
        // language.
        if (_persistence_language_vh != null) {
            _persistence_language_vh = (WeavedAttributeValueHolderInterface) _persistence_language_vh.clone();
        }
        // Clears the listener, fetch group, session and cached primary key so the copy starts
        // untracked.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        // Factory for fresh instances; the argument is ignored.
        return new TranslationMessage();
    }

    @Override
    public Object _persistence_get(final String attribute) {
        // Attribute names are compared by reference, so only the interned literal names match. Any
        // other name, or an equal but separate String, falls through to the superclass.
        if (attribute == "languageId") {
            return languageId;
        }
        if (attribute == "invalid") {
            return invalid;
        }
        if (attribute == "language") {
            return language;
        }
        if (attribute == "sourceValue") {
            return sourceValue;
        }
        if (attribute == "value") {
            return value;
        }
        if (attribute == "key") {
            return key;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object newValue) {
        if (attribute == "languageId") {
            languageId = (Long) newValue;
            return;
        }
        if (attribute == "invalid") {
            // Unboxes the Boolean, so a null newValue throws NullPointerException for this
            // primitive field.
            invalid = (Boolean) newValue;
            return;
        }
        if (attribute == "language") {
            language = (Language) newValue;
            return;
        }
        if (attribute == "sourceValue") {
            sourceValue = (String) newValue;
            return;
        }
        if (attribute == "value") {
            value = (String) newValue;
            return;
        }
        if (attribute == "key") {
            key = (String) newValue;
            return;
        }
        super._persistence_set(attribute, newValue);
    }

    public Long _persistence_get_languageId() {
        _persistence_checkFetched("languageId");
        return languageId;
    }

    public void _persistence_set_languageId(final Long languageId) {
        _persistence_checkFetchedForSet("languageId");
        // The old value is reported before the field is overwritten, so the change record sees
        // both the old and the new value.
        _persistence_propertyChange("languageId", this.languageId, languageId);
        this.languageId = languageId;
    }

    public boolean _persistence_get_invalid() {
        _persistence_checkFetched("invalid");
        return invalid;
    }

    public void _persistence_set_invalid(final boolean invalid) {
        _persistence_checkFetchedForSet("invalid");
        _persistence_propertyChange("invalid", new Boolean(this.invalid), new Boolean(invalid));
        this.invalid = invalid;
    }

    protected void _persistence_initialize_language_vh() {
        // Built once, wrapping whatever the field holds (possibly null), and marked newly woven so
        // _persistence_get_language_vh resynchronises it on first use.
        if (_persistence_language_vh == null) {
            _persistence_language_vh = new ValueHolder(language);
            _persistence_language_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_language_vh() {
        _persistence_initialize_language_vh();
        // For a holder tied to the property or just created, reads through the getter and writes
        // the result back through the setter if the holder's value differs, so the field and the
        // holder agree before the holder is handed out.
        if (_persistence_language_vh.isCoordinatedWithProperty() || _persistence_language_vh.isNewlyWeavedValueHolder()) {
            Language language = _persistence_get_language();
            if (language != _persistence_language_vh.getValue()) {
                _persistence_set_language(language);
            }
        }
        return _persistence_language_vh;
    }

    public void _persistence_set_language_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_language_vh = valueHolder;
        // An instantiated holder's value is copied into the field through the setter, which
        // records the change. An uninstantiated holder leaves the field null, so the next getter
        // loads the value from the holder.
        if (valueHolder.isInstantiated()) {
            Language language = _persistence_get_language();
            Object value = valueHolder.getValue();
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
        // The holder is the source of truth: every read overwrites the field with the holder's
        // value, loading it first if it is lazy.
        language = (Language) _persistence_language_vh.getValue();
        return language;
    }

    public void _persistence_set_language(final Language language) {
        _persistence_checkFetchedForSet("language");
        _persistence_initialize_language_vh();
        // The field is refreshed from the holder first so the change event reports the real old
        // language rather than a never-loaded null. For example, replacing an unloaded L1 with L2
        // is reported as L1 to L2, and then the field and the holder both receive L2.
        this.language = (Language) _persistence_language_vh.getValue();
        _persistence_propertyChange("language", this.language, language);
        this.language = language;
        _persistence_language_vh.setValue(language);
    }

    public String _persistence_get_sourceValue() {
        _persistence_checkFetched("sourceValue");
        return sourceValue;
    }

    public void _persistence_set_sourceValue(final String sourceValue) {
        _persistence_checkFetchedForSet("sourceValue");
        _persistence_propertyChange("sourceValue", this.sourceValue, sourceValue);
        this.sourceValue = sourceValue;
    }

    public String _persistence_get_value() {
        _persistence_checkFetched("value");
        return value;
    }

    public void _persistence_set_value(final String value) {
        _persistence_checkFetchedForSet("value");
        _persistence_propertyChange("value", this.value, value);
        this.value = value;
    }

    public String _persistence_get_key() {
        _persistence_checkFetched("key");
        return key;
    }

    public void _persistence_set_key(final String key) {
        _persistence_checkFetchedForSet("key");
        _persistence_propertyChange("key", this.key, key);
        this.key = key;
    }
}
