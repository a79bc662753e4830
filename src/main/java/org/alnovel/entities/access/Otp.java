/*
 * Persists one issued one-time password as a row of the otps table, recording its type, its value,
 * when it was created, the medium it was sent through and the destination, plus its network. The
 * links to a user, mobile phone, wizard execution and trusted device tie the code to what it was
 * issued for, and any of them may be null in the schema. The unique index on type and value lets a
 * value exist only once per OTP type, so storing a value already saved for the same type fails on
 * insert.
 */
package org.alnovel.entities.access;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.model.access.passwords.OtpType;
import org.alnovel.model.utils.SendMedium;

/**
 * OTP instance.
 */
@Entity
@Table(name = "otps", indexes = @Index(name = "ix_otps_type_value", columnList = "type, value", unique = true))
@SuppressWarnings("serial")
public class Otp extends NetworkedEntity implements DefinesNetwork {

    /**
     * Stored directly rather than read through the user, because the user link is optional and an
     * OTP may have no user.
     */
    @ManyToOne
    @JoinColumn(name = "network_id")
    private Network network;

    /**
     * Saved as the enum constant name, so renaming a constant leaves existing rows unreadable;
     * together with value it forms the unique key.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "type", nullable = false)
    private OtpType type;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date", nullable = false)
    private Date date;

    @ManyToOne
    @JoinColumn(name = "user_id")
    private BasicUser user;

    @ManyToOne
    @JoinColumn(name = "mobile_phone_id")
    private MobilePhone mobilePhone;

    @ManyToOne
    @JoinColumn(name = "wizard_execution_id")
    private CustomWizardExecution wizardExecution;

    @ManyToOne
    @JoinColumn(name = "trusted_device_id")
    private TrustedDevice trustedDevice;

    /**
     * Stored by constant name and required, like sentTo below, which records where the code was
     * sent.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "send_medium", nullable = false)
    private SendMedium sendMedium;

    @Column(name = "sent_to", nullable = false)
    private String sentTo;

    /**
     * The code itself, held as text; it must be non-null and unique within its type.
     */
    @Column(name = "value", nullable = false)
    private String value;

    public Date getDate() {
        return date;
    }

    public MobilePhone getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public SendMedium getSendMedium() {
        return sendMedium;
    }

    public String getSentTo() {
        return sentTo;
    }

    public TrustedDevice getTrustedDevice() {
        return trustedDevice;
    }

    public OtpType getType() {
        return type;
    }

    public BasicUser getUser() {
        return user;
    }

    public String getValue() {
        return value;
    }

    public CustomWizardExecution getWizardExecution() {
        return wizardExecution;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setMobilePhone(final MobilePhone mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setSendMedium(final SendMedium sendMedium) {
        this.sendMedium = sendMedium;
    }

    public void setSentTo(final String sentTo) {
        this.sentTo = sentTo;
    }

    public void setTrustedDevice(final TrustedDevice trustedDevice) {
        this.trustedDevice = trustedDevice;
    }

    public void setType(final OtpType type) {
        this.type = type;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public void setWizardExecution(final CustomWizardExecution wizardExecution) {
        this.wizardExecution = wizardExecution;
    }

}
