package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Help content shown to administrators
 */
@Entity
@DiscriminatorValue("ADMIN_HELP")
public class AdminHelpContent extends BaseHelpContent {

    private static final long serialVersionUID = 1L;
}
