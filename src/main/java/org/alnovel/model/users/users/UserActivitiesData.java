/*
 * Extends the general activities data with per-user figures: reference statistics, feedback
 * statistics, an advertisements count and a webshop products count. Each figure is paired with a
 * visibility flag, and one overall hidden flag is added. The flags are primitive booleans that
 * default to false, while the figures are objects that default to null, so a new instance shows
 * nothing and holds nothing. The class only stores values: it does not clear a figure when its
 * flag is false, nor set a flag when a figure is present.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Property;
import org.alnovel.model.users.references.ReferencePeriodStatisticsVO;

/**
 * Data for a user activities.
 */
public class UserActivitiesData extends ActivitiesData {

    private static final long serialVersionUID = 1L;

    /**
     * Each visibility constant is declared just before the value it goes with. Reference and
     * feedback statistics share the ReferencePeriodStatisticsVO type, so only the field that holds
     * them tells them apart.
     */
    public static final Property<Boolean, UserActivitiesData> REFERENCE_STATISTICS_VISIBLE = new Property<>(UserActivitiesData.class, "referenceStatisticsVisible", Boolean.class);
    public static final Property<ReferencePeriodStatisticsVO, UserActivitiesData> REFERENCE_STATISTICS = new Property<>(UserActivitiesData.class, "referenceStatistics", ReferencePeriodStatisticsVO.class);
    public static final Property<Boolean, UserActivitiesData> FEEDBACK_STATISTICS_VISIBLE = new Property<>(UserActivitiesData.class, "feedbackStatisticsVisible", Boolean.class);
    public static final Property<ReferencePeriodStatisticsVO, UserActivitiesData> FEEDBACK_STATISTICS = new Property<>(UserActivitiesData.class, "feedbackStatistics", ReferencePeriodStatisticsVO.class);
    public static final Property<Boolean, UserActivitiesData> ADVERTISEMENTS_VISIBLE = new Property<>(UserActivitiesData.class, "advertisementsVisible", Boolean.class);
    /**
     * The counts are Integer rather than int, so null, meaning never set, differs from a count of
     * zero. Unboxing a null count throws a NullPointerException.
     */
    public static final Property<Integer, UserActivitiesData> ADVERTISEMENTS = new Property<>(UserActivitiesData.class, "advertisements", Integer.class);
    public static final Property<Boolean, UserActivitiesData> WEBSHOP_PRODUCTS_VISIBLE = new Property<>(UserActivitiesData.class, "webshopProductsVisible", Boolean.class);
    public static final Property<Integer, UserActivitiesData> WEBSHOP_PRODUCTS = new Property<>(UserActivitiesData.class, "webshopProducts", Integer.class);
    /**
     * hidden has no paired value and does not touch the four visibility flags; setting it leaves
     * them as they were.
     */
    public static final Property<Boolean, UserActivitiesData> HIDDEN = new Property<>(UserActivitiesData.class, "hidden", Boolean.class);

    private boolean referenceStatisticsVisible;
    private ReferencePeriodStatisticsVO referenceStatistics;
    private boolean feedbackStatisticsVisible;
    private ReferencePeriodStatisticsVO feedbackStatistics;
    private boolean advertisementsVisible;
    private Integer advertisements;
    private boolean webshopProductsVisible;
    private Integer webshopProducts;
    private boolean hidden;

    public Integer getAdvertisements() {
        return advertisements;
    }

    /**
     * Returns the object passed to setFeedbackStatistics. It may be the same instance as the
     * reference statistics if a caller passes one object to both setters.
     */
    public ReferencePeriodStatisticsVO getFeedbackStatistics() {
        return feedbackStatistics;
    }

    public ReferencePeriodStatisticsVO getReferenceStatistics() {
        return referenceStatistics;
    }

    public Integer getWebshopProducts() {
        return webshopProducts;
    }

    public boolean isAdvertisementsVisible() {
        return advertisementsVisible;
    }

    public boolean isFeedbackStatisticsVisible() {
        return feedbackStatisticsVisible;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isReferenceStatisticsVisible() {
        return referenceStatisticsVisible;
    }

    public boolean isWebshopProductsVisible() {
        return webshopProductsVisible;
    }

    public void setAdvertisements(final Integer advertisements) {
        this.advertisements = advertisements;
    }

    public void setAdvertisementsVisible(final boolean advertisementsVisible) {
        this.advertisementsVisible = advertisementsVisible;
    }

    public void setFeedbackStatistics(final ReferencePeriodStatisticsVO feedbackStatistics) {
        this.feedbackStatistics = feedbackStatistics;
    }

    public void setFeedbackStatisticsVisible(final boolean feedbackStatisticsVisible) {
        this.feedbackStatisticsVisible = feedbackStatisticsVisible;
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    public void setReferenceStatistics(final ReferencePeriodStatisticsVO referenceStatistics) {
        this.referenceStatistics = referenceStatistics;
    }

    public void setReferenceStatisticsVisible(final boolean referenceStatisticsVisible) {
        this.referenceStatisticsVisible = referenceStatisticsVisible;
    }

    public void setWebshopProducts(final Integer webshopProducts) {
        this.webshopProducts = webshopProducts;
    }

    public void setWebshopProductsVisible(final boolean webshopProductsVisible) {
        this.webshopProductsVisible = webshopProductsVisible;
    }
}
