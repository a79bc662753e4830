/*
 * Stores account notification settings for one operator group in
 * operator_group_account_notification_settings, adding the group link to the shared base settings.
 */
package org.alnovel.entities.users;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.messaging.BaseAccountNotificationSettings;

/**
 * The per-account notification settings of an operator group
 */
@Entity
@Table(name = "operator_group_account_notification_settings")
public class OperatorGroupAccountNotificationSettings extends BaseAccountNotificationSettings {

    private static final long serialVersionUID = 1L;

    /**
     * Loaded lazily through group_id. The column is not marked non-nullable here, so a row may
     * exist without a group.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "group_id")
    private OperatorGroup group;

    public OperatorGroup getGroup() {
        return group;
    }

    public void setGroup(final OperatorGroup group) {
        this.group = group;
    }

}
