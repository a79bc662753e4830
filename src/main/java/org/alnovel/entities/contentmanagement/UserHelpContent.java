/*
 * Marks its rows with the discriminator value USER_HELP and reports the USER_HELP nature, so the
 * stored subtype and the reported nature always agree.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * Help content shown to users
 */
@Entity
@DiscriminatorValue("USER_HELP")
public class UserHelpContent extends BaseHelpContent {

    private static final long serialVersionUID = 1L;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.USER_HELP;
    }
}
