/*
 * Stores a ForkJoin row holding a required task count and a required join code kept as a large
 * object. Each public accessor goes through a _persistence_ accessor. That accessor runs the
 * inherited fetch check before touching the field and, on set, raises a change event before
 * storing. The session, listener, fetch-group and key members it uses are inherited from
 * SimpleEntity's hierarchy. Attribute names it does not know are passed up to the superclass in
 * the generic get and set.
 */
package org.alnovel.entities.utils;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.alnovel.entities.SimpleEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@Table(name = "fork_joins")
@SuppressWarnings("all")
public class ForkJoin extends SimpleEntity implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {
  @Basic
  @Column(name = "task_count", nullable = false)
  private long taskCount;

  @Basic
  @Lob
  @Column(name = "join_code", nullable = false)
  private String joinCode;

  public ForkJoin() {
    super();
  }

  public String getJoinCode() {
    return this._persistence_get_joinCode();
  }

  public long getTaskCount() {
    return this._persistence_get_taskCount();
  }

  public void setJoinCode(final String joinCode) {
    this._persistence_set_joinCode(joinCode);
  }

  public void setTaskCount(final long taskCount) {
    this._persistence_set_taskCount(taskCount);
  }

  static final long serialVersionUID = 7186554871945196378L;

  /**
   * The superclass reset runs first so its own state is detached as well. Because clone is this,
   * call it only on a fresh copy.
   */
  public Object _persistence_post_clone() {
    super._persistence_post_clone();
    ForkJoin clone = this;
    clone._persistence_listener = null;
    clone._persistence_fetchGroup = null;
    clone._persistence_session = null;
    clone._persistence_primaryKey = null;
    return clone;
  }

  /**
   * Ignores the factory argument and returns a blank ForkJoin.
   */
  public Object _persistence_new(PersistenceObject factory) {
    return new ForkJoin();
  }

  /**
   * Raw reads without fetch checks. taskCount comes back boxed as a Long, and other names are
   * answered by the superclass.
   */
  public Object _persistence_get(String attributeName) {
    if (attributeName == "taskCount") {
      return taskCount;
    }
    if (attributeName == "joinCode") {
      return joinCode;
    }
    return super._persistence_get(attributeName);
  }

  public void _persistence_set(String attributeName, Object value) {
    if (attributeName == "taskCount") {
      // Expects a Long, and a null value throws NullPointerException when unboxed into the
      // primitive field.
      this.taskCount = (Long) value;
    } else if (attributeName == "joinCode") {
      this.joinCode = (String) value;
    } else {
    	super._persistence_set(attributeName, value);
    }
  }

  public long _persistence_get_taskCount() {
    _persistence_checkFetched("taskCount");
    return taskCount;
  }

  public void _persistence_set_taskCount(long taskCount) {
    _persistence_checkFetchedForSet("taskCount");
    // Both values are boxed as new Long objects, so they are never the same reference. With a
    // listener set, an event is sent even for an unchanged count, such as 3 to 3.
    _persistence_propertyChange("taskCount", new Long(this.taskCount), new Long(taskCount));
    this.taskCount = taskCount;
  }

  public String _persistence_get_joinCode() {
    _persistence_checkFetched("joinCode");
    return joinCode;
  }

  public void _persistence_set_joinCode(String joinCode) {
    _persistence_checkFetchedForSet("joinCode");
    _persistence_propertyChange("joinCode", this.joinCode, joinCode);
    this.joinCode = joinCode;
  }
}
