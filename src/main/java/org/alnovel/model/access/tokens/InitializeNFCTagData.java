/*
 * Holds two lists of token principal types, one for initializing tags and one for personalizing
 * them. The setters keep the given list references and the getters return those same references,
 * so changing a returned list changes this bean's list too. Either list may be null.
 */
package org.alnovel.model.access.tokens;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;

/**
 * Data for initializing NFC tags: the token types that can be initialized and personalized.
 */
public class InitializeNFCTagData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<TokenPrincipalTypeVO> initializeTokenTypes;
    private List<TokenPrincipalTypeVO> personalizeTokenTypes;

    public List<TokenPrincipalTypeVO> getInitializeTokenTypes() {
        return initializeTokenTypes;
    }

    public List<TokenPrincipalTypeVO> getPersonalizeTokenTypes() {
        return personalizeTokenTypes;
    }

    public void setInitializeTokenTypes(final List<TokenPrincipalTypeVO> initializeTokenTypes) {
        this.initializeTokenTypes = initializeTokenTypes;
    }

    public void setPersonalizeTokenTypes(final List<TokenPrincipalTypeVO> personalizeTokenTypes) {
        this.personalizeTokenTypes = personalizeTokenTypes;
    }

}
