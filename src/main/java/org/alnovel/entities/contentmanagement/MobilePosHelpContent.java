package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * Help content shown in the mobile application when used as point of sale
 */
@Entity
@DiscriminatorValue("MOBILE_POS_HELP")
public class MobilePosHelpContent extends BaseHelpContent {

    private static final long serialVersionUID = 1L;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.MOBILE_POS_HELP;
    }
}
