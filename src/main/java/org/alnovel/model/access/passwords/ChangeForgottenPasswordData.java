/*
 * Carries what is needed to change a forgotten password: the change parameters, the password type,
 * the user, their principals and the security question text. Each setter stores the given
 * reference and each getter returns it unchanged, so nothing is copied or validated here.
 */
package org.alnovel.model.access.passwords;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.passwordtypes.PasswordTypeDetailedVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserPrincipalData;

/**
 * Data for changing a forgotten password.
 */
public class ChangeForgottenPasswordData extends Bean {

    private static final long serialVersionUID = 1L;

    private ChangeForgottenPasswordDTO changeDTO;
    private PasswordTypeDetailedVO passwordType;
    /**
     * The list is returned exactly as stored, so a caller that modifies it also changes the list
     * held by this bean.
     */
    private List<UserPrincipalData> principalsData;
    /**
     * Held as plain text, unlike SetSecurityQuestionDTO, which holds a SecurityQuestion value.
     */
    private String securityQuestion;
    private BasicUserVO user;

    public ChangeForgottenPasswordDTO getChangeDTO() {
        return changeDTO;
    }

    public PasswordTypeDetailedVO getPasswordType() {
        return passwordType;
    }

    public List<UserPrincipalData> getPrincipalsData() {
        return principalsData;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setChangeDTO(final ChangeForgottenPasswordDTO changeDTO) {
        this.changeDTO = changeDTO;
    }

    public void setPasswordType(final PasswordTypeDetailedVO passwordType) {
        this.passwordType = passwordType;
    }

    public void setPrincipalsData(final List<UserPrincipalData> principalsData) {
        this.principalsData = principalsData;
    }

    public void setSecurityQuestion(final String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }

}
