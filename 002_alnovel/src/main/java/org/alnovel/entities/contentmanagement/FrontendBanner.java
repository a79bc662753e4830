/*
 * Banner subtype, stored under the FRONTEND discriminator, that is shown in chosen frontend menus.
 * It can also carry an optional link URL and a new-window flag. The menus live in a separate
 * collection table keyed by banner. The new-window getter depends on the URL: the flag only has
 * meaning when a link exists.
 */
package org.alnovel.entities.contentmanagement;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.UniqueConstraint;

import org.alnovel.model.contentmanagement.contentitems.BannerNature;
import org.alnovel.model.contentmanagement.contentitems.FrontendMenu;
import org.alnovel.utils.StringHelper;

/**
 * Banner that appears on frontend specific areas
 */
@Entity
@DiscriminatorValue("FRONTEND")
public class FrontendBanner extends Banner {

    static final long serialVersionUID = -5600937598771953610L;

    /**
     * Menus are stored by enum constant name, one row per banner and menu, and the unique
     * constraint stops the same menu being stored twice for one banner; renaming a constant would
     * orphan existing rows.
     */
    @ElementCollection
    @CollectionTable(name = "banner_frontend_menus", joinColumns = @JoinColumn(name = "banner_id"), uniqueConstraints = @UniqueConstraint(columnNames = {
            "banner_id", "menu" }))
    @Enumerated(EnumType.STRING)
    @Column(name = "menu")
    private Set<FrontendMenu> menus = new HashSet<FrontendMenu>();

    /**
     * The link url
     */
    @Basic
    @Column(name = "url")
    private String url;

    /**
     * If the URL should be opened in a new window
     */
    @Basic
    @Column(name = "new_window")
    private Boolean newWindow;

    public Set<FrontendMenu> getMenus() {
        return menus;
    }

    @Override
    public BannerNature getNature() {
        return BannerNature.FRONTEND;
    }

    /**
     * @return the newWindow
     */
    public Boolean getNewWindow() {
        /*
         * Return null if the url is blank
         */
        if (StringHelper.isBlank(url)) {
            return null;
        }
        // A non-blank url with a null flag gives false, and one with a TRUE flag gives true; a
        // blank url gives null whatever flag is stored.
        return Boolean.TRUE.equals(newWindow);
    }

    public String getUrl() {
        return url;
    }

    public void setMenus(final Set<FrontendMenu> menus) {
        this.menus = menus;
    }

    /**
     * @param newWindow
     *            the newWindow to set
     */
    public void setNewWindow(final Boolean newWindow) {
        // The raw value is kept even when the url is blank; getNewWindow hides it until a url is
        // set.
        this.newWindow = newWindow;
    }

    /**
     * @param url
     *            the url to set
     */
    public void setUrl(final String url) {
        this.url = url;
    }

}
