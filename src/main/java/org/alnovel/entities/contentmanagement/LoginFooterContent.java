/*
 * Section content for the login page footer, saved under the LOGIN_FOOTER discriminator and
 * reporting the same constant as its nature.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * Content of the login page footer
 */
@Entity
@DiscriminatorValue("LOGIN_FOOTER")
public class LoginFooterContent extends BaseSectionContent {

    private static final long serialVersionUID = 1L;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.LOGIN_FOOTER;
    }
}
