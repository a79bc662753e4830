package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * This specific content is used to define the Frontend footer
 */
@Entity
@DiscriminatorValue("FRONTEND_FOOTER")
@SuppressWarnings("serial")
public class FrontendFooterContent extends BaseSectionContent {

    /**
     * Must match the FRONTEND_FOOTER discriminator value of this entity.
     */
    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.FRONTEND_FOOTER;
    }
}
