/*
 * Help content for administrators, stored in the static contents table under the ADMIN_HELP
 * discriminator, with its nature reported as the matching constant.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * Help content shown to administrators
 */
@Entity
@DiscriminatorValue("ADMIN_HELP")
public class AdminHelpContent extends BaseHelpContent {

    private static final long serialVersionUID = 1L;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.ADMIN_HELP;
    }
}
