package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Home page content shown to guests
 */
@Entity
@DiscriminatorValue("GUEST_HOME")
public class GuestHomeContent extends BaseHomeContent {

    private static final long serialVersionUID = 1L;
}
