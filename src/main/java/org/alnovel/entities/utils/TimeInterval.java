/*
 * Holds a time length as an integer amount of a TimeField unit, embedded in other entities as the
 * time_amount and field columns. equals and hashCode compare amount and field as stored, while
 * compareTo orders by the length in milliseconds given by getMilliseconds. freeze makes the public
 * setters throw, and the shared constants are frozen this way. The same fetch-group and
 * change-listener accessors as the entity classes sit between the public getters and setters and
 * the fields.
 */
package org.alnovel.entities.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.model.utils.ITimeInterval;
import org.alnovel.model.utils.TimeField;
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

@SuppressWarnings("serial")
@Embeddable
public class TimeInterval implements ITimeInterval, Comparable<TimeInterval>, Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    /**
     * These constants are frozen, so setAmount or setField on them throws IllegalStateException;
     * only those two public setters check the flag.
     */
    public static final TimeInterval ONE_YEAR = new TimeInterval(1, TimeField.YEARS).freeze();
    public static final TimeInterval ONE_MONTH = new TimeInterval(1, TimeField.MONTHS).freeze();
    public static final TimeInterval ONE_WEEK = new TimeInterval(1, TimeField.WEEKS).freeze();
    public static final TimeInterval ONE_DAY = new TimeInterval(1, TimeField.DAYS).freeze();
    public static final TimeInterval HALF_DAY = new TimeInterval(12, TimeField.HOURS).freeze();
    public static final TimeInterval QUARTER_DAY = new TimeInterval(6, TimeField.HOURS).freeze();
    public static final TimeInterval ONE_HOUR = new TimeInterval(1, TimeField.HOURS).freeze();
    public static final TimeInterval ONE_MINUTE = new TimeInterval(1, TimeField.MINUTES).freeze();

    @Basic
    @Column(name = "time_amount")
    private Integer amount;
    @Enumerated(EnumType.STRING)
    @Basic
    @Column(name = "field")
    private TimeField field;
    /**
     * Not persisted, but Object.clone copies it, so a clone of a frozen constant such as ONE_DAY
     * is frozen as well.
     */
    @Transient
    private boolean frozen;
    static final long serialVersionUID = 4356292334868382512L;

    public TimeInterval() {
        super();
    }

    public TimeInterval(final Integer amount, final TimeField field) {
        this.amount = amount;
        // A null field becomes DAYS, but a null amount is kept, so new TimeInterval(null, null) is
        // invalid yet has a field.
        this.field = field == null ? TimeField.DAYS : field;
    }

    @Override
    public TimeInterval clone() {
        try {
            // After Object.clone copies every field, _persistence_post_clone drops the listener,
            // fetch group and session from the copy.
            return (TimeInterval) ((TimeInterval) super.clone())._persistence_post_clone();
        } catch (final CloneNotSupportedException e) {
            // Will not happen
            return null;
        }
    }

    /**
     * Orders by duration, with an invalid interval before any valid one
     */
    @Override
    public int compareTo(final TimeInterval other) {
        // Any invalid interval, or a null other, counts as -1. For example ONE_HOUR against a null
        // amount compares 3,600,000 with -1 and returns a positive value, and two invalid
        // intervals compare as equal.
        final long millis = isValid() ? getMilliseconds() : -1;
        final long otherMillis = other != null && other.isValid() ? other.getMilliseconds() : -1;
        return Long.compare(millis, otherMillis);
    }

    @Override
    public boolean equals(final Object obj) {
        // Compares amount and field through the getters, so the fetch checks apply. 24 HOURS is
        // not equal to 1 DAYS even though compareTo returns 0 for them.
        if (!(obj instanceof TimeInterval)) {
            return false;
        }
        final TimeInterval that = (TimeInterval) obj;
        if (this.getAmount() != null) {
            if (!this.getAmount().equals(that.getAmount())) {
                return false;
            }
        } else if (that.getAmount() != null) {
            return false;
        }
        if (this.getField() != null) {
            if (!this.getField().equals(that.getField())) {
                return false;
            }
        } else if (that.getField() != null) {
            return false;
        }
        return true;
    }

    /**
     * Marks this instance in place and returns it for chaining; no method clears the flag again.
     */
    public TimeInterval freeze() {
        frozen = true;
        return this;
    }

    public Integer getAmount() {
        return this._persistence_get_amount();
    }

    public TimeField getField() {
        return this._persistence_get_field();
    }

    /**
     * Returns the duration in milliseconds. Months and years have their average duration.
     */
    public long getMilliseconds() {
        // The Integer amount is unboxed and multiplied as a long. For a unit lasting 3,600,000 ms,
        // an amount of 6 gives 21,600,000. A null field or amount throws NullPointerException,
        // which is why compareTo checks isValid first.
        return getField().getChronoUnit().getDuration().toMillis() * getAmount();
    }

    @Override
    public int hashCode() {
        // A null amount or field counts as -1. For example, amount 2 with a field of ordinal 3
        // gives 2 * 100 + 3 = 203. Equal intervals read the same two values, so they hash alike.
        return ((this.getAmount() == null ? -1
                : this.getAmount()) * 100) + (this.getField() == null ? -1
                        : this.getField().ordinal());
    }

    /**
     * Returns whether both the amount and the field are set, and the amount is not negative
     */
    public boolean isValid() {
        // Zero is valid; for example 0 MINUTES passes and has a length of 0 ms.
        return getAmount() != null && getAmount() >= 0 && getField() != null;
    }

    public void setAmount(final Integer amount) {
        if (frozen) {
            throw new IllegalStateException("Frozen object");
        }
        this._persistence_set_amount(amount);
    }

    public void setField(final TimeField field) {
        if (frozen) {
            throw new IllegalStateException("Frozen object");
        }
        this._persistence_set_field(field);
    }

    @Override
    public String toString() {
        return this.getAmount() + " " + this.getField();
    }

    /**
     * Unlike the entity version, there is no cached id to reset here.
     */
    public Object _persistence_post_clone() {
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        return this;
    }

    @Override
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object _persistence_new(final PersistenceObject original) {
        // Ignores the original and returns a blank interval; the frozen flag is false, and no DAYS
        // default is set because this path uses the no-argument constructor.
        return new TimeInterval();
    }

    @Override
    public Object _persistence_get(final String attribute) {
        // Reads the raw field, with no fetch check, and returns null for any other name.
        if (attribute == "amount") {
            return this.amount;
        }
        if (attribute == "field") {
            return this.field;
        }
        return null;
    }

    @Override
    public void _persistence_set(final String attribute, final Object value) {
        // Writes the raw field, skipping the frozen check, the fetch check and the listener. An
        // unknown name is ignored.
        if (attribute == "amount") {
            this.amount = (Integer) value;
            return;
        }
        if (attribute == "field") {
            this.field = (TimeField) value;
            return;
        }
    }

    public Integer _persistence_get_amount() {
        _persistence_checkFetched("amount");
        return amount;
    }

    public void _persistence_set_amount(final Integer value) {
        // Checks the fetch group, then sends the old and new value to the listener, then assigns.
        // This path does not check frozen, so setAmount must do that before calling it.
        _persistence_checkFetchedForSet("amount");
        _persistence_propertyChange("amount", this.amount, value);
        this.amount = value;
    }

    public TimeField _persistence_get_field() {
        _persistence_checkFetched("field");
        return field;
    }

    public void _persistence_set_field(final TimeField value) {
        _persistence_checkFetchedForSet("field");
        _persistence_propertyChange("field", this.field, value);
        this.field = value;
    }

    protected transient PropertyChangeListener _persistence_listener;

    @Override
    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    @Override
    public void _persistence_setPropertyChangeListener(
            final PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    public void _persistence_propertyChange(final String property,
            final Object oldValue, final Object newValue) {
        if (_persistence_listener != null) {
            // The values are compared by reference, so an equal but distinct Integer still fires a
            // change event.
            if (oldValue != newValue) {
                _persistence_listener.propertyChange(new PropertyChangeEvent(
                        this, property, oldValue, newValue));
            }
        }
    }

    transient protected Session _persistence_session;

    @Override
    public Session _persistence_getSession() {
        return _persistence_session;
    }

    @Override
    public void _persistence_setSession(final Session session) {
        _persistence_session = session;
    }

    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;

    @Override
    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    @Override
    public void _persistence_setFetchGroup(final FetchGroup fetchGroup) {
        _persistence_fetchGroup = fetchGroup;
    }

    @Override
    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    @Override
    public void _persistence_setShouldRefreshFetchGroup(
            final boolean shouldRefreshFetchGroup) {
        _persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    @Override
    public void _persistence_resetFetchGroup() {
    }

    public boolean _persistence_isAttributeFetched(final String attribute) {
        // A null fetch group means the whole object is loaded, so every attribute counts as
        // fetched.
        return _persistence_fetchGroup == null
                || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    public void _persistence_checkFetched(final String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
    }

    public void _persistence_checkFetchedForSet(final String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
    }

    protected transient List _persistence_relationshipInfo;

    @SuppressWarnings("rawtypes")
    @Override
    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void _persistence_setRelationships(final List relationships) {
        _persistence_relationshipInfo = relationships;
    }

    protected transient Link _persistence_href;

    @Override
    public Link _persistence_getHref() {
        return _persistence_href;
    }

    @Override
    public void _persistence_setHref(
            final Link href) {
        _persistence_href = href;
    }

    protected transient ItemLinks _persistence_links;

    @Override
    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    @Override
    public void _persistence_setLinks(
            final ItemLinks links) {
        _persistence_links = links;
    }

    /**
     * Rethrows the given throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type parameter is erased, so the cast does not check anything and a checked
        // exception passes through undeclared. The RuntimeException return type lets callers write
        // throw sneakyThrow(e).
        throw (T) thrown;
    }
}
