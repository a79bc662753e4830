/*
 * Persisted as the HOME subtype of section content, it stores mobile home page settings: three
 * nullable flags and a show-in option saved by enum name. The getters read each flag as false
 * unless it holds TRUE, and getUpdateOnEvents derives the event set from the account-status flag
 * rather than storing it.
 */
package org.alnovel.entities.contentmanagement;

import java.util.Collections;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.contentmanagement.mobilepages.MobilePageShowInOption;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
import org.alnovel.model.utils.PushNotificationEventType;

/**
 * This specific content is used to define the Home page for mobile
 */
@Entity
@DiscriminatorValue("HOME")
@SuppressWarnings("serial")
public class HomeContent extends BaseSectionContent {

    @Basic
    @Column(name = "enabled")
    private Boolean enabled;
    @Basic
    @Column(name = "hide_quick_actions")
    private Boolean hideQuickActions;
    @Basic
    @Column(name = "update_on_account_status_events")
    private Boolean updateOnAccountStatusEvents;
    /**
     * Saved as the enum constant's name, so renaming a MobilePageShowInOption constant breaks
     * reading existing rows.
     */
    @Basic
    @Column(name = "show_in")
    @Enumerated(EnumType.STRING)
    private MobilePageShowInOption showIn;

    public HomeContent() {
    }

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.HOME;
    }

    public MobilePageShowInOption getShowIn() {
        return showIn;
    }

    /**
     * Returns the single account-status event type when the flag is set, otherwise an empty set;
     * both sets are immutable, so callers cannot add events to them.
     */
    public Set<PushNotificationEventType<?>> getUpdateOnEvents() {
        if (isUpdateOnAccountStatusEvents()) {
            return Collections.<PushNotificationEventType<?>> singleton(PushNotificationEventType.ACCOUNT_STATUS);
        } else {
            return Collections.<PushNotificationEventType<?>> emptySet();
        }
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(enabled);
    }

    public boolean isHideQuickActions() {
        return Boolean.TRUE.equals(hideQuickActions);
    }

    public boolean isUpdateOnAccountStatusEvents() {
        return Boolean.TRUE.equals(updateOnAccountStatusEvents);
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Unlike the other setters this takes a Boolean, so null can be stored; isHideQuickActions
     * then reads it as false.
     */
    public void setHideQuickActions(final Boolean hideQuickActions) {
        this.hideQuickActions = hideQuickActions;
    }

    public void setShowIn(final MobilePageShowInOption showIn) {
        this.showIn = showIn;
    }

    public void setUpdateOnAccountStatusEvents(final boolean updateOnAccountStatusEvents) {
        this.updateOnAccountStatusEvents = updateOnAccountStatusEvents;
    }
}
