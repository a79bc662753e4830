/*
 * Static content entity, stored under the FRONTEND_DASHBOARD discriminator, for the customizable
 * page on the frontend dashboard. It adds nothing to its base class except reporting the matching
 * content nature.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * Customizable page to show on frontend dashboard
 */
@Entity
@DiscriminatorValue("FRONTEND_DASHBOARD")
public class FrontendDashboardContent extends BaseFrontendContent {

    static final long serialVersionUID = 6559605122313452994L;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.FRONTEND_DASHBOARD;
    }

}
