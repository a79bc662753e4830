/*
 * Home page content for guests, stored with the GUEST_HOME discriminator and reporting the
 * matching nature constant.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * Home page content shown to guests
 */
@Entity
@DiscriminatorValue("GUEST_HOME")
public class GuestHomeContent extends BaseHomeContent {

    private static final long serialVersionUID = 1L;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.GUEST_HOME;
    }
}
