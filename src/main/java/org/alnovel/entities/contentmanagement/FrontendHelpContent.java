/*
 * Persisted as the FRONTEND_HELP subtype of frontend content, adding a nullable enabled flag and
 * defaulting new instances to the full layout.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * This specific content is used to define one help page content for member service <br/>
 */
@Entity
@DiscriminatorValue("FRONTEND_HELP")
@SuppressWarnings("serial")
public class FrontendHelpContent extends BaseFrontendContent {

    /**
     * Stored as a nullable Boolean; isEnabled maps both null and false to false, while setEnabled
     * always stores a non-null value.
     */
    @Basic
    @Column(name = "enabled")
    private Boolean enabled;

    public FrontendHelpContent() {
        setLayout(FrontendContentLayout.FULL);
    }

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.FRONTEND_HELP;
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(enabled);
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
