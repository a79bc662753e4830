/*
 * Persisted as the FRONTEND_HOME subtype of frontend content, adding no columns of its own; new
 * instances start with the card layout and report the FRONTEND_HOME nature.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * This specific content is used to define the Frontend Home
 */
@Entity
@DiscriminatorValue("FRONTEND_HOME")
@SuppressWarnings("serial")
public class FrontendHomeContent extends BaseFrontendContent {

    public FrontendHomeContent() {
        setLayout(FrontendContentLayout.CARD);
    }

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.FRONTEND_HOME;
    }

}
