package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Content of the login page footer
 */
@Entity
@DiscriminatorValue("LOGIN_FOOTER")
public class LoginFooterContent extends BaseSectionContent {

    private static final long serialVersionUID = 1L;
}
