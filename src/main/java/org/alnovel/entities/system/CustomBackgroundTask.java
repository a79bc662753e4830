/*
 * Persists a custom task run in the background, adding a required priority, an optional
 * verbose-log flag and the set of its executions to the state inherited from BaseCustomTask.
 * Public accessors route through the _persistence_get_ and _persistence_set_ pairs, which check
 * the fetch group and fire change events before writing. The name-based _persistence_get and
 * _persistence_set handle the three own attributes and defer every other name to the superclass.
 */
package org.alnovel.entities.system;

import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.utils.BackgroundTaskExecution;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Task arbitrary custom tasks on the networks
 */
@Entity
@Table(name = "custom_background_tasks")
@Cacheable(true)
public class CustomBackgroundTask extends BaseCustomTask implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
    /**
     * Stored as the enum constant's name, so rows written earlier keep the old name if a constant
     * is renamed; the column rejects null.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "priority", nullable = false)
    private BackgroundTaskPriority priority;

    @Basic
    @Column(name = "verbose_log")
    private Boolean verboseLog;

    /**
     * Owned from the execution side through its custom field; deleting this task cascades the
     * delete to its executions, but persist and merge are not cascaded.
     */
    @OneToMany(mappedBy = "custom", cascade = CascadeType.REMOVE)
    private Set<BackgroundTaskExecution> executions;

    static final long serialVersionUID = 7495638491722972157L;

    public BackgroundTaskPriority getPriority() {
        return _persistence_get_priority();
    }

    public CustomScriptUsedInType getScriptUsedInType() {
        // Constant for every instance, independent of any stored field.
        return CustomScriptUsedInType.BACKGROUND_TASK;
    }

    /**
     * Returns whether executions of this task should be logged in more detail.
     */
    public boolean isVerboseLog() {
        // A null column value reads as false.
        return Boolean.TRUE.equals(_persistence_get_verboseLog());
    }

    public void setPriority(final BackgroundTaskPriority priority) {
        _persistence_set_priority(priority);
    }

    public void setVerboseLog(final boolean verboseLog) {
        _persistence_set_verboseLog(verboseLog);
    }

    // Members below support EclipseLink weaving (change tracking, fetch groups and lazy loading)

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // The inherited script and network holders are cloned so the copy gets its own holders
        // rather than sharing the original's.
        if (_persistence_script_vh != null) {
            _persistence_script_vh = (WeavedAttributeValueHolderInterface) _persistence_script_vh.clone();
        }
        if (_persistence_network_vh != null) {
            _persistence_network_vh = (WeavedAttributeValueHolderInterface) _persistence_network_vh.clone();
        }
        // Runs after the superclass step and also drops the cached primary key, so the copy
        // carries none of the original's listener, fetch group, session or identity.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        // The argument is ignored; the fresh instance has priority, verboseLog and executions all
        // null.
        return new CustomBackgroundTask();
    }

    @Override
    public Object _persistence_get(final String attribute) {
        if (attribute == "verboseLog") {
            return verboseLog;
        }
        if (attribute == "executions") {
            return executions;
        }
        if (attribute == "priority") {
            return priority;
        }
        // Names not matched here by reference with == fall through to BaseCustomTask.
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object value) {
        if (attribute == "verboseLog") {
            verboseLog = (Boolean) value;
            return;
        }
        if (attribute == "executions") {
            // Raw cast; the element type of the set is not checked.
            executions = (Set) value;
            return;
        }
        if (attribute == "priority") {
            priority = (BackgroundTaskPriority) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public Boolean _persistence_get_verboseLog() {
        _persistence_checkFetched("verboseLog");
        return verboseLog;
    }

    public void _persistence_set_verboseLog(final Boolean verboseLog) {
        _persistence_checkFetchedForSet("verboseLog");
        // The event is built before assignment so it carries the old value; autoboxing in
        // setVerboseLog gives equal values the same instance, so re-setting an unchanged flag
        // fires nothing.
        _persistence_propertyChange("verboseLog", this.verboseLog, verboseLog);
        this.verboseLog = verboseLog;
    }

    public Set _persistence_get_executions() {
        _persistence_checkFetched("executions");
        return executions;
    }

    public void _persistence_set_executions(final Set executions) {
        _persistence_checkFetchedForSet("executions");
        _persistence_propertyChange("executions", this.executions, executions);
        this.executions = executions;
    }

    public BackgroundTaskPriority _persistence_get_priority() {
        _persistence_checkFetched("priority");
        return priority;
    }

    public void _persistence_set_priority(final BackgroundTaskPriority priority) {
        _persistence_checkFetchedForSet("priority");
        _persistence_propertyChange("priority", this.priority, priority);
        this.priority = priority;
    }
}
