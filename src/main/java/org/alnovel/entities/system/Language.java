/*
 * Maps a row of the languages table: a language created from a BuiltinLanguage template,
 * optionally scoped to a Network and nested under a parent language. Its children, translation
 * messages and data translations are inverse one-to-many sets whose rows are removed along with
 * it. Public accessors delegate to _persistence_get_ and _persistence_set_ methods, which check
 * the fetch group first and send the old and new value to the change listener before writing. The
 * parent and network references load lazily, each mirrored in a value holder that the typed
 * accessors keep in step with its field. Access by attribute name falls back to
 * ConfigurationEntity for names not mapped here.
 */
package org.alnovel.entities.system;

import java.util.Date;
import java.util.HashSet;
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.contentmanagement.DataTranslation;
import org.alnovel.entities.contentmanagement.TranslationMessage;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Entity kept in the shared cache; the listener, fetch group, session and primary key fields used
 * below are inherited, not declared here.
 */
@Entity
@Cacheable(true)
@Table(name = "languages")
public class Language extends ConfigurationEntity implements DefinesNetwork, PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
    /**
     * <p>
     * The network which this language  belongs to
     * </p>
     * 
     * @see #getNetwork()
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;

    /**
     * <p>
     * The template used to create this language
     * </p>
     * 
     * @see #getTemplate()
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "template", nullable = false, updatable = false)
    @ReadOnlyFromDTO
    private BuiltinLanguage template;

    /**
     * <p>
     * The parent
     * </p>
     * 
     * @see #getParent()
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "parent_id", updatable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private Language parent;

    /**
     * <p>
     * The lastModified
     * </p>
     * 
     * @see #getLastModified()
     */
    @Basic
    @Column(name = "last_modified")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastModified;

    /**
     * Inverse side owned by TranslationMessage.language; removing a language also removes its
     * messages. Unlike children, this starts null until it is set or loaded.
     */
    @OneToMany(mappedBy = "language", cascade = CascadeType.REMOVE)
    private Set<TranslationMessage> translationMessages;

    /**
     * @see #getChildren()
     */
    @OneToMany(mappedBy = "parent", cascade = CascadeType.REMOVE)
    private Set<Language> children = new HashSet<Language>();

    /**
     * <p>
     * The dataTranslations
     * </p>
     */
    @OneToMany(mappedBy = "language", cascade = CascadeType.REMOVE)
    private Set<DataTranslation> dataTranslations;

    /**
     * Fixed serialization id; changing it breaks deserialization of instances written with the old
     * id.
     */
    static final long serialVersionUID = 5274317898972064499L;

    /**
     * Value holder behind the lazy parent reference, excluded from mapping and XML; created on
     * first access by _persistence_initialize_parent_vh.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_parent_vh;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_network_vh;

    /**
     * <p>
     * Getter for children.
     * </p>
     */
    public Set<Language> getChildren() {
        // Returns the live set, not a copy, so changes to it change the mapped collection; on a
        // new instance it starts as an empty HashSet.
        return this._persistence_get_children();

    }

    /**
     * <p>
     * Getter for lastModified.
     * </p>
     */
    public Date getLastModified() {
        return this._persistence_get_lastModified();

    }

    /**
     * Returns the string formatted milliseconds of the last modification date
     */
    public String getLastModifiedInMillis() {
        // Null when no date is set; otherwise epoch milliseconds as decimal text, so a Date 1.5
        // seconds after the epoch gives "1500". The getter runs twice, each time with its fetch
        // check.
        return this._persistence_get_lastModified() == null ? null : String.valueOf(this._persistence_get_lastModified()
                .getTime());
    }

    /**
     * The language level. The primary level is 0, and each child higher
     */
    public int getLevel() {
        // A language with no parent is level 0; a child is 1 and a grandchild is 2.
        if (this._persistence_get_parent() == null) {
            return 0;
        }
        // Walks up the parent chain one recursive call per level, with each call resolving that
        // parent through its lazy value holder.
        return this._persistence_get_parent().getLevel() + 1;
    }

    @Override
    public Network getNetwork() {
        return this._persistence_get_network();
    }

    /**
     * <p>
     * Getter for parent.
     * </p>
     */
    public Language getParent() {
        return this._persistence_get_parent();

    }

    /**
     * <p>
     * Getter for template.
     * </p>
     */
    public BuiltinLanguage getTemplate() {
        return this._persistence_get_template();

    }

    /**
     * <p>
     * Setter for lastModified.
     * </p>
     */
    public void setLastModified(Date lastModified) {
        this._persistence_set_lastModified(lastModified);
    }

    @Override
    public void setNetwork(Network network) {
        this._persistence_set_network(network);
    }

    /**
     * <p>
     * Setter for parent.
     * </p>
     */
    public void setParent(Language parent) {
        this._persistence_set_parent(parent);
    }

    /**
     * <p>
     * Setter for template.
     * </p>
     */
    public void setTemplate(BuiltinLanguage template) {
        this._persistence_set_template(template);
    }

    /**
     * Super runs first so inherited state is reset; then each relationship holder is cloned, so
     * setting the copy's parent or network leaves the original's holders untouched.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_parent_vh != null) {
            _persistence_parent_vh = (WeavedAttributeValueHolderInterface) _persistence_parent_vh.clone();
        }
        if (_persistence_network_vh != null) {
            _persistence_network_vh = (WeavedAttributeValueHolderInterface) _persistence_network_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        // Clearing the cached primary key keeps the copy from reporting the original's id.
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject original) {
        // Always a fresh empty Language; nothing is read from original.
        return new Language();
    }

    @Override
    public Object _persistence_get(String attributeName) {
        // Matches with ==, so attributeName must be the same String instance as the literal; names
        // not mapped here go to ConfigurationEntity.
        if (attributeName == "template")
            return template;
        if (attributeName == "parent")
            return parent;
        if (attributeName == "translationMessages")
            return translationMessages;
        if (attributeName == "children")
            return children;
        if (attributeName == "lastModified")
            return lastModified;
        if (attributeName == "dataTranslations")
            return dataTranslations;
        if (attributeName == "network")
            return network;
        return super._persistence_get(attributeName);
    }

    @Override
    public void _persistence_set(String attributeName, Object value) {
        // Same identity matching as _persistence_get, with unchecked casts to each field type.
        // There is no fetch check or change event, and unknown names go to the superclass.
        if (attributeName == "template") {
            template = ((BuiltinLanguage) value);
            return;
        }
        if (attributeName == "parent") {
            parent = ((Language) value);
            return;
        }
        if (attributeName == "translationMessages") {
            translationMessages = ((Set) value);
            return;
        }
        if (attributeName == "children") {
            children = ((Set) value);
            return;
        }
        if (attributeName == "lastModified") {
            lastModified = ((Date) value);
            return;
        }
        if (attributeName == "dataTranslations") {
            dataTranslations = ((Set) value);
            return;
        }
        if (attributeName == "network") {
            network = ((Network) value);
            return;
        }
        super._persistence_set(attributeName, value);
    }

    public BuiltinLanguage _persistence_get_template() {
        this._persistence_checkFetched("template");
        return template;
    }

    public void _persistence_set_template(BuiltinLanguage template) {
        this._persistence_checkFetchedForSet("template");
        // The event is sent before assignment so it carries the old template. The column is not
        // updatable, so changing it on a stored row is not written by an update.
        this._persistence_propertyChange("template", this.template, template);
        this.template = template;
    }

    protected void _persistence_initialize_parent_vh() {
        if (_persistence_parent_vh == null) {
            // Made once, seeded with the current parent field and flagged as new so
            // _persistence_get_parent_vh syncs it with the property.
            _persistence_parent_vh = new ValueHolder(parent);
            _persistence_parent_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_parent_vh() {
        _persistence_initialize_parent_vh();
        // For a holder coordinated with the property or newly made, the getter's value is pushed
        // back through the setter when it differs from the holder's, so the returned holder
        // matches the field.
        if (_persistence_parent_vh.isCoordinatedWithProperty() || _persistence_parent_vh.isNewlyWeavedValueHolder()) {
            Language parentInValueHolder = _persistence_get_parent();
            if (parentInValueHolder != _persistence_parent_vh.getValue()) {
                _persistence_set_parent(parentInValueHolder);
            }
        }
        return _persistence_parent_vh;
    }

    public void _persistence_set_parent_vh(WeavedAttributeValueHolderInterface parent_vh) {
        _persistence_parent_vh = parent_vh;
        // An uninstantiated holder clears the field so the next read goes through the holder; an
        // instantiated one is copied in through the setter, which fires the change event.
        if (!parent_vh.isInstantiated()) {
            parent = null;
        } else {
            Language parentInValueHolder = _persistence_get_parent();
            Language parentInVH = (Language) parent_vh.getValue();
            if (parentInValueHolder != parentInVH) {
                _persistence_set_parent(parentInVH);
            }
        }
    }

    public Language _persistence_get_parent() {
        this._persistence_checkFetched("parent");
        _persistence_initialize_parent_vh();
        // The holder is the source of truth; each read overwrites the field with its value.
        parent = (Language) _persistence_parent_vh.getValue();
        return parent;
    }

    public void _persistence_set_parent(Language parent) {
        this._persistence_checkFetchedForSet("parent");
        _persistence_initialize_parent_vh();
        // Refreshing the field from the holder first makes the listener's old value the one the
        // holder yields; parent_id is not updatable, so a new parent on a stored row is not
        // written by an update.
        this.parent = (Language) _persistence_parent_vh.getValue();
        this._persistence_propertyChange("parent", this.parent, parent);
        this.parent = parent;
        _persistence_parent_vh.setValue(parent);
    }

    public Set _persistence_get_translationMessages() {
        this._persistence_checkFetched("translationMessages");
        return translationMessages;
    }

    public void _persistence_set_translationMessages(Set translationMessages) {
        this._persistence_checkFetchedForSet("translationMessages");
        // Replaces the whole set; the event compares old and new sets by reference only.
        this._persistence_propertyChange("translationMessages", this.translationMessages, translationMessages);
        this.translationMessages = translationMessages;
    }

    public Set _persistence_get_children() {
        this._persistence_checkFetched("children");
        return children;
    }

    public void _persistence_set_children(Set children) {
        this._persistence_checkFetchedForSet("children");
        // Swapping in a different set fires an event even if both hold the same languages;
        // changing the current set's contents fires none.
        this._persistence_propertyChange("children", this.children, children);
        this.children = children;
    }

    public Date _persistence_get_lastModified() {
        this._persistence_checkFetched("lastModified");
        return lastModified;
    }

    public void _persistence_set_lastModified(Date lastModified) {
        this._persistence_checkFetchedForSet("lastModified");
        // Event before assignment so the listener gets the previous timestamp.
        this._persistence_propertyChange("lastModified", this.lastModified, lastModified);
        this.lastModified = lastModified;
    }

    public Set _persistence_get_dataTranslations() {
        this._persistence_checkFetched("dataTranslations");
        return dataTranslations;
    }

    public void _persistence_set_dataTranslations(Set dataTranslations) {
        this._persistence_checkFetchedForSet("dataTranslations");
        this._persistence_propertyChange("dataTranslations", this.dataTranslations, dataTranslations);
        this.dataTranslations = dataTranslations;
    }

    /**
     * Network holder follows the same pattern as the parent holder: made once from the current
     * field and flagged new for the first sync.
     */
    protected void _persistence_initialize_network_vh() {
        if (_persistence_network_vh == null) {
            _persistence_network_vh = new ValueHolder(network);
            _persistence_network_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_network_vh() {
        _persistence_initialize_network_vh();
        // Same sync as _persistence_get_parent_vh: the property's value is pushed back into the
        // holder when the two differ.
        if (_persistence_network_vh.isCoordinatedWithProperty() || _persistence_network_vh.isNewlyWeavedValueHolder()) {
            Network networkInValueHolder = _persistence_get_network();
            if (networkInValueHolder != _persistence_network_vh.getValue()) {
                _persistence_set_network(networkInValueHolder);
            }
        }
        return _persistence_network_vh;
    }

    public void _persistence_set_network_vh(WeavedAttributeValueHolderInterface network_vh) {
        _persistence_network_vh = network_vh;
        // Same rules as _persistence_set_parent_vh: an uninstantiated holder clears the field, and
        // an instantiated value is copied in through the setter.
        if (!network_vh.isInstantiated()) {
            network = null;
        } else {
            Network networkInValueHolder = _persistence_get_network();
            Network networkInVH = (Network) network_vh.getValue();
            if (networkInValueHolder != networkInVH) {
                _persistence_set_network(networkInVH);
            }
        }
    }

    public Network _persistence_get_network() {
        this._persistence_checkFetched("network");
        _persistence_initialize_network_vh();
        // Every read overwrites the network field with the holder's value.
        network = (Network) _persistence_network_vh.getValue();
        return network;
    }

    public void _persistence_set_network(Network network) {
        this._persistence_checkFetchedForSet("network");
        _persistence_initialize_network_vh();
        // Old value for the event comes from the holder; the holder is updated last so field and
        // holder end equal.
        this.network = (Network) _persistence_network_vh.getValue();
        this._persistence_propertyChange("network", this.network, network);
        this.network = network;
        _persistence_network_vh.setValue(network);
    }
}
