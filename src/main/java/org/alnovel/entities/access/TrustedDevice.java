/*
 * JPA entity for a device a user has marked as trusted, stored in trusted_devices with a unique
 * key, and also usable as a UserPrincipal in its own right. Its principal view is thin: several
 * principal accessors return null, the user and network come from the owning BasicUser, and the
 * principal type is the built-in trusted device type. The device counts as active only while its
 * key is set. OTPs, wizard executions and redirect executions are deleted along with the device,
 * while pins and sessions are not cascaded.
 */
package org.alnovel.entities.access;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.utils.CollectionHelper;

@Entity
@Table(name = "trusted_devices", uniqueConstraints = {
		@UniqueConstraint(columnNames = { "key" }) })
public class TrustedDevice extends NamedEntity implements UserPrincipal {

	static final long serialVersionUID = -1320678212108841599L;

	// Unique across all devices by the table constraint, and a null key is what makes isActive
	// report the device as inactive.
	@Basic
	@Column(name = "key")
	private String key;

	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "date", nullable = false)
	@ReadOnlyFromDTO
	private Date date;

	// Required owner, loaded lazily, so getNetwork and getBasicUser can trigger a load of the
	// user.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "user_id", nullable = false)
	private BasicUser user;

	// Unlike the three collections below, pins carry no cascade, so they are not removed with the
	// device.
	@OneToMany(mappedBy = "trustedDevice")
	private Set<Pin> pins;

	@OneToMany(mappedBy = "trustedDevice", cascade = CascadeType.REMOVE)
	private Set<CustomWizardExecution> customWizardExecutions;

	@OneToMany(mappedBy = "trustedDevice", cascade = CascadeType.REMOVE)
	private Set<Otp> otps;

	@OneToMany(mappedBy = "trustedDevice", cascade = CascadeType.REMOVE)
	private Set<ExternalRedirectExecution> externalRedirectExecutions;

	// The otps set has no initializer, so it is created on first add; the Otp's own trustedDevice
	// reference is not set here.
	public void addOtp(final Otp otp) {
		if (getOtps() == null) {
			otps = new HashSet<Otp>();
		}
		getOtps().add(otp);
	}

	@OneToMany(mappedBy = "trustedDevice")
	private Set<Session> sessions = new HashSet<Session>();

	/**
	 * @see {@link Session#setTrustedDevice(TrustedDevice)}
	 */
	public void addSession(final Session session) {
		// Session holds the owning side of this mapping (mappedBy), so it is set first and the
		// in-memory set is then kept in step with it.
		session.setTrustedDevice(this);
		getSessions().add(session);
	}

	@Override
	public AccessClient getAccessClient() {
		return null;
	}

	@Override
	public UserAccountType getAccountType() {
		return null;
	}

	@Override
	public BasicUser getBasicUser() {
		return getUser();
	}

	@Override
	public UserCustomFieldValue getCustomFieldValue() {
		return null;
	}

	public Date getDate() {
		return date;
	}

	public String getKey() {
		return key;
	}

	@Override
	public MobilePhone getMobilePhone() {
		return null;
	}

	@Override
	public Network getNetwork() {
		// Dereferences the user, so it needs the user to be set first.
		return getUser().getNetwork();
	}

	public Set<Otp> getOtps() {
		return otps;
	}

	// Treats the device as having a single pin, taken from the pins set through
	// CollectionHelper.first.
	public Pin getPin() {
		return CollectionHelper.first(pins);
	}

	@Override
	public String getPrincipal() {
		return null;
	}

	@Override
	public PrincipalType getPrincipalType() {
		// Resolved on every call rather than stored on the entity.
		return BuiltinPrincipalTypeResolver
				.resolve(ExistingBuiltInPrincipalType.TRUSTED_DEVICE);
	}

	public Set<Session> getSessions() {
		return sessions;
	}

	@Override
	public Token getToken() {
		return null;
	}

	@Override
	public TrustedDevice getTrustedDevice() {
		return this;
	}

	public BasicUser getUser() {
		return user;
	}

	// Clearing the key with setKey(null) deactivates the device without deleting its row.
	public boolean isActive() {
		return key != null;
	}

	public void setDate(final Date date) {
		this.date = date;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public void setSessions(final Set<Session> sessions) {
		this.sessions = sessions;
	}

	public void setUser(final BasicUser user) {
		this.user = user;
	}

}
