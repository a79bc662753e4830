/*
 * Home page content for logged users, stored under the LOGGED_USER_HOME discriminator and
 * reporting the matching nature constant without reading a column.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * Home page content shown to logged users
 */
@Entity
@DiscriminatorValue("LOGGED_USER_HOME")
public class LoggedUserHomeContent extends BaseHomeContent {

    private static final long serialVersionUID = 1L;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.LOGGED_USER_HOME;
    }
}
