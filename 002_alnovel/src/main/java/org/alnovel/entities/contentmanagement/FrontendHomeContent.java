/*
 * Static content entity, stored under the FRONTEND_HOME discriminator, for the customizable
 * frontend home page. It adds nothing to its base class except reporting the matching content
 * nature.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * Customizable page to show on frontend home
 */
@Entity
@DiscriminatorValue("FRONTEND_HOME")
public class FrontendHomeContent extends BaseFrontendContent {

    static final long serialVersionUID = 6655547861765245373L;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.FRONTEND_HOME;
    }

}
