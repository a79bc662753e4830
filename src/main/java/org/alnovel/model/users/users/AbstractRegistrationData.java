/*
 * Adds to the simple registration data the security question choices, a flag for whether a
 * security question is required, and a list of PasswordRegistrationData entries. It extends
 * AbstractSimpleRegistrationData and implements BasicUserRegistrationData, so instances carry
 * every field of both layers. Being abstract, it is only used through subclasses.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.SecurityQuestionVO;

/**
 * Data for a abstract registration.
 */
public abstract class AbstractRegistrationData extends AbstractSimpleRegistrationData implements BasicUserRegistrationData {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<SecurityQuestionVO, AbstractRegistrationData> SECURITY_QUESTIONS = new ListProperty<>(AbstractRegistrationData.class, "securityQuestions", SecurityQuestionVO.class);
    public static final Property<Boolean, AbstractRegistrationData> REQUIRE_SECURITY_QUESTION = new Property<>(AbstractRegistrationData.class, "requireSecurityQuestion", Boolean.class);
    public static final ListProperty<PasswordRegistrationData, AbstractRegistrationData> PASSWORDS_DATA = new ListProperty<>(AbstractRegistrationData.class, "passwordsData", PasswordRegistrationData.class);

    private List<SecurityQuestionVO> securityQuestions;
    /**
     * Primitive, so it reads false until setRequireSecurityQuestion(true) is called.
     */
    private boolean requireSecurityQuestion;
    /**
     * Both lists are null until set and are stored as the caller's references; nothing here checks
     * that a required security question has any questions to choose from.
     */
    private List<PasswordRegistrationData> passwordsData;

    public List<PasswordRegistrationData> getPasswordsData() {
        return passwordsData;
    }

    public List<SecurityQuestionVO> getSecurityQuestions() {
        return securityQuestions;
    }

    public boolean isRequireSecurityQuestion() {
        return requireSecurityQuestion;
    }

    public void setPasswordsData(final List<PasswordRegistrationData> passwordsData) {
        this.passwordsData = passwordsData;
    }

    public void setRequireSecurityQuestion(final boolean requireSecurityQuestion) {
        this.requireSecurityQuestion = requireSecurityQuestion;
    }

    public void setSecurityQuestions(final List<SecurityQuestionVO> securityQuestions) {
        this.securityQuestions = securityQuestions;
    }
}
