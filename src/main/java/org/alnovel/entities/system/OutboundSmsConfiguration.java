/*
 * Holds outbound SMS gateway settings as an embeddable value, so each field is stored as an
 * sms_-prefixed column in the table of whichever entity embeds it. It carries the gateway address
 * and credentials, the request type with optional headers and POST body, text encoding options,
 * message quotas and an optional script with its parameters. Apart from the password check, its
 * methods only read or write single fields.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.alnovel.model.system.configurations.SmsRequestType;
import org.alnovel.utils.StringHelper;

@Embeddable
public class OutboundSmsConfiguration implements Cloneable {
	@Basic
	@Column(name = "sms_enabled")
	private boolean enabled;
	@Basic
	@Column(name = "sms_gateway_url")
	private String gatewayUrl;
	@Basic
	@Column(name = "sms_username")
	private String username;
	@Basic
	@Column(name = "sms_password")
	private String password;

	/**
	 * Stored by enum constant name, so renaming a SmsRequestType constant leaves previously saved
	 * rows unreadable.
	 */
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "sms_request_type")
	private SmsRequestType requestType;

	/**
	 * Headers and the POST body are large-object columns, so their length is not bound by an
	 * ordinary string column size.
	 */
	@Basic
	@Lob
	@Column(name = "sms_headers")
	private String headers;

	@Basic
	@Column(name = "sms_post_body")
	@Lob
	private String postBody;

	@Basic
	@Column(name = "sms_ascii_only")
	private boolean asciiOnly;

	@Basic
	@Column(name = "sms_encoding")
	private String encoding;

	/**
	 * Both message limits are nullable Integer columns, and nothing here supplies a default, so
	 * callers must handle null.
	 */
	@Basic
	@Column(name = "sms_max_messages_per_month")
	private Integer maxMessagesPerMonth;

	@Basic
	@Column(name = "sms_max_messages_to_unregistered")
	private Integer maxMessagesToUnregistered;

	/**
	 * Fetched lazily, so reading the script's own data needs an open persistence context under the
	 * usual JPA rules.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "sms_script_id")
	private CustomScript script;

	@Basic
	@Lob
	@Column(name = "sms_script_parameters")
	private String scriptParameters;

	public String getEncoding() {
		return encoding;
	}

	public String getGatewayUrl() {
		return gatewayUrl;
	}

	public String getHeaders() {
		return headers;
	}

	public Integer getMaxMessagesPerMonth() {
		return maxMessagesPerMonth;
	}

	public Integer getMaxMessagesToUnregistered() {
		return maxMessagesToUnregistered;
	}

	public String getPassword() {
		return password;
	}

	public String getPostBody() {
		return postBody;
	}

	public SmsRequestType getRequestType() {
		return requestType;
	}

	public CustomScript getScript() {
		return script;
	}

	public String getScriptParameters() {
		return scriptParameters;
	}

	public String getUsername() {
		return username;
	}

	public boolean isAsciiOnly() {
		return asciiOnly;
	}

	public boolean isEnabled() {
		return enabled;
	}

	// Indicates if a password is already set
	public boolean isPasswordSet() {
		// Tests only the stored password text through StringHelper.isNotBlank, independent of
		// enabled, username or gatewayUrl.
		return StringHelper.isNotBlank(password);
	}

	public void setAsciiOnly(final boolean asciiOnly) {
		this.asciiOnly = asciiOnly;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public void setEncoding(final String encoding) {
		this.encoding = encoding;
	}

	public void setGatewayUrl(final String gatewayUrl) {
		this.gatewayUrl = gatewayUrl;
	}

	public void setHeaders(final String headers) {
		this.headers = headers;
	}

	public void setMaxMessagesPerMonth(final Integer maxMessagesPerMonth) {
		this.maxMessagesPerMonth = maxMessagesPerMonth;
	}

	public void setMaxMessagesToUnregistered(final Integer maxMessagesToUnregistered) {
		this.maxMessagesToUnregistered = maxMessagesToUnregistered;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public void setPostBody(final String postBody) {
		this.postBody = postBody;
	}

	public void setRequestType(final SmsRequestType requestType) {
		this.requestType = requestType;
	}

	public void setScript(final CustomScript script) {
		this.script = script;
	}

	public void setScriptParameters(final String scriptParameters) {
		this.scriptParameters = scriptParameters;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

}
