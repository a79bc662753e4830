/*
 * Pairs the security question parameters with the list of questions that can be picked.
 */
package org.alnovel.model.access.passwords;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * Data for setting the security question.
 */
public class SetSecurityQuestionData extends Bean {

    private static final long serialVersionUID = 1L;

    private SetSecurityQuestionDTO dto;
    /**
     * The list is returned as stored, so callers share it with this bean.
     */
    private List<SecurityQuestionVO> securityQuestions;

    public SetSecurityQuestionDTO getDto() {
        return dto;
    }

    public List<SecurityQuestionVO> getSecurityQuestions() {
        return securityQuestions;
    }

    public void setDto(final SetSecurityQuestionDTO dto) {
        this.dto = dto;
    }

    public void setSecurityQuestions(final List<SecurityQuestionVO> securityQuestions) {
        this.securityQuestions = securityQuestions;
    }

}
