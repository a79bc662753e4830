/*
 * Holds an optional inclusive lower and upper int bound, embedded into owning entities as min and
 * max columns, where a null bound leaves that side unbounded. Static factories build the closed,
 * fixed and one-sided shapes. inRange, isEmpty and isOpen answer questions about the bounds.
 * equals, hashCode and toString all go through the fetch-checked getters. Setters raise a change
 * event to any registered listener before storing. clone copies the object, then clears the
 * listener, fetch group and session on the copy.
 */
package org.alnovel.entities.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.alnovel.model.utils.IIntegerRange;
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

@Embeddable
@SuppressWarnings("all")
public class IntegerRange implements Cloneable, IIntegerRange, PersistenceWeaved, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
  /**
   * Create a range between two numbers, where both min and max are inclusive
   */
  public static IntegerRange between(final int min, final int max) {
    // Nothing checks that min is at most max. between(5, 2) rejects every value: for 3, min 5 > 3
    // fails, and for 6, max 2 < 6 fails.
    return new IntegerRange(min, max);
  }

  /**
   * Create a range for a fixed value
   */
  public static IntegerRange fixed(final int value) {
    // fixed(4) sets both bounds to 4, so only 4 is in range and isOpen is false.
    return new IntegerRange(value, value);
  }

  /**
   * Create a range from a min number inclusive
   */
  public static IntegerRange from(final int min) {
    // from(10) leaves max null, so isOpen is true, isEmpty is false, and every value of 10 or more
    // is in range.
    return new IntegerRange(min, null);
  }

  /**
   * Create a range up to a max number inclusive
   */
  public static IntegerRange to(final int max) {
    // to(7) leaves min null, so every value of 7 or less, including Integer.MIN_VALUE, is in
    // range.
    return new IntegerRange(null, max);
  }

  @Basic
  @Column(name = "max")
  private Integer max;

  @Basic
  @Column(name = "min")
  private Integer min;

  public IntegerRange() {
    super();
  }

  /**
   * Assigns the fields directly with no change event; a new object has no listener to notify
   * anyway.
   */
  public IntegerRange(final Integer min, final Integer max) {
    super();
    this.min = min;
    this.max = max;
  }

  @Override
  public IntegerRange clone() {
    try {
      // _persistence_post_clone runs on the copy returned by super.clone, so the original keeps
      // its listener, fetch group and session.
      return (IntegerRange) ((IntegerRange) super.clone())._persistence_post_clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  @Override
  public boolean equals(final Object obj) {
    // The instanceof test also returns false for null.
    if (!(obj instanceof IntegerRange))
    {
      return false;
    }
    IntegerRange other = (IntegerRange) obj;
    // EqualsBuilder treats two null bounds as equal, so new IntegerRange() equals another empty
    // range, and new IntegerRange(3, null) equals from(3).
    return new EqualsBuilder()
      .append(this._persistence_get_min(), other._persistence_get_min())
      .append(this._persistence_get_max(), other._persistence_get_max())
      .isEquals();
  }

  public Integer getMax() {
    return this._persistence_get_max();
  }

  public Integer getMin() {
    return this._persistence_get_min();
  }

  @Override
  public int hashCode() {
    // Built from the same two bounds as equals, so equal ranges give equal hashes.
    return new HashCodeBuilder()
      .append(this._persistence_get_min())
      .append(this._persistence_get_max())
      .toHashCode();
  }

  /**
   * Check if the given value is inside the range, both ends inclusive. A null minimum or maximum leaves that side unbounded.
   */
  public boolean inRange(final int value) {
    // && binds tighter than ||, and each null check comes before the unboxing. For between(1, 5),
    // 0 fails on min, 5 passes because 5 < 5 is false, and 6 fails on max.
    if (this._persistence_get_min() != null && this._persistence_get_min() > value || this._persistence_get_max() != null && this._persistence_get_max() < value)
    {
      return false;
    }
    return true;
  }

  /**
   * Check if there are no minimum or maximum values
   */
  public boolean isEmpty() {
    // An empty range puts no limit on inRange, which returns true for every value.
    return this._persistence_get_min() == null && this._persistence_get_max() == null;
  }

  /**
   * Check if there are either no minimum or maximum values
   */
  public boolean isOpen() {
    // An empty range is also open. fixed and between ranges are the only ones that are not open.
    return this._persistence_get_min() == null || this._persistence_get_max() == null;
  }

  public void setMax(final Integer max) {
    this._persistence_set_max(max);
  }

  public void setMin(final Integer min) {
    this._persistence_set_min(min);
  }

  @Override
  public String toString() {
    // A null bound prints as "null", so from(3) gives "3 - null".
    return this._persistence_get_min() + " - " + this._persistence_get_max();
  }

  /**
   * Changes the receiver, so call it on a copy. There is no primary key to clear on an embedded
   * value.
   */
  public Object _persistence_post_clone() {
    IntegerRange clone = this;
    clone._persistence_listener = null;
    clone._persistence_fetchGroup = null;
    clone._persistence_session = null;
    return clone;
  }

  static final long serialVersionUID = -391118731253414384L;

  /**
   * The persistence session which manages this instance.
   */
  protected transient Session _persistence_session;

  public Object _persistence_shallow_clone() {
    IntegerRange clone = null;
    try {
    	// The class is Cloneable, so the catch only turns an unexpected failure into
    	// InternalError.
    	clone = (IntegerRange) super.clone();
    } catch (CloneNotSupportedException exception) {
    	throw new InternalError(exception.toString());
    }
    return clone;
  }

  /**
   * The constructor does not read the factory, so the result has both bounds null.
   */
  public Object _persistence_new(PersistenceObject factory) {
    return new IntegerRange(factory);
  }

  public IntegerRange(PersistenceObject original) {
  }

  /**
   * Raw reads without fetch checks; unknown names return null.
   */
  public Object _persistence_get(String attributeName) {
    if (attributeName == "min") {
      return min;
    }
    if (attributeName == "max") {
      return max;
    }
    return null;
  }

  /**
   * Raw writes without change events. Unknown names are ignored, and a non-Integer value throws
   * ClassCastException.
   */
  public void _persistence_set(String attributeName, Object value) {
    if (attributeName == "min") {
      this.min = (Integer) value;
    } else if (attributeName == "max") {
      this.max = (Integer) value;
    }
  }

  public Integer _persistence_get_min() {
    _persistence_checkFetched("min");
    return min;
  }

  public void _persistence_set_min(Integer min) {
    _persistence_checkFetchedForSet("min");
    // The event fires before the assignment so the old bound is still available.
    _persistence_propertyChange("min", this.min, min);
    this.min = min;
  }

  public Integer _persistence_get_max() {
    _persistence_checkFetched("max");
    return max;
  }

  public void _persistence_set_max(Integer max) {
    _persistence_checkFetchedForSet("max");
    _persistence_propertyChange("max", this.max, max);
    this.max = max;
  }

  protected transient PropertyChangeListener _persistence_listener;

  public PropertyChangeListener _persistence_getPropertyChangeListener() {
    return this._persistence_listener;
  }

  public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
    this._persistence_listener = listener;
  }

  /**
   * Sends nothing without a listener or when both values are the same reference. Integer bounds
   * are compared by identity, not by value.
   */
  public void _persistence_propertyChange(String attribute, Object oldValue, Object newValue) {
    if (this._persistence_listener != null && oldValue != newValue) {
      this._persistence_listener.propertyChange(new PropertyChangeEvent(this, attribute, oldValue, newValue));
    }
  }

  @XmlTransient
  @Transient
  protected FetchGroup _persistence_fetchGroup;

  public FetchGroup _persistence_getFetchGroup() {
    return this._persistence_fetchGroup;
  }

  public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
    this._persistence_fetchGroup = fetchGroup;
  }

  /**
   * Only stored and returned here.
   */
  protected transient boolean _persistence_shouldRefreshFetchGroup;

  public boolean _persistence_shouldRefreshFetchGroup() {
    return this._persistence_shouldRefreshFetchGroup;
  }

  public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
    this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
  }

  public Session _persistence_getSession() {
    return this._persistence_session;
  }

  public void _persistence_setSession(Session session) {
    this._persistence_session = session;
  }

  /**
   * Empty body, so resetting the fetch group has no effect here.
   */
  public void _persistence_resetFetchGroup() {

  }

  /**
   * With no fetch group every attribute counts as fetched. Otherwise the group's membership
   * decides.
   */
  public boolean _persistence_isAttributeFetched(String attribute) {
    return this._persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
  }

  public void _persistence_checkFetched(String attribute) {
    if (!_persistence_isAttributeFetched(attribute)) {
    	EntityManagerImpl.processUnfetchedAttribute(this, attribute);
    }
  }

  /**
   * Used by setters so an unfetched bound is handed to EntityManagerImpl before it is overwritten.
   */
  public void _persistence_checkFetchedForSet(String attribute) {
    if (!_persistence_isAttributeFetched(attribute)) {
    	EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
    }
  }
  
  /**
   * This field, _persistence_href and _persistence_links are only stored and returned. Post-clone
   * leaves them, so a clone keeps the original's references.
   */
  protected transient List _persistence_relationshipInfo;
  public List _persistence_getRelationships() {
	  return _persistence_relationshipInfo;
  }
  public void _persistence_setRelationships(List relationships) {
	  _persistence_relationshipInfo = relationships;
  }  
  protected transient Link _persistence_href;
  public Link _persistence_getHref() {
      return this._persistence_href;
  }
  public void _persistence_setHref(Link href) {
      this._persistence_href = href;
  }
  protected transient ItemLinks _persistence_links;
  public ItemLinks _persistence_getLinks() {
      return this._persistence_links;
  }
  public void _persistence_setLinks(ItemLinks links) {
      this._persistence_links = links;
  }
}
