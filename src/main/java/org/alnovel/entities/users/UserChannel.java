/*
 * Maps the link between one user and one channel, with an enabled flag, to the user_channels
 * table, where each user and channel pair may appear only once. Both ends are lazy many-to-one
 * references, each backed by its own value holder. The _persistence_get_channel and
 * _persistence_get_user methods read from those holders; the matching setters write to them after
 * reporting old and new values. Public accessors go through these typed methods, while the
 * name-keyed _persistence_get and _persistence_set expose raw fields.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.system.Network;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name = "user_channels", uniqueConstraints = @UniqueConstraint(columnNames = {
        "user_id", "channel_id" }))
public class UserChannel extends BaseEntity implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = 1937956397612761920L;

    // Neither join column is marked non-updatable, so both ends of the link can be changed after
    // insert.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User user;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "channel_id")
    private Channel channel;

    // Primitive, so it is false on a new instance and can never hold null.
    @Basic
    @Column(name = "enabled")
    private boolean enabled;

    /* Lazy value holders for the relationships (EclipseLink weaving) */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_channel_vh;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_user_vh;

    public Channel getChannel() {
        return _persistence_get_channel();
    }

    @Override
    public Network getNetwork() {
        // Derives the network from the user, loading it through its holder if needed. A link with
        // no user throws NullPointerException.
        return _persistence_get_user().getNetwork();
    }

    public User getUser() {
        return _persistence_get_user();
    }

    public boolean isEnabled() {
        return _persistence_get_enabled();
    }

    public void setChannel(final Channel channel) {
        _persistence_set_channel(channel);
    }

    public void setEnabled(final boolean enabled) {
        _persistence_set_enabled(enabled);
    }

    public void setUser(final User user) {
        _persistence_set_user(user);
    }

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // Each non-null holder is cloned separately, so the copy's channel and user can change
        // without touching the original's holders.
        if (_persistence_channel_vh != null) {
            _persistence_channel_vh = (WeavedAttributeValueHolderInterface) _persistence_channel_vh.clone();
        }
        if (_persistence_user_vh != null) {
            _persistence_user_vh = (WeavedAttributeValueHolderInterface) _persistence_user_vh.clone();
        }
        // Tracking state is cleared last, so the clone starts with no listener, session, fetch
        // group or key.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new UserChannel();
    }

    @Override
    public Object _persistence_get(final String attribute) {
        if (attribute == "channel") {
            return channel;
        }
        if (attribute == "user") {
            return user;
        }
        if (attribute == "enabled") {
            // The primitive is autoboxed to Boolean here.
            return enabled;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object value) {
        if (attribute == "channel") {
            channel = (Channel) value;
            return;
        }
        if (attribute == "user") {
            user = (User) value;
            return;
        }
        if (attribute == "enabled") {
            // Unboxing cast: null throws NullPointerException and a non-Boolean throws
            // ClassCastException.
            enabled = (Boolean) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    protected void _persistence_initialize_channel_vh() {
        if (_persistence_channel_vh == null) {
            // Seeds the holder from the current field and marks it newly created. The next
            // _persistence_get_channel_vh call then checks it against the field.
            _persistence_channel_vh = new ValueHolder(channel);
            _persistence_channel_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_channel_vh() {
        _persistence_initialize_channel_vh();
        // When the holder is coordinated or newly created, re-reads the channel and routes any
        // mismatch through the setter, so the holder returned matches the field.
        if (_persistence_channel_vh.isCoordinatedWithProperty() || _persistence_channel_vh.isNewlyWeavedValueHolder()) {
            Channel channel = _persistence_get_channel();
            if (channel != _persistence_channel_vh.getValue()) {
                _persistence_set_channel(channel);
            }
        }
        return _persistence_channel_vh;
    }

    public void _persistence_set_channel_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_channel_vh = valueHolder;
        // Copies an instantiated holder's value into the field through the setter when it differs.
        // Otherwise the field is cleared, and reads then resolve through the holder.
        if (valueHolder.isInstantiated()) {
            Channel channel = _persistence_get_channel();
            Object value = valueHolder.getValue();
            if (channel != value) {
                _persistence_set_channel((Channel) value);
            }
        } else {
            this.channel = null;
        }
    }

    public Channel _persistence_get_channel() {
        _persistence_checkFetched("channel");
        _persistence_initialize_channel_vh();
        // The holder decides the value: getValue may load the lazy channel, and the field is
        // overwritten with the result.
        channel = (Channel) _persistence_channel_vh.getValue();
        return channel;
    }

    public void _persistence_set_channel(final Channel channel) {
        _persistence_checkFetchedForSet("channel");
        _persistence_initialize_channel_vh();
        // Refreshes the field from the holder before the change event, so the old value reported
        // is the real current channel.
        this.channel = (Channel) _persistence_channel_vh.getValue();
        _persistence_propertyChange("channel", this.channel, channel);
        this.channel = channel;
        _persistence_channel_vh.setValue(channel);
    }

    protected void _persistence_initialize_user_vh() {
        if (_persistence_user_vh == null) {
            // Same lazy pattern as the channel holder, applied to the user end.
            _persistence_user_vh = new ValueHolder(user);
            _persistence_user_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_user_vh() {
        _persistence_initialize_user_vh();
        if (_persistence_user_vh.isCoordinatedWithProperty() || _persistence_user_vh.isNewlyWeavedValueHolder()) {
            User user = _persistence_get_user();
            if (user != _persistence_user_vh.getValue()) {
                _persistence_set_user(user);
            }
        }
        return _persistence_user_vh;
    }

    public void _persistence_set_user_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_user_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            User user = _persistence_get_user();
            Object value = valueHolder.getValue();
            if (user != value) {
                _persistence_set_user((User) value);
            }
        } else {
            this.user = null;
        }
    }

    public User _persistence_get_user() {
        _persistence_checkFetched("user");
        _persistence_initialize_user_vh();
        // Reading the holder may load the user; the field is then overwritten to match it.
        user = (User) _persistence_user_vh.getValue();
        return user;
    }

    public void _persistence_set_user(final User user) {
        _persistence_checkFetchedForSet("user");
        _persistence_initialize_user_vh();
        this.user = (User) _persistence_user_vh.getValue();
        _persistence_propertyChange("user", this.user, user);
        this.user = user;
        _persistence_user_vh.setValue(user);
    }

    public boolean _persistence_get_enabled() {
        _persistence_checkFetched("enabled");
        return enabled;
    }

    public void _persistence_set_enabled(final boolean enabled) {
        _persistence_checkFetchedForSet("enabled");
        // Boxes old and new flags because the change event takes objects. The event is called even
        // when the flag does not change.
        _persistence_propertyChange("enabled", new Boolean(this.enabled), new Boolean(enabled));
        this.enabled = enabled;
    }

}
