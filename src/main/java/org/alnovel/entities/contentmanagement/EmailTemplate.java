package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * The template used to build the e-mails sent by the system
 */
@Entity
@DiscriminatorValue("EMAIL_TEMPLATE")
public class EmailTemplate extends BaseSectionContent {

    private static final long serialVersionUID = 1L;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.EMAIL_TEMPLATE;
    }
}
