/*
 * Banner subtype, stored under discriminator FRONTEND, that can link to a URL and be shown on a
 * chosen set of frontend menus. The new-window flag is only meaningful when a URL exists. The
 * getter derives it from the URL rather than returning the stored value as is.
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
import org.alnovel.model.utils.FrontendMenu;
import org.alnovel.utils.StringHelper;

@Entity
@DiscriminatorValue("FRONTEND")
public class FrontendBanner extends Banner {

    static final long serialVersionUID = -5600937598771953610L;

    @Basic
    @Column(name = "url")
    private String url;

    @Basic
    @Column(name = "new_window")
    private Boolean newWindow;

    /**
     * Menus are stored by enum name in their own table. The unique (banner_id, menu) constraint
     * forbids listing the same menu twice for one banner.
     */
    @ElementCollection
    @Column(name = "menu")
    @Enumerated(value = EnumType.STRING)
    @CollectionTable(name = "banner_frontend_menus", joinColumns = @JoinColumn(name = "banner_id"), uniqueConstraints = @UniqueConstraint(columnNames = {
            "banner_id", "menu" }))
    private Set<FrontendMenu> menus = new HashSet<FrontendMenu>();

    public Set<FrontendMenu> getMenus() {
        return menus;
    }

    @Override
    public BannerNature getNature() {
        return BannerNature.FRONTEND;
    }

    /**
     * With a blank URL there is no link, so this returns null. Otherwise a stored null counts as
     * false; for example, url "x" and newWindow null give false.
     */
    public Boolean getNewWindow() {
        return StringHelper.isBlank(url) ? null : Boolean.TRUE.equals(newWindow);
    }

    public String getUrl() {
        return url;
    }

    public void setMenus(Set<FrontendMenu> menus) {
        this.menus = menus;
    }

    /**
     * Stores the raw value; normalizing happens only in getNewWindow.
     */
    public void setNewWindow(Boolean newWindow) {
        this.newWindow = newWindow;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
