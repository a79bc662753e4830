/*
 * Section content for the page header, saved under the HEADER discriminator, with its nature
 * reported as the same fixed constant.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * Content of the page header
 */
@Entity
@DiscriminatorValue("HEADER")
public class HeaderContent extends BaseSectionContent {

    private static final long serialVersionUID = 1L;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.HEADER;
    }
}
