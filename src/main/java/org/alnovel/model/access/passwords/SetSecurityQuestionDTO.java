/*
 * Holds a chosen security question and its answer. Both fields have typed property handles, and
 * neither is checked here.
 */
package org.alnovel.model.access.passwords;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.access.SecurityQuestion;

/**
 * Parameters for setting the security question of a user.
 */
public class SetSecurityQuestionDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Name strings match the field names exactly, so renaming a field must also change the string.
     */
    public static final Property<String, SetSecurityQuestionDTO> SECURITY_ANSWER = new Property<>(SetSecurityQuestionDTO.class, "securityAnswer", String.class);
    public static final Property<SecurityQuestion, SetSecurityQuestionDTO> SECURITY_QUESTION = new Property<>(SetSecurityQuestionDTO.class, "securityQuestion", SecurityQuestion.class);

    /**
     * Stored as a plain String, exactly as received.
     */
    private String securityAnswer;
    private SecurityQuestion securityQuestion;

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public SecurityQuestion getSecurityQuestion() {
        return securityQuestion;
    }

    public void setSecurityAnswer(final String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public void setSecurityQuestion(final SecurityQuestion securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

}
