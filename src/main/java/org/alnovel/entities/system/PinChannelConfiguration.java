/*
 * Holds the PIN settings of a channel as an embeddable value, so its fields map to columns of the
 * owning entity's table rather than to a table of their own. The expiry interval is itself
 * embedded, and its two parts are renamed to columns prefixed pin_expires_after.
 */
package org.alnovel.entities.system;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;

import org.alnovel.entities.utils.TimeInterval;

@Embeddable
public class PinChannelConfiguration {
	static final long serialVersionUID = -6761106894007855077L;

	/**
	 * The three counts are Integer rather than int, so an unset value stays null both in memory
	 * and in its column.
	 */
	@Basic
	@Column(name = "pin_length")
	private Integer pinLength;

	@Column(name = "max_pin_Tries")
	@Basic
	private Integer maxPinTries;

	@Basic
	@Column(name = "device_pin_on_startup")
	private Integer devicePinOnStartup;
	
	/**
	 * Without these overrides the interval's amount and field properties would take their column
	 * names from the interval's own mapping; here they get names that stay distinct within the
	 * owner's table.
	 */
	@Embedded
	@AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "pin_expires_after_time_amount")), @AttributeOverride(name = "field", column = @Column(name = "pin_expires_after_time_field")) })
	private TimeInterval pinExpiresAfter;

	public Integer getDevicePinOnStartup() {
		return devicePinOnStartup;
	}

	public Integer getMaxPinTries() {
		return maxPinTries;
	}

	public TimeInterval getPinExpiresAfter() {
		return pinExpiresAfter;
	}

	public Integer getPinLength() {
		return pinLength;
	}

	public void setDevicePinOnStartup(Integer devicePinOnStartup) {
		this.devicePinOnStartup = devicePinOnStartup;
	}

	public void setMaxPinTries(Integer maxPinTries) {
		this.maxPinTries = maxPinTries;
	}

	public void setPinExpiresAfter(TimeInterval pinExpiresAfter) {
		this.pinExpiresAfter = pinExpiresAfter;
	}

	public void setPinLength(Integer pinLength) {
		this.pinLength = pinLength;
	}

}
