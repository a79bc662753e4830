/*
 * Extends AbstractUserRegistrationDTO with inputs used only when registering: whether to skip the
 * activation e-mail, a broker, an explicit creation date and per-account configurations. Each is
 * stored in a plain field and exposed through accessors and a static descriptor.
 * ACCOUNT_CONFIGURATIONS is a ListProperty because its field is a List.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.UserRegistrationAccountConfigurationDTO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object of a user registration.
 */
public class UserRegistrationDTO extends AbstractUserRegistrationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, UserRegistrationDTO> SKIP_ACTIVATION_EMAIL = new Property<>(UserRegistrationDTO.class, "skipActivationEmail", Boolean.class);
    public static final Property<UserVO, UserRegistrationDTO> BROKER = new Property<>(UserRegistrationDTO.class, "broker", UserVO.class);
    public static final Property<DateTime, UserRegistrationDTO> CREATION_DATE = new Property<>(UserRegistrationDTO.class, "creationDate", DateTime.class);
    public static final ListProperty<UserRegistrationAccountConfigurationDTO, UserRegistrationDTO> ACCOUNT_CONFIGURATIONS = new ListProperty<>(UserRegistrationDTO.class, "accountConfigurations", UserRegistrationAccountConfigurationDTO.class);

    /**
     * A primitive boolean, so it reads false unless setSkipActivationEmail(true) is called.
     */
    private boolean skipActivationEmail;
    private UserVO broker;
    /**
     * Stays null when the caller provides none, because this class fills in no default, such as
     * the current time.
     */
    private DateTime creationDate;
    /**
     * The caller's list is stored directly, so changes made to it after setAccountConfigurations
     * are still visible through getAccountConfigurations.
     */
    private List<UserRegistrationAccountConfigurationDTO> accountConfigurations;

    public List<UserRegistrationAccountConfigurationDTO> getAccountConfigurations() {
        return accountConfigurations;
    }

    public UserVO getBroker() {
        return broker;
    }

    public DateTime getCreationDate() {
        return creationDate;
    }

    public boolean isSkipActivationEmail() {
        return skipActivationEmail;
    }

    public void setAccountConfigurations(final List<UserRegistrationAccountConfigurationDTO> accountConfigurations) {
        this.accountConfigurations = accountConfigurations;
    }

    public void setBroker(final UserVO broker) {
        this.broker = broker;
    }

    public void setCreationDate(final DateTime creationDate) {
        this.creationDate = creationDate;
    }

    public void setSkipActivationEmail(final boolean skipActivationEmail) {
        this.skipActivationEmail = skipActivationEmail;
    }
}
