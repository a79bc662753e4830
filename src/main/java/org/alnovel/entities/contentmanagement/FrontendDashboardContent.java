/*
 * Persisted as the FRONTEND_DASHBOARD subtype of frontend content, holding a nullable full-width
 * flag and starting each new instance with the tight card layout.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * This specific content is used to define contents for members in the frontend dashboard
 */
@Entity
@DiscriminatorValue("FRONTEND_DASHBOARD")
@SuppressWarnings("serial")
public class FrontendDashboardContent extends BaseFrontendContent {
    /**
     * Nullable column; a null read from the database comes out as false through isFullWidth.
     */
    @Basic
    @Column(name = "full_width")
    private Boolean fullWidth;

    public FrontendDashboardContent() {
        // Default for new instances only; callers can replace it through setLayout.
        setLayout(FrontendContentLayout.CARD_TIGHT);
    }

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.FRONTEND_DASHBOARD;
    }

    public boolean isFullWidth() {
        return Boolean.TRUE.equals(fullWidth);
    }

    public void setFullWidth(final boolean fullWidth) {
        this.fullWidth = fullWidth;
    }
}
