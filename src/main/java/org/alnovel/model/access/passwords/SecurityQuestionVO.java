/*
 * Pairs a SecurityQuestion value with a text label. Both are plain stored fields, and nothing
 * checks that the label matches the question.
 */
package org.alnovel.model.access.passwords;

import org.alnovel.model.Bean;
import org.alnovel.model.access.SecurityQuestion;

/**
 * A security question, with its label.
 */
public class SecurityQuestionVO extends Bean {

    private static final long serialVersionUID = 1L;

    private String label;
    /**
     * SetSecurityQuestionData keeps a list of these.
     */
    private SecurityQuestion securityQuestion;

    public String getLabel() {
        return label;
    }

    public SecurityQuestion getSecurityQuestion() {
        return securityQuestion;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setSecurityQuestion(final SecurityQuestion securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

}
