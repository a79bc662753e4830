/*
 * Maps the built-in SMS operation configuration stored with the REGISTER discriminator, reporting
 * its nature as REGISTER and holding a lazily loaded user group. getGroup and setGroup go through
 * _persistence_get_group and _persistence_set_group, which check the fetch group, create the
 * EclipseLink value holder on demand and keep the group field and holder in step. The other
 * _persistence_* methods handle cloning, instantiation, reflective access and holder exchange for
 * group, and leave every other attribute to BuiltinSmsOperationConfiguration.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.users.UserGroup;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@DiscriminatorValue("REGISTER")
public class RegisterSmsOperationConfiguration extends BuiltinSmsOperationConfiguration implements PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy {

    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="group_id")
    private UserGroup group;

    static final long serialVersionUID = -1281964181688367572L;

    // Value holder backing the lazily loaded group
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_group_vh;

    public UserGroup getGroup() {
        return _persistence_get_group();
    }

    @Override
    public SmsOperationConfigurationNature getNature() {
        return SmsOperationConfigurationNature.REGISTER;
    }

    public void setGroup(UserGroup group) {
        _persistence_set_group(group);
    }

    /**
     * Gives the clone its own copy of the group holder and clears fetch group, session and primary
     * key so it is not tied to the original's persistence context.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_group_vh != null) {
            _persistence_group_vh = (WeavedAttributeValueHolderInterface) _persistence_group_vh.clone();
        }
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new RegisterSmsOperationConfiguration();
    }

    /**
     * Reflective read of the raw field: group is answered here without loading through the holder,
     * and any other name goes to the superclass.
     */
    @Override
    public Object _persistence_get(String s) {
        if (s == "group") {
            return group;
        }
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(String s, Object o) {
        if (s == "group") {
            group = (UserGroup) o;
            return;
        }
        super._persistence_set(s, o);
    }

    /**
     * Wraps whatever the field currently holds, so an entity built with new starts with a holder
     * already carrying its group. The holder is marked newly created so the vh getter re-syncs it.
     */
    protected void _persistence_initialize_group_vh() {
        if (_persistence_group_vh == null) {
            _persistence_group_vh = new ValueHolder(group);
            _persistence_group_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_group_vh() {
        _persistence_initialize_group_vh();
        if (_persistence_group_vh.isCoordinatedWithProperty() || _persistence_group_vh.isNewlyWeavedValueHolder()) {
            UserGroup group = _persistence_get_group();
            if (group != _persistence_group_vh.getValue()) {
                _persistence_set_group(group);
            }
        }
        return _persistence_group_vh;
    }

    /**
     * Adopts an externally supplied holder. When it is instantiated its value goes through the
     * setter; otherwise the field is nulled until the holder is read.
     */
    public void _persistence_set_group_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_group_vh = wavhi;
        if (wavhi.isInstantiated()) {
            UserGroup group = _persistence_get_group();
            Object value = wavhi.getValue();
            if (group != value) {
                _persistence_set_group((UserGroup) value);
            }
        } else {
            this.group = null;
        }
    }

    /**
     * Checks that group is in the fetched set, then reads through the holder, which may trigger
     * loading, and caches the result in the field.
     */
    public UserGroup _persistence_get_group() {
        _persistence_checkFetched("group");
        _persistence_initialize_group_vh();
        group = (UserGroup) _persistence_group_vh.getValue();
        return group;
    }

    /**
     * Stores the group in both field and holder; no property-change event is raised here.
     */
    public void _persistence_set_group(UserGroup group) {
        _persistence_checkFetchedForSet("group");
        _persistence_initialize_group_vh();
        this.group = (UserGroup) _persistence_group_vh.getValue();
        this.group = group;
        _persistence_group_vh.setValue(group);
    }
}
