/*
 * Section content for the login page header, saved under the LOGIN_HEADER discriminator and
 * reporting the same constant as its nature.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * Content of the login page header
 */
@Entity
@DiscriminatorValue("LOGIN_HEADER")
public class LoginHeaderContent extends BaseSectionContent {

    private static final long serialVersionUID = 1L;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.LOGIN_HEADER;
    }
}
