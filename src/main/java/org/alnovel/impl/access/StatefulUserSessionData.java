/*
 * Supplies user session data backed by a stored Session, which is either passed in at construction
 * or loaded lazily by getSession from the session token and remote address. getSession caches the
 * loaded Session and its timeout, and the channel name, pin, identity provider, user id and
 * password checks read through it, so any of them throws LoggedOutException once the session is no
 * longer valid.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.InvocationContext;
import org.alnovel.model.access.LoggedOutException;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.login.UserAuthVO;
import org.alnovel.server.model.access.login.SessionSource;
import org.alnovel.utils.ObjectHelper;

/**
 * A user session data backed by a stored {@link Session}
 */
public class StatefulUserSessionData extends UserSessionData {

	private String sessionToken;
	private final String remoteAddress;
	private String channelName;
	private Session session;
	private TimeInterval sessionTimeout;

	StatefulUserSessionData(Session session, RequestData requestData) {
		super(requestData);
		this.session = session;
		this.sessionToken = session.getSessionToken();
		this.remoteAddress = session.getRemoteAddress();
		SessionHandler sessionHandler = InvocationContext.bean(SessionHandler.class);
		// The timeout is computed up front here, so getSessionTimeout can answer without a second
		// lookup.
		this.sessionTimeout = sessionHandler.getSessionTimeout(session);
	}

	StatefulUserSessionData(String sessionToken, String remoteAddress, RequestData requestData) {
		super(requestData);
		this.sessionToken = sessionToken;
		// When no remote address is given, the request's address is used; getSession later
		// validates the token against this address.
		this.remoteAddress = ObjectHelper.defaultValue(remoteAddress, requestData.getRemoteAddress());
	}

	@Override
	public String getAccessChannelName() {
		return getChannelName();
	}

	@Override
	public UserAuthVO getAuthenticatedUser() {
		UserAuthVO auth = super.getAuthenticatedUser();
		if (auth != null) {
			auth.setSessionToken(this.sessionToken);
		}
		return auth;
	}

	@Override
	public String getChannelName() {
		if (channelName == null) {
			// Cached after the first call, so the session is consulted for the channel only once.
			channelName = getSession().getChannel().getInternalName();
		}
		return channelName;
	}

	@Override
	public IdentityProvider getIdentityProvider() {
		return getSession().getIdentityProvider();
	}

	@Override
	public Pin getPin() {
		return getSession().getPin();
	}

	@Override
	public String getRemoteAddress() {
		return remoteAddress;
	}

	@Override
	public Session getSession() {
		if (session == null) {
			SessionHandler sessionHandler = InvocationContext.bean(SessionHandler.class);
			// The lookup runs as system. A null result means the token and address pair no longer
			// matches a valid session.
			session = runAsSystem(() -> sessionHandler.getIfValid(remoteAddress, sessionToken), false);
			if (session == null) {
				// Session no longer valid
				throw new LoggedOutException();
			} else {
				// Calculate the session timeout
				sessionTimeout = sessionHandler.getSessionTimeout(session);
			}
		}
		return session;
	}

	public TimeInterval getSessionTimeout() {
		if (sessionTimeout == null) {
			// The lazy load fills the timeout as a side effect. Once the session is cached, a
			// timeout cleared through setSessionTimeout stays null.
			getSession(); // Load the session to calculate the timeout
		}
		return sessionTimeout;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void replaceSessionToken(String sessionToken) {
		// Only the token changes; an already cached session is kept, and getAuthenticatedUser
		// reports the new token from then on.
		this.sessionToken = sessionToken;
	}

	public void setSessionTimeout(TimeInterval sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}

	@Override
	public String toString() {
		return "USER#" + getSession().getUser().getId();
	}

	@Override
	protected Long doGetLoggedBasicUserId() {
		return getSession().getUser().getId();
	}

	@Override
	protected UserPrincipal doGetUserPrincipal() {
		return getSession();
	}

	@Override
	protected boolean doHasExpiredPassword() {
		// Sessions opened from a trusted device never report an expired password; other sources
		// defer to the superclass check.
		if (getSession().getProperties().getSource() == SessionSource.TRUSTED_DEVICE) {
			return false;
		}
		return super.doHasExpiredPassword();
	}

	@Override
	protected boolean doHasPendingSecondaryPassword() {
		return getSession().isPendingSecondaryPassword();
	}
}
