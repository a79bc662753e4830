/*
 * Stores one record that pairs a ForkJoin row with a task id, and the two together form the
 * composite key of finished_fork_join_tasks. The public getters and setters hand off to
 * _persistence_ accessors. These first check the fetch group and pass any unfetched attribute to
 * EntityManagerImpl. Setters then report the change to the registered PropertyChangeListener
 * before storing the new value. The forkJoin reference lives both in a plain field and in a value
 * holder, and the accessors copy between the two on each read and write. Cloning takes two calls:
 * _persistence_shallow_clone copies the fields, then _persistence_post_clone on the copy detaches
 * it.
 */
package org.alnovel.entities.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

@Entity
@Table(name = "finished_fork_join_tasks")
@SuppressWarnings("all")
public class FinishedForkJoinTask implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
  @Id
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "fork_join_id", nullable = false)
  private ForkJoin forkJoin;

  /**
   * The second half of the key, so a given task id can appear once per ForkJoin.
   */
  @Id
  @Basic
  @Column(name = "task_id", nullable = false)
  private Long taskId;

  public FinishedForkJoinTask() {
    super();
  }

  /**
   * Reads through the value holder rather than the raw field, so it returns the holder's current
   * value even when the field was nulled.
   */
  public ForkJoin getForkJoin() {
    return this._persistence_get_forkJoin();
  }

  public Long getTaskId() {
    return this._persistence_get_taskId();
  }

  /**
   * Routes through the fetch check, the change event and the value holder update, so the holder
   * never keeps the old reference.
   */
  public void setForkJoin(final ForkJoin forkJoin) {
    this._persistence_set_forkJoin(forkJoin);
  }

  public void setTaskId(final Long taskId) {
    this._persistence_set_taskId(taskId);
  }

  static final long serialVersionUID = -8196290974103861280L;

  /**
   * The persistence session which manages this instance.
   */
  protected transient Session _persistence_session;

  /**
   * Changes the receiver itself, because clone is this, so call it only on the object returned by
   * _persistence_shallow_clone. The copy gets its own holder object, and its listener, fetch
   * group, session and primary key are cleared so it is not attached anywhere.
   */
  public Object _persistence_post_clone() {
    FinishedForkJoinTask clone = this;
    if (this._persistence_forkJoin_vh != null) {
    	clone._persistence_forkJoin_vh = (WeavedAttributeValueHolderInterface) this._persistence_forkJoin_vh.clone();
    }
    clone._persistence_listener = null;
    clone._persistence_fetchGroup = null;
    clone._persistence_session = null;
    clone._persistence_primaryKey = null;
    return clone;
  }

  public Object _persistence_shallow_clone() {
    FinishedForkJoinTask clone = null;
    try {
    	// The class implements Cloneable, so the catch branch only turns an unexpected
    	// CloneNotSupportedException into an InternalError.
    	clone = (FinishedForkJoinTask) super.clone();
    } catch (CloneNotSupportedException exception) {
    	throw new InternalError(exception.toString());
    }
    return clone;
  }

  /**
   * Returned as is by _persistence_getId. It is null on a new instance and on a post-cloned copy
   * until _persistence_setId stores a value.
   */
  protected transient Object _persistence_primaryKey;

  public Object _persistence_getId() {
    return this._persistence_primaryKey;
  }

  public void _persistence_setId(Object id) {
    this._persistence_primaryKey = id;
  }

  protected transient CacheKey _persistence_cacheKey;

  public CacheKey _persistence_getCacheKey() {
    return this._persistence_cacheKey;
  }

  public void _persistence_setCacheKey(CacheKey cacheKey) {
    this._persistence_cacheKey = cacheKey;
  }

  /**
   * The constructor below does not read its argument, so this returns a blank instance with every
   * field null.
   */
  public Object _persistence_new(PersistenceObject factory) {
    return new FinishedForkJoinTask(factory);
  }

  public FinishedForkJoinTask(PersistenceObject original) {
  }

  /**
   * Reads the raw fields and skips the fetch check and the value holder, so forkJoin may be the
   * null or out-of-date field rather than the holder's value. Any other name returns null.
   */
  public Object _persistence_get(String attributeName) {
    if (attributeName == "forkJoin") {
      return forkJoin;
    }
    if (attributeName == "taskId") {
      return taskId;
    }
    return null;
  }

  /**
   * Writes the raw fields with no change event and no holder update. Unknown names are ignored,
   * and a value of the wrong type throws ClassCastException.
   */
  public void _persistence_set(String attributeName, Object value) {
    if (attributeName == "forkJoin") {
      this.forkJoin = (ForkJoin) value;
    } else if (attributeName == "taskId") {
      this.taskId = (Long) value;
    }
  }

  /**
   * Backs forkJoin. It is excluded from persistence mapping and XML binding and created on demand
   * by _persistence_initialize_forkJoin_vh.
   */
  @XmlTransient
  @Transient
  protected WeavedAttributeValueHolderInterface _persistence_forkJoin_vh;

  /**
   * Wraps the current field value only when no holder exists yet. The newly-created flag makes the
   * next _persistence_get_forkJoin_vh call run its comparison.
   */
  protected void _persistence_initialize_forkJoin_vh() {
    if (_persistence_forkJoin_vh == null) {
    	this._persistence_forkJoin_vh = new ValueHolder(forkJoin);
    	this._persistence_forkJoin_vh.setIsNewlyWeavedValueHolder(true);
    }
  }

  /**
   * When the holder is coordinated with the property or newly created, the value from the getter
   * is compared with the holder's value by reference. A difference is pushed through the setter,
   * which updates both and fires an event.
   */
  public WeavedAttributeValueHolderInterface _persistence_get_forkJoin_vh() {
    _persistence_initialize_forkJoin_vh();
    if (_persistence_forkJoin_vh.isCoordinatedWithProperty() || _persistence_forkJoin_vh.isNewlyWeavedValueHolder()) {
      ForkJoin _persistence_new_forkJoin = _persistence_get_forkJoin();
      Object _persistence_old_forkJoin = _persistence_forkJoin_vh.getValue();
      if (_persistence_new_forkJoin != _persistence_old_forkJoin) {
      	_persistence_set_forkJoin(_persistence_new_forkJoin);
      }
    }
    return _persistence_forkJoin_vh;
  }

  /**
   * Passing null throws NullPointerException at isInstantiated. An uninstantiated holder nulls the
   * field so no loaded value is assumed. An instantiated one whose value differs from the getter's
   * result is written back through the setter.
   */
  public void _persistence_set_forkJoin_vh(WeavedAttributeValueHolderInterface forkJoin_vh) {
    this._persistence_forkJoin_vh = forkJoin_vh;
    if (!_persistence_forkJoin_vh.isInstantiated()) {
    	this.forkJoin = null;
    } else {
      ForkJoin _persistence_new_forkJoin = _persistence_get_forkJoin();
      Object _persistence_old_forkJoin = _persistence_forkJoin_vh.getValue();
      if (_persistence_new_forkJoin != _persistence_old_forkJoin) {
      	_persistence_set_forkJoin((ForkJoin) _persistence_old_forkJoin);
      }
    }
  }

  public ForkJoin _persistence_get_forkJoin() {
    // The fetch check runs before anything is read. The field is then overwritten from the holder,
    // so after any get the two agree.
    _persistence_checkFetched("forkJoin");
    _persistence_initialize_forkJoin_vh();
    this.forkJoin = (ForkJoin)_persistence_forkJoin_vh.getValue();
    return forkJoin;
  }

  public void _persistence_set_forkJoin(ForkJoin forkJoin) {
    _persistence_checkFetchedForSet("forkJoin");
    _persistence_initialize_forkJoin_vh();
    // Reloads the field from the holder first, so the event's old value is the holder's current
    // value and not a stale field. Both field and holder then receive the new value. Without the
    // final setValue, the next get would copy the old value back over it.
    this.forkJoin = (ForkJoin)_persistence_forkJoin_vh.getValue();
    _persistence_propertyChange("forkJoin", this.forkJoin, forkJoin);
    this.forkJoin = forkJoin;
    _persistence_forkJoin_vh.setValue(this.forkJoin);
  }

  public Long _persistence_get_taskId() {
    _persistence_checkFetched("taskId");
    return taskId;
  }

  public void _persistence_set_taskId(Long taskId) {
    _persistence_checkFetchedForSet("taskId");
    // The event fires before the assignment so the previous id is still available as the old
    // value.
    _persistence_propertyChange("taskId", this.taskId, taskId);
    this.taskId = taskId;
  }

  protected transient PropertyChangeListener _persistence_listener;

  public PropertyChangeListener _persistence_getPropertyChangeListener() {
    return this._persistence_listener;
  }

  public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
    this._persistence_listener = listener;
  }

  /**
   * Does nothing without a listener, or when old and new are the same reference, including null to
   * null. The check is identity, so equal but distinct objects still produce an event.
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
   * Only stored and returned here; nothing in this class reads it.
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
   * Empty body, so resetting the fetch group has no effect on this class.
   */
  public void _persistence_resetFetchGroup() {

  }

  /**
   * A null fetch group counts every attribute as fetched. Otherwise the group's membership
   * decides.
   */
  public boolean _persistence_isAttributeFetched(String attribute) {
    return this._persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
  }

  /**
   * Gives EntityManagerImpl the chance to load the attribute before the caller reads the field.
   */
  public void _persistence_checkFetched(String attribute) {
    if (!_persistence_isAttributeFetched(attribute)) {
    	EntityManagerImpl.processUnfetchedAttribute(this, attribute);
    }
  }

  public void _persistence_checkFetchedForSet(String attribute) {
    if (!_persistence_isAttributeFetched(attribute)) {
    	EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
    }
  }
  
  /**
   * This field, _persistence_href and _persistence_links are only stored and returned. Post-clone
   * does not clear them, so a shallow copy keeps the original's references.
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
