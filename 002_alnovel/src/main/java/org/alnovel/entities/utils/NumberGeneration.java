/*
 * Embeddable settings that turn an entity id into a formatted number built as prefix, zero-padded
 * id and suffix. The padding length also acts as the on/off switch: generate returns null unless
 * it is zero or more and the id is present. The prefix and suffix each pass through
 * MessageProcessingHelper.processDate with a reference date, and the joined text goes through
 * StringHelper.trimToNull. As in other persistence-aware embeddables, every public accessor goes
 * through fetch-group checks and change notification, and EclipseLink manages the transient
 * session, listener, fetch group and link state through the implemented interfaces.
 */
package org.alnovel.entities.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.server.utils.MessageProcessingHelper;
import org.alnovel.utils.StringHelper;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

@SuppressWarnings({ "serial", "unchecked", "rawtypes" })
@Embeddable
public class NumberGeneration implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker,
        PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    // Text placed before the id, after date processing.
    @Basic
    @Column(name = "number_generation_prefix")
    private String prefix;

    // Null or negative turns generation off, zero uses the id as is, and a positive value is the
    // minimum width reached by left-padding with zeros.
    @Basic
    @Column(name = "number_generation_pad")
    private Integer padLength;

    // Text placed after the id, after the same date processing as the prefix.
    @Basic
    @Column(name = "number_generation_suffix")
    private String suffix;

    static final long serialVersionUID = -712477786002001958L;
    protected transient PropertyChangeListener _persistence_listener;
    // A null fetch group means all three attributes count as loaded; the JPA and XML transient
    // marks keep it out of the table and out of marshalled output.
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    protected transient List _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    public NumberGeneration() {
    }

    // Uses the setters rather than direct assignment; on a new object no listener or fetch group
    // is set yet, so each call only stores its value.
    public NumberGeneration(final String prefix, final Integer padLength, final String suffix) {
        this.setPrefix(prefix);
        this.setPadLength(padLength);
        this.setSuffix(suffix);
    }

    /**
     * Generates the number based on the entity id and the current date
     */
    public String generate(final Long entityId) {
        // The current time when this call runs is the reference date for the prefix and suffix.
        return this.generate(entityId, new Date());
    }

    /**
     * Generates the number based on the entity id/date
     */
    public String generate(final Long entityId, final Date date) {
        // An unset or negative pad length, or a missing id, yields null instead of a number.
        if (!this.isUsed() || entityId == null) {
            return null;
        }
        final String processedPrefix = MessageProcessingHelper.processDate(this._persistence_get_prefix(), date);
        // With id 42, pad 5 gives 00042 and pad 0 gives 42; leftPad never truncates, so id 123456
        // with pad 5 stays 123456.
        final String processedId = this._persistence_get_padLength().intValue() == 0 ? entityId.toString() : StringUtils.leftPad(entityId.toString(), this._persistence_get_padLength().intValue(), '0');
        final String processedSuffix = MessageProcessingHelper.processDate(this._persistence_get_suffix(), date);
        // With prefix INV-, id 42, pad 5 and an empty suffix, the concatenation is INV-00042
        // before date processing and trimming are applied.
        return StringHelper.trimToNull(processedPrefix + processedId + processedSuffix);
    }

    public Integer getPadLength() {
        return this._persistence_get_padLength();
    }

    /**
     * Gets the number generation pattern
     */
    public String getPattern() {
        // The pattern text comes from StringHelper, built from the same three attributes that
        // generate uses.
        return StringHelper.getNumberGenerationPattern(this._persistence_get_prefix(), this._persistence_get_padLength(), this._persistence_get_suffix());
    }

    public String getPrefix() {
        return this._persistence_get_prefix();
    }

    public String getSuffix() {
        return this._persistence_get_suffix();
    }

    /**
     * Indicates whether the entity number generation should be used or not
     */
    public boolean isUsed() {
        // Zero counts as used; only null or a negative value disables generation.
        return this._persistence_get_padLength() != null && this._persistence_get_padLength().intValue() >= 0;
    }

    public void setPadLength(final Integer padLength) {
        // Routed through the persistence setter so fetch checks and change events apply.
        this._persistence_set_padLength(padLength);
    }

    public void setPrefix(final String prefix) {
        this._persistence_set_prefix(prefix);
    }

    public void setSuffix(final String suffix) {
        this._persistence_set_suffix(suffix);
    }

    public Object _persistence_post_clone() {
        // Runs on the shallow copy and clears the listener, fetch group and session so the copy
        // does not report to or load through the original's; the relationship and link fields stay
        // shared.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        return this;
    }

    public Object _persistence_shallow_clone() {
        try {
            // Object.clone copies prefix, suffix and pad length by reference into the new
            // instance.
            return super.clone();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public Object _persistence_new(PersistenceObject object) {
        // Returns an empty instance; the matching constructor ignores its argument.
        return new NumberGeneration(object);
    }

    public NumberGeneration(PersistenceObject object) {
    }

    public Object _persistence_get(String attribute) {
        // Names are matched by reference against the literals prefix, suffix and padLength; the
        // raw field is returned without a fetch check, and an unknown name gives null.
        if (attribute == "prefix") {
            return prefix;
        }
        if (attribute == "suffix") {
            return suffix;
        }
        if (attribute == "padLength") {
            return padLength;
        }
        return null;
    }

    public void _persistence_set(String attribute, Object value) {
        // Raw write with no fetch check and no change event; an unknown name is ignored, and a
        // value of the wrong type throws ClassCastException.
        if (attribute == "prefix") {
            prefix = (String) value;
            return;
        }
        if (attribute == "suffix") {
            suffix = (String) value;
            return;
        }
        if (attribute == "padLength") {
            padLength = (Integer) value;
            return;
        }
    }

    public String _persistence_get_prefix() {
        // Loads the attribute first if the fetch group excludes it.
        _persistence_checkFetched("prefix");
        return prefix;
    }

    public void _persistence_set_prefix(String prefix) {
        _persistence_checkFetchedForSet("prefix");
        // Reports the change before assignment so the listener still sees the old value in the
        // field.
        _persistence_propertyChange("prefix", this.prefix, prefix);
        this.prefix = prefix;
    }

    public String _persistence_get_suffix() {
        _persistence_checkFetched("suffix");
        return suffix;
    }

    public void _persistence_set_suffix(String suffix) {
        _persistence_checkFetchedForSet("suffix");
        _persistence_propertyChange("suffix", this.suffix, suffix);
        this.suffix = suffix;
    }

    public Integer _persistence_get_padLength() {
        _persistence_checkFetched("padLength");
        return padLength;
    }

    public void _persistence_set_padLength(Integer padLength) {
        _persistence_checkFetchedForSet("padLength");
        // Compares Integer references, so boxing 5 over a stored 5 usually reuses the cached
        // instance and fires no event, while distinct instances holding equal values do fire one.
        _persistence_propertyChange("padLength", this.padLength, padLength);
        this.padLength = padLength;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        // Does nothing until a listener is registered; strings and integers are compared by
        // reference, not by value.
        if (_persistence_listener != null && oldValue != newValue) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }

    public Session _persistence_getSession() {
        return _persistence_session;
    }

    public void _persistence_setSession(Session session) {
        _persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup group) {
        _persistence_fetchGroup = group;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        _persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    public void _persistence_resetFetchGroup() {
    }

    public boolean _persistence_isAttributeFetched(String attribute) {
        // Either no fetch group is set or the group lists the attribute.
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            // Hands the unloaded attribute to EclipseLink for loading before it is read.
            EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, attribute);
        }
    }

    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            // Same check for writes, using EclipseLink's write-side handling of an unloaded
            // attribute.
            EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, attribute);
        }
    }

    public List _persistence_getRelationships() {
        // Relationship info and the two link fields below are only stored and returned here; the
        // persistence layer fills and reads them.
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List list) {
        _persistence_relationshipInfo = list;
    }

    public Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(Link link) {
        _persistence_href = link;
    }

    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        _persistence_links = links;
    }

    /**
     * Rethrows any throwable without declaring it
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Because the cast to T is erased, the original Throwable, checked or not, propagates
        // unchanged; the RuntimeException return type lets callers write throw rethrow$(...) so
        // the catch block ends in a throw.
        throw (T) thrown;
    }

}
