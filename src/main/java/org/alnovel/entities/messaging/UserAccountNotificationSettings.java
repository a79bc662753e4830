/*
 * Stores per-account notification settings rows that each belong to one UserNotificationSettings
 * record, with at most one row for each pair of settings and account type. The owning settings are
 * a required, lazily loaded link kept in step with an EclipseLink value holder by the
 * _persistence_ accessors, which also report changes to the change-tracking hook. The network is
 * not stored here; it is read through the owning settings. Cloning clears tracking state and
 * copies both this class's holder and the base class's account type holder.
 */
package org.alnovel.entities.messaging;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.Network;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * The unique index lets only one row exist for each pair of settings_id and account_type_id; a
 * second insert for the same pair is rejected.
 */
@Entity
@Table(name = "user_account_notification_settings", indexes = { @Index(name = "user_acc_not_sett_user_type", columnList = "settings_id, account_type_id", unique = true) })
public class UserAccountNotificationSettings extends BaseAccountNotificationSettings implements PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    // Fixed at insert time. The column may not be null and updates never change it, so moving a
    // row to other settings means inserting a new row.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "settings_id", nullable = false, updatable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private UserNotificationSettings settings;

    static final long serialVersionUID = 5411217457210872423L;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_settings_vh;

    // Network
    @Override
    public Network getNetwork() {
        // Loads the settings if needed and returns their network. This throws NullPointerException
        // when no settings are set.
        return _persistence_get_settings().getNetwork();
    }

    // settings
    public UserNotificationSettings getSettings() {
        return _persistence_get_settings();
    }

    public void setSettings(final UserNotificationSettings settings) {
        _persistence_set_settings(settings);
    }

    @Override
    public Object _persistence_post_clone() {
        // The base class clears its own state first; this class then copies the holders so the
        // clone shares neither lazy reference with the original.
        super._persistence_post_clone();
        if (_persistence_settings_vh != null) {
            _persistence_settings_vh = (WeavedAttributeValueHolderInterface) _persistence_settings_vh.clone();
        }
        // _persistence_accountType_vh belongs to the base class and is cloned here as well.
        if (_persistence_accountType_vh != null) {
            _persistence_accountType_vh = (WeavedAttributeValueHolderInterface) _persistence_accountType_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new UserAccountNotificationSettings();
    }

    // Returns the raw settings field without a fetch check. It can be null while the holder is
    // still unloaded.
    @Override
    public Object _persistence_get(String attribute) {
        // Attribute names are interned, so identity comparison is used
        if (attribute == "settings") {
            return settings;
        }
        return super._persistence_get(attribute);
    }

    // Assigns the field directly with no change report. Other names are passed to
    // BaseAccountNotificationSettings.
    @Override
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "settings") {
            settings = (UserNotificationSettings) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    protected void _persistence_initialize_settings_vh() {
        if (_persistence_settings_vh == null) {
            _persistence_settings_vh = new ValueHolder(settings);
            _persistence_settings_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_settings_vh() {
        _persistence_initialize_settings_vh();
        // A fresh or coordinated holder is reconciled with the field first, so the returned holder
        // and settings hold the same object.
        if (_persistence_settings_vh.isCoordinatedWithProperty() || _persistence_settings_vh.isNewlyWeavedValueHolder()) {
            UserNotificationSettings settings = _persistence_get_settings();
            if (settings != _persistence_settings_vh.getValue()) {
                _persistence_set_settings(settings);
            }
        }
        return _persistence_settings_vh;
    }

    public void _persistence_set_settings_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_settings_vh = valueHolder;
        // A loaded holder's value is applied through the tracked setter. An unloaded holder clears
        // the field so the value is later read from the holder.
        if (valueHolder.isInstantiated()) {
            UserNotificationSettings settings = _persistence_get_settings();
            Object value = valueHolder.getValue();
            if (settings != value) {
                _persistence_set_settings((UserNotificationSettings) value);
            }
        } else {
            this.settings = null;
        }
    }

    public UserNotificationSettings _persistence_get_settings() {
        _persistence_checkFetched("settings");
        _persistence_initialize_settings_vh();
        settings = (UserNotificationSettings) _persistence_settings_vh.getValue();
        return settings;
    }

    public void _persistence_set_settings(UserNotificationSettings settings) {
        _persistence_checkFetchedForSet("settings");
        _persistence_initialize_settings_vh();
        // Takes the old value from the holder, not from a possibly stale field. With settings S1
        // loaded and the field null, the change is reported as S1 to S2.
        this.settings = (UserNotificationSettings) _persistence_settings_vh.getValue();
        _persistence_propertyChange("settings", this.settings, settings);
        this.settings = settings;
        // Updating the holder last keeps it consistent with the field for later reads.
        _persistence_settings_vh.setValue(settings);
    }

}
