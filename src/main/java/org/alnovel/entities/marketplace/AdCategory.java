/*
 * Persists one node of a per-network category tree for marketplace ads. Each node points to its
 * parent through parent_id and loads its children sorted by order, so level, root and path queries
 * walk parent links upward one node at a time. A node also carries an optional SVG icon with its
 * color, search and offer counters, an active flag and a single image kept in the images set. The
 * uploaded image is held only in memory and is never written with the row.
 */
package org.alnovel.entities.marketplace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.entities.HasSvgIcon;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.TempImage;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.utils.CollectionHelper;

/**
 * Represents a category in a tree hierarchy.
 */
@Cacheable
@Entity
@Table(name = "ad_categories")
public class AdCategory extends ConfigurationOrderableEntity implements HasSvgIcon, DefinesNetwork, ImageOwner<AdCategory, AdCategoryImage> {

    static final long serialVersionUID = 8013388321644901688L;

    /**
     * The maximum depth a category can have
     */
    public static final int MAX_LEVEL = 4;

    /**
     * Required owning network; the join column is not nullable, so a category needs one before it
     * is persisted.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = false)
    private Network network;

    @Basic
    @Column(name = "svg_icon")
    private String svgIcon;

    @Basic
    @Column(name = "svg_icon_color")
    private String svgIconColor;

    /**
     * Both counters start at 0 on new instances, and their setters turn null into 0, so values set
     * through this class are never null.
     */
    @Basic
    @Column(name = "count_search")
    private Integer countSearch = 0;

    @Basic
    @Column(name = "count_offer")
    private Integer countOffer = 0;

    /**
     * New categories are active unless set otherwise.
     */
    @Basic
    @Column(name = "active")
    private Boolean active = true;

    /**
     * Null marks a root category; getLevel, getRootCategory, getPathFromRoot and isRoot all rely
     * on this, and each step up may load the lazy parent.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "parent_id")
    private AdCategory parent;

    /**
     * Although declared as a set, it is used as a single image slot: setImage replaces it with a
     * one-element set and getImage reads its first element.
     */
    @OneToMany(mappedBy = "adCategory")
    private Set<AdCategoryImage> images;

    /*
     * List mapped to retrieve children sorted by order.
     */
    @OneToMany(mappedBy = "parent", cascade = CascadeType.REMOVE)
    @OrderBy("order")
    private List<AdCategory> children = new ArrayList<>();

    /**
     * Not mapped to a column; it only carries an uploaded image in memory.
     */
    @Transient
    private TempImage uploadedImage;

    public Boolean getActive() {
        return active;
    }

    public List<AdCategory> getChildren() {
        return children;
    }

    public Integer getChildrenCount() {
        // Returns 0 both when the list is null and when it is empty, so callers never receive
        // null.
        return getChildren() == null || getChildren().isEmpty() ? 0 : getChildren().size();
    }

    public Integer getCountOffer() {
        return countOffer;
    }

    public Integer getCountSearch() {
        return countSearch;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.AD_CATEGORIES;
    }

    @Override
    public AdCategoryImage getImage() {
        return CollectionHelper.first(images);
    }

    /**
     * @return The level this category is in the tree. Root nodes have level 1, children of roots 2 and so on.
     */
    public int getLevel() {
        if (parent == null) {
            return 1;
        } else {
            // Recurses up the parent chain: for root A, child B and grandchild C, calling this on
            // C gives 1 + (1 + 1) = 3.
            return 1 + parent.getLevel();
        }
    }

    public Integer getMaxLevel() {
        return MAX_LEVEL;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public AdCategory getParent() {
        return parent;
    }

    /**
     * Collects nodes from this one up to the root, then reverses them; for C under B under A the
     * walk gives [C, B, A] and the result is [A, B, C], with this node last.
     */
    public List<AdCategory> getPathFromRoot() {
        List<AdCategory> ret = new ArrayList<>();
        AdCategory curr = this;
        while (curr != null) {
            ret.add(curr);
            curr = curr.getParent();
        }
        Collections.reverse(ret);
        return ret;
    }

    /**
     * @return The root category in the tree
     */
    public AdCategory getRootCategory() {
        if (parent == null) {
            return this;
        } else {
            // Follows parent links until it reaches a node without a parent, which is the root.
            return parent.getRootCategory();
        }
    }

    @Override
    public String getSvgIcon() {
        return svgIcon;
    }

    public String getSvgIconColor() {
        return svgIconColor;
    }

    public TempImage getUploadedImage() {
        return uploadedImage;
    }

    public boolean isLeaf() {
        // A node counts as a leaf when its children list holds nothing.
        return CollectionHelper.isEmpty(children);
    }

    public boolean isRoot() {
        return parent == null;
    }

    public void setActive(final Boolean active) {
        this.active = active;
    }

    public void setChildren(final List<AdCategory> children) {
        this.children = children;
    }

    public void setCountOffer(final Integer countOffer) {
        this.countOffer = countOffer == null ? 0 : countOffer;
    }

    public void setCountSearch(final Integer countSearch) {
        this.countSearch = countSearch == null ? 0 : countSearch;
    }

    @Override
    public void setImage(final AdCategoryImage image) {
        // Discards any earlier images and stores a set holding just this one.
        images = CollectionHelper.asSet(image);
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setParent(final AdCategory parent) {
        this.parent = parent;
    }

    @Override
    public void setSvgIcon(final String svgIcon) {
        this.svgIcon = svgIcon;
    }

    public void setSvgIconColor(final String svgIconColor) {
        this.svgIconColor = svgIconColor;
    }

    public void setUploadedImage(final TempImage uploadedImage) {
        this.uploadedImage = uploadedImage;
    }

}
