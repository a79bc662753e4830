package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * A menu item shown as a floating page
 */
@Entity
@DiscriminatorValue("FLOATING_PAGE")
public class FloatingPage extends MenuItem {

    private static final long serialVersionUID = 1L;
}
