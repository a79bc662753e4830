/*
 * JPA entity recording one user agent seen for a user, kept unique per user and agent id pair.
 * Along with the id, it holds descriptive strings for the device type, device, operating system
 * and agent, plus a registration flag, all set through plain setters. The device_type column is
 * indexed.
 */
package org.alnovel.entities.access;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.BasicUser;

/**
 * Stores a user agent identification.
 */
@Entity
@Table(name = "user_agents", uniqueConstraints = { @UniqueConstraint(columnNames = {
		"user_id", "agent_id" }) }, indexes = { @Index(name = "ix_user_agents_device_type", columnList = "device_type") })
public class UserAgent extends SimpleEntity {

	static final long serialVersionUID = -3596453338860812492L;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "user_id", nullable = false)
	private BasicUser user;

	// Together with user_id this forms the unique key, so saving a second row with the same user
	// and agentId fails at the database constraint.
	@Basic
	@Column(name = "agent_id", nullable = false)
	private String agentId;

	@Basic
	@Column(name = "device_type")
	private String deviceType;

	@Basic
	@Column(name = "device")
	private String device;

	@Basic
	@Column(name = "operating_system")
	private String operatingSystem;

	@Basic
	@Column(name = "agent")
	private String agent;

	// Nullable column; isUserRegistration reads null as false.
	@Basic
	@Column(name = "user_registration")
	private Boolean userRegistration;

	public String getAgent() {
		return agent;
	}

	public String getAgentId() {
		return agentId;
	}

	public String getDevice() {
		return device;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}

	public BasicUser getUser() {
		return user;
	}

	public boolean isUserRegistration() {
		// Avoids unboxing a null value loaded from the database.
		return Boolean.TRUE.equals(userRegistration);
	}

	public void setAgent(final String agent) {
		this.agent = agent;
	}

	public void setAgentId(final String agentId) {
		this.agentId = agentId;
	}

	public void setDevice(final String device) {
		this.device = device;
	}

	public void setDeviceType(final String deviceType) {
		this.deviceType = deviceType;
	}

	public void setOperatingSystem(final String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public void setUser(final BasicUser user) {
		this.user = user;
	}

	// Takes a primitive, so this setter never stores null; null only appears when the value is
	// loaded from the database or was never set.
	public void setUserRegistration(final boolean userRegistration) {
		this.userRegistration = userRegistration;
	}
}
