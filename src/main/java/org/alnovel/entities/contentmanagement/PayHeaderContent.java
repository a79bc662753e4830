/*
 * Marks its rows with the discriminator value PAY_HEADER and reports the PAY_HEADER nature, so the
 * stored subtype of this section content and its reported nature always agree.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * Content of the header of the payment page
 */
@Entity
@DiscriminatorValue("PAY_HEADER")
public class PayHeaderContent extends BaseSectionContent {

    private static final long serialVersionUID = 1L;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.PAY_HEADER;
    }
}
