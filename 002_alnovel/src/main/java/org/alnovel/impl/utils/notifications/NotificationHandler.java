package org.alnovel.impl.utils.notifications;

import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.users.BasicUser;

public interface NotificationHandler {

	/**
	 * Shared attribute names for the user, the notification type and the related entity.
	 */
	public static final String ATTR_USER = "user";
	public static final String ATTR_TYPE = "type";
	public static final String ATTR_ENTITY = "entity";

	/**
	 * Returns the handler for notifications sent to administrators
	 */
	AdminNotificationsHandler admin();

	/**
	 * Unlike admin(), this returns an accessor for one given recipient user.
	 */
	UserNotificationsHandlerAccessor user(BasicUser user);

	/**
	 * Returns the description for the given transaction
	 */
	String withDescription(Transaction transaction);
}
