/*
 * Persists one action that links an owner operation to another operation it exposes, with
 * parameters, a visibility, a primary flag and a sort position. Both operation references are lazy
 * and each is kept in a value holder. The field is a cache that every getter refreshes from the
 * holder. Every setter fires a change event with the holder's old value and then writes both field
 * and holder. Instances sort by order, then by action operation; the network comes from the owner
 * operation, and names not handled here pass to BaseEntity.
 */
package org.alnovel.entities.system;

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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.HasOrder;
import org.alnovel.model.system.operations.CustomOperationActionVisibility;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Defines an action operation for other operation
 */
@Entity
@Table(name = "custom_operation_actions", uniqueConstraints = @UniqueConstraint(name = "uk_owner_operation_action", columnNames = {
        "owner_operation_id", "action_operation_id" }))
@Cacheable(true)
public class CustomOperationAction extends BaseEntity implements Comparable<CustomOperationAction>, HasOrder,
        PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy,
        PersistenceWeavedChangeTracking {
    // Required; the table's unique constraint allows each owner and action pair only once, so
    // linking the same action operation to one owner twice is rejected by the database.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_operation_id", nullable = false)
    private CustomOperation ownerOperation;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "action_operation_id", nullable = false)
    private CustomOperation actionOperation;

    // Owned from the parameter side through its action field; all operations cascade, and a
    // parameter removed from this set is deleted as an orphan. Starts empty rather than null.
    @OneToMany(mappedBy = "action", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<CustomOperationActionParameter> parameters = new HashSet<CustomOperationActionParameter>();

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "visibility", nullable = false)
    private CustomOperationActionVisibility visibility;

    @Basic
    @Column(name = "primary_action")
    private Boolean primary;

    // Starts at 0 and cannot be stored as null; compareTo calls getOrder().compareTo, so a null
    // set in memory makes sorting throw NullPointerException.
    @Basic
    @Column(name = "order_index", nullable = false)
    private Integer order = 0;

    static final long serialVersionUID = 2893901344213853960L;

    // Holders for the two lazy references; each stays null until first use, when the matching
    // _persistence_initialize method wraps the current field value.
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_ownerOperation_vh;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_actionOperation_vh;

    @Override
    public int compareTo(final CustomOperationAction other) {
        // Sorts by order index first, then by action operation, and returns 0 only when both are
        // equal. When the order indexes are equal, it resolves the lazy action operation on both sides.
        int c = getOrder().compareTo(other.getOrder());
        if (c == 0) {
            // Ties go to CustomOperation's own ordering, so a null action operation on this side
            // throws NullPointerException.
            c = getActionOperation().compareTo(other.getActionOperation());
        }
        return c;
    }

    public CustomOperation getActionOperation() {
        return _persistence_get_actionOperation();
    }

    @Override
    public Network getNetwork() {
        // Reads the owner operation through its holder and throws NullPointerException if none is
        // set.
        return getOwnerOperation().getNetwork();
    }

    @Override
    public Integer getOrder() {
        return _persistence_get_order();
    }

    public CustomOperation getOwnerOperation() {
        return _persistence_get_ownerOperation();
    }

    public Set<CustomOperationActionParameter> getParameters() {
        return _persistence_get_parameters();
    }

    public CustomOperationActionVisibility getVisibility() {
        return _persistence_get_visibility();
    }

    public boolean isPrimary() {
        // A null column value reads as false.
        return Boolean.TRUE.equals(_persistence_get_primary());
    }

    public void setActionOperation(final CustomOperation actionOperation) {
        _persistence_set_actionOperation(actionOperation);
    }

    @Override
    public void setOrder(final Integer order) {
        _persistence_set_order(order);
    }

    public void setOwnerOperation(final CustomOperation ownerOperation) {
        _persistence_set_ownerOperation(ownerOperation);
    }

    public void setParameters(final Set<CustomOperationActionParameter> parameters) {
        _persistence_set_parameters(parameters);
    }

    public void setPrimary(final boolean primary) {
        _persistence_set_primary(primary);
    }

    public void setVisibility(final CustomOperationActionVisibility visibility) {
        _persistence_set_visibility(visibility);
    }

    // Members below support EclipseLink weaving (change tracking, fetch groups and lazy loading)

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // Each holder is cloned because the setters write into the holder, and a shared holder
        // would let setValue on the copy change the original's reference.
        if (_persistence_ownerOperation_vh != null) {
            _persistence_ownerOperation_vh = (WeavedAttributeValueHolderInterface) _persistence_ownerOperation_vh.clone();
        }
        if (_persistence_actionOperation_vh != null) {
            _persistence_actionOperation_vh = (WeavedAttributeValueHolderInterface) _persistence_actionOperation_vh.clone();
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
        // The argument is ignored; the new instance has no holders yet, an empty parameter set and
        // order 0.
        return new CustomOperationAction();
    }

    @Override
    public Object _persistence_get(final String attribute) {
        // Returns the raw field; for the two lazy references that is the cached value, which may
        // be null while the holder still has a value, until a getter reads the holder.
        if (attribute == "visibility") {
            return visibility;
        }
        if (attribute == "ownerOperation") {
            return ownerOperation;
        }
        if (attribute == "actionOperation") {
            return actionOperation;
        }
        if (attribute == "parameters") {
            return parameters;
        }
        if (attribute == "primary") {
            return primary;
        }
        if (attribute == "order") {
            return order;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object value) {
        if (attribute == "visibility") {
            visibility = (CustomOperationActionVisibility) value;
            return;
        }
        if (attribute == "ownerOperation") {
            ownerOperation = (CustomOperation) value;
            return;
        }
        if (attribute == "actionOperation") {
            actionOperation = (CustomOperation) value;
            return;
        }
        if (attribute == "parameters") {
            parameters = (Set) value;
            return;
        }
        if (attribute == "primary") {
            primary = (Boolean) value;
            return;
        }
        if (attribute == "order") {
            order = (Integer) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public CustomOperationActionVisibility _persistence_get_visibility() {
        _persistence_checkFetched("visibility");
        return visibility;
    }

    public void _persistence_set_visibility(final CustomOperationActionVisibility visibility) {
        _persistence_checkFetchedForSet("visibility");
        _persistence_propertyChange("visibility", this.visibility, visibility);
        this.visibility = visibility;
    }

    protected void _persistence_initialize_ownerOperation_vh() {
        // Wraps whatever the field holds, possibly null, and marks the holder as newly created so
        // the first call to _persistence_get_ownerOperation_vh synchronises it.
        if (_persistence_ownerOperation_vh == null) {
            _persistence_ownerOperation_vh = new ValueHolder(ownerOperation);
            _persistence_ownerOperation_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_ownerOperation_vh() {
        _persistence_initialize_ownerOperation_vh();
        // For a coordinated or newly created holder, the getter reads the holder into the field,
        // and if the result differs from the holder's value, the setter writes it back and fires a
        // change event.
        if (_persistence_ownerOperation_vh.isCoordinatedWithProperty()
                || _persistence_ownerOperation_vh.isNewlyWeavedValueHolder()) {
            CustomOperation operation = _persistence_get_ownerOperation();
            if (operation != _persistence_ownerOperation_vh.getValue()) {
                _persistence_set_ownerOperation(operation);
            }
        }
        return _persistence_ownerOperation_vh;
    }

    public void _persistence_set_ownerOperation_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_ownerOperation_vh = valueHolder;
        // An instantiated holder's value is passed to the setter when it differs from what the
        // getter reads. An uninstantiated holder is left unread, and the field is cleared so that
        // the next getter takes the value from the holder.
        if (valueHolder.isInstantiated()) {
            CustomOperation operation = _persistence_get_ownerOperation();
            Object value = valueHolder.getValue();
            if (operation != value) {
                _persistence_set_ownerOperation((CustomOperation) value);
            }
        } else {
            ownerOperation = null;
        }
    }

    public CustomOperation _persistence_get_ownerOperation() {
        _persistence_checkFetched("ownerOperation");
        _persistence_initialize_ownerOperation_vh();
        // The holder is the source of truth: the field is overwritten on every read, so a value
        // assigned to the field alone is lost on the next get.
        ownerOperation = (CustomOperation) _persistence_ownerOperation_vh.getValue();
        return ownerOperation;
    }

    public void _persistence_set_ownerOperation(final CustomOperation ownerOperation) {
        _persistence_checkFetchedForSet("ownerOperation");
        _persistence_initialize_ownerOperation_vh();
        // The holder's current value goes into the field first so the event reports it as the old
        // value, and setValue at the end keeps the holder in step. Without setValue, the next
        // getter would restore the old reference. For example, with the holder at A, setting B
        // fires an A to B event, and then both field and holder hold B.
        this.ownerOperation = (CustomOperation) _persistence_ownerOperation_vh.getValue();
        _persistence_propertyChange("ownerOperation", this.ownerOperation, ownerOperation);
        this.ownerOperation = ownerOperation;
        _persistence_ownerOperation_vh.setValue(ownerOperation);
    }

    protected void _persistence_initialize_actionOperation_vh() {
        if (_persistence_actionOperation_vh == null) {
            // Same scheme as the owner holder: the holder starts from the current field value and
            // is flagged as newly created.
            _persistence_actionOperation_vh = new ValueHolder(actionOperation);
            _persistence_actionOperation_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_actionOperation_vh() {
        _persistence_initialize_actionOperation_vh();
        if (_persistence_actionOperation_vh.isCoordinatedWithProperty()
                || _persistence_actionOperation_vh.isNewlyWeavedValueHolder()) {
            CustomOperation operation = _persistence_get_actionOperation();
            if (operation != _persistence_actionOperation_vh.getValue()) {
                _persistence_set_actionOperation(operation);
            }
        }
        return _persistence_actionOperation_vh;
    }

    public void _persistence_set_actionOperation_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_actionOperation_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            CustomOperation operation = _persistence_get_actionOperation();
            Object value = valueHolder.getValue();
            if (operation != value) {
                _persistence_set_actionOperation((CustomOperation) value);
            }
        } else {
            // As for the owner reference, the cached field is cleared and the next getter fills it
            // from the holder.
            actionOperation = null;
        }
    }

    public CustomOperation _persistence_get_actionOperation() {
        _persistence_checkFetched("actionOperation");
        _persistence_initialize_actionOperation_vh();
        actionOperation = (CustomOperation) _persistence_actionOperation_vh.getValue();
        return actionOperation;
    }

    public void _persistence_set_actionOperation(final CustomOperation actionOperation) {
        _persistence_checkFetchedForSet("actionOperation");
        _persistence_initialize_actionOperation_vh();
        // Same order as the owner setter: the old value comes from the holder, then the event
        // fires, then field and holder both take the new reference.
        this.actionOperation = (CustomOperation) _persistence_actionOperation_vh.getValue();
        _persistence_propertyChange("actionOperation", this.actionOperation, actionOperation);
        this.actionOperation = actionOperation;
        _persistence_actionOperation_vh.setValue(actionOperation);
    }

    public Set _persistence_get_parameters() {
        _persistence_checkFetched("parameters");
        return parameters;
    }

    public void _persistence_set_parameters(final Set parameters) {
        _persistence_checkFetchedForSet("parameters");
        // Replacing the set fires an event only for a different set instance; adding to or
        // removing from the existing set does not pass through here.
        _persistence_propertyChange("parameters", this.parameters, parameters);
        this.parameters = parameters;
    }

    public Boolean _persistence_get_primary() {
        _persistence_checkFetched("primary");
        return primary;
    }

    public void _persistence_set_primary(final Boolean primary) {
        _persistence_checkFetchedForSet("primary");
        _persistence_propertyChange("primary", this.primary, primary);
        this.primary = primary;
    }

    public Integer _persistence_get_order() {
        _persistence_checkFetched("order");
        return order;
    }

    public void _persistence_set_order(final Integer order) {
        _persistence_checkFetchedForSet("order");
        // The event compares Integer references, so an equal value held in a distinct Integer
        // object still fires an event.
        _persistence_propertyChange("order", this.order, order);
        this.order = order;
    }
}
