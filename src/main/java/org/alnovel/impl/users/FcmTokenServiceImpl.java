/*
 * Keeps push notification registration tokens per user. assign works on the logged user's token
 * collection in memory: it validates and stores a new token, or refreshes the timestamp of one
 * already held. remove and replace skip the entities and run bulk delete and update queries on the
 * stored tokens. Network scoping goes through each token's user.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QUserFcmToken;
import org.alnovel.entities.users.UserFcmToken;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.utils.appnotifications.AppNotificationHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FcmTokenServiceImpl extends BaseServiceImpl implements FcmTokenServiceLocal {

	/**
	 * Query root for the bulk delete and update statements.
	 */
	private static final QUserFcmToken $ = QUserFcmToken.userFcmToken;

	@Autowired
	private AppNotificationHandler appNotificationHandler;

	@Override
	public void assign(String registrationToken) throws FrameworkException {
		BasicUser loggedBasicUser = getLoggedBasicUser();
		if (registrationToken == null) {
			throw new IllegalActionException("The registration token is required");
		}
		if (loggedBasicUser == null) {
			throw new IllegalActionException("A logged user is required to assign a FCM registration token");
		}

		// Matching is an exact string comparison against the tokens already attached to this user
		// only.
		UserFcmToken existingToken = findByToken(loggedBasicUser, registrationToken);
		if (existingToken == null) {
			// Validate the token before storing it
			appNotificationHandler.validate(loggedBasicUser, registrationToken);

			UserFcmToken userFcmToken = new UserFcmToken();
			userFcmToken.setCreationDate(DateHelper.now());
			userFcmToken.setToken(registrationToken);
			// The token is attached to the user's collection before it is persisted.
			loggedBasicUser.addFcmToken(userFcmToken);
			persist(userFcmToken);
		} else {
			// The token is already assigned to this user: only refresh its update date
			existingToken.setUpdatedAt(DateHelper.now());
		}
	}

	@Override
	public void remove(final String registrationToken, final Set<Long> userIds) throws FrameworkException {
		if (registrationToken == null || CollectionHelper.isEmpty(userIds)) {
			throw new ValidationException("Both the registration token and a list of users are required for remove to work.");
		}

		// Deletes the rows holding this token for the listed users only; the same token held by
		// other users is kept.
		delete($).where($.token.eq(registrationToken).and($.user().id.in(userIds))).execute();
	}

	public void replace(final String previousRegistrationToken, final String newRegistrationToken) throws FrameworkException {
		if (previousRegistrationToken == null || newRegistrationToken == null) {
			throw new ValidationException("Both new and previous tokens are required for replacement to work");
		}
		// Every row holding the previous token is rewritten, whichever user owns it.
		update($).where($.token.eq(previousRegistrationToken)).set($.token, newRegistrationToken).execute();
	}

	@Override
	protected void registerNetworkMappings(NetworkPathRegistry network) {
		network.register($.user().network());
	}

	/**
	 * Linear scan of the user's tokens; returns null when none matches.
	 */
	private UserFcmToken findByToken(BasicUser user, String token) {
		Collection<UserFcmToken> fcmTokens = user.getFcmTokens();
		for (UserFcmToken fcmToken : fcmTokens) {
			if (fcmToken.getToken().equals(token)) {
				return fcmToken;
			}
		}
		return null;
	}

}
