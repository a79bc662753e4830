/*
 * Maps the SMS variant of a channel configuration as a JPA entity, so rows whose inheritance
 * discriminator is SMS load as this type. It records where the mobile number and the message text
 * come from, a username and password, an optional custom script with its free-form parameters, and
 * the operations defined for the channel. Reporting CHANNEL_CONFIGURATION as its script use type
 * lets script handling treat it like any other channel configuration.
 */
package org.alnovel.entities.system;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.utils.StringHelper;

@Entity
@DiscriminatorValue("SMS")
public class SmsChannelConfiguration extends ChannelConfiguration implements UsesScript {

    static final long serialVersionUID = -7219055898691166231L;

    @Basic
    @Column(name = "sms_number_source")
    private String mobileNumberSource;

    @Basic
    @Column(name = "sms_message_source")
    private String smsMessageSource;

    /**
     * Loaded lazily, so the script may only be fetched on first access, and an open persistence
     * context is needed at that point.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "sms_script_id")
    private CustomScript script;
    /**
     * Stored as a large object, so the parameter text is not bound by an ordinary string column
     * length.
     */
    @Lob
    @Basic
    @Column(name = "sms_script_parameters")
    private String scriptParameters;

    @Basic
    @Column(name = "sms_username")
    private String username;
    @Basic
    @Column(name = "sms_password")
    private String password;

    /**
     * This is the inverse side of the relation: SmsOperationConfiguration.channelConfiguration
     * owns the foreign key, so adding to this list alone writes nothing to the database, and
     * loaded rows come back sorted by their name.
     */
    @OneToMany(mappedBy = "channelConfiguration")
    @OrderBy("name")
    private List<SmsOperationConfiguration> operations = new ArrayList<SmsOperationConfiguration>();

    public String getMobileNumberSource() {
        return mobileNumberSource;
    }

    public List<SmsOperationConfiguration> getOperations() {
        return operations;
    }

    public String getPassword() {
        return password;
    }

    public CustomScript getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    @Override
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.CHANNEL_CONFIGURATION;
    }

    public String getSmsMessageSource() {
        return smsMessageSource;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Tests the password with StringHelper.isNotBlank rather than a null check, letting callers
     * see whether one is stored without reading it.
     */
    public boolean isPasswordSet() {
        return StringHelper.isNotBlank(password);
    }

    public void setMobileNumberSource(final String mobileNumberSource) {
        this.mobileNumberSource = mobileNumberSource;
    }

    /**
     * Replaces the list reference itself, but each operation's channelConfiguration must still
     * point here for the link to be persisted.
     */
    public void setOperations(final List<SmsOperationConfiguration> operations) {
        this.operations = operations;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setScript(final CustomScript script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    public void setSmsMessageSource(final String smsMessageSource) {
        this.smsMessageSource = smsMessageSource;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

}
