package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Help content shown in the mobile application when used as point of sale
 */
@Entity
@DiscriminatorValue("MOBILE_POS_HELP")
public class MobilePosHelpContent extends BaseHelpContent {

    private static final long serialVersionUID = 1L;
}
