/*
 * Rate-parameters entity stored under discriminator value D in the TimeBasedRateParameters
 * hierarchy. It adds no mapped fields of its own, so the creation-value accessors and the
 * name-based get/set hooks pass straight to inherited persistence accessors, and only the clone
 * and factory hooks add behavior.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@DiscriminatorValue("D")
public class DRateParameters extends TimeBasedRateParameters implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {
    static final long serialVersionUID = -6531311485986503024L;

    @Override
    public BigDecimal getCreationValue() {
        return _persistence_get_creationValue();
    }

    public void setCreationValue(BigDecimal creationValue) {
        _persistence_set_creationValue(creationValue);
    }

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // After the inherited post-clone step, the copy is detached from the original's change
        // listener, fetch group, session and primary key.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        // Returns a DRateParameters rather than a superclass instance, so instances made through
        // this hook keep the D discriminator.
        return new DRateParameters();
    }

    @Override
    public Object _persistence_get(String s) {
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(String s, Object o) {
        super._persistence_set(s, o);
    }
}
