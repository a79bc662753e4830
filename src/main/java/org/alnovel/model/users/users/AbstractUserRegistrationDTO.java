/*
 * Extends AbstractSimpleUserRegistrationDTO with a list of passwords and a security question and
 * answer, adding one descriptor constant, field, getter and setter for each.
 */
package org.alnovel.model.users.users;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.SecurityQuestion;

/**
 * Data transfer object of a abstract user registration.
 */
public abstract class AbstractUserRegistrationDTO extends AbstractSimpleUserRegistrationDTO implements BasicUserRegistrationDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The passwords form a list of PasswordRegistrationDTO, while the question and answer are
     * single values; all three start null.
     */
    public static final ListProperty<PasswordRegistrationDTO, AbstractUserRegistrationDTO> PASSWORDS = new ListProperty<>(AbstractUserRegistrationDTO.class, "passwords", PasswordRegistrationDTO.class);
    public static final Property<String, AbstractUserRegistrationDTO> SECURITY_ANSWER = new Property<>(AbstractUserRegistrationDTO.class, "securityAnswer", String.class);
    public static final Property<SecurityQuestion, AbstractUserRegistrationDTO> SECURITY_QUESTION = new Property<>(AbstractUserRegistrationDTO.class, "securityQuestion", SecurityQuestion.class);

    private List<PasswordRegistrationDTO> passwords;
    private String securityAnswer;
    private SecurityQuestion securityQuestion;

    public List<PasswordRegistrationDTO> getPasswords() {
        return passwords;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public SecurityQuestion getSecurityQuestion() {
        return securityQuestion;
    }

    public void setPasswords(final List<PasswordRegistrationDTO> passwords) {
        this.passwords = passwords;
    }

    /**
     * The answer and the question are set separately, and nothing here checks that an answer comes
     * with a question.
     */
    public void setSecurityAnswer(final String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public void setSecurityQuestion(final SecurityQuestion securityQuestion) {
        this.securityQuestion = securityQuestion;
    }
}
