/*
 * Defines a two-level tree of ad categories. Eight root constants each carry a message key, an
 * icon name and a colour. Every other constant names one of those roots as its parent and carries
 * only a message key. getParents and getChildren rebuild the tree by filtering values() on the
 * parent field, so lists come back in declaration order. The name-based helpers derive an internal
 * name from the whole constant name. For children, they derive an image file name from the parent
 * part and the rest of the name, joined by a hyphen.
 */
package org.alnovel.impl.system;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.model.general.GeneralKeys;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;

/**
 * The list of ad categories to be created on a new network.
 */
public enum InitialAdCategories implements HasMessageKey {

    /**
     * A root must be declared before its children. A child's argument reads the root's static
     * field while the enum is being initialized, so a root declared later would still be null
     * there, and the child would silently become a root.
     */
    COMMUNITY(GeneralKeys.InitialData.AD_CATEGORY_COMMUNITY, "people", "#2196f3"), //
    /**
     * A child's name must start with its parent's name plus an underscore, because
     * getImageFileName strips exactly that prefix. Children get null for both icon and colour.
     */
    COMMUNITY_ACTIVITIES(InitialAdCategories.COMMUNITY, GeneralKeys.InitialData.AD_CATEGORY_COMMUNITY_ACTIVITIES), //
    COMMUNITY_ARTISTS(InitialAdCategories.COMMUNITY, GeneralKeys.InitialData.AD_CATEGORY_COMMUNITY_ARTISTS), //
    COMMUNITY_CHILDCARE(InitialAdCategories.COMMUNITY, GeneralKeys.InitialData.AD_CATEGORY_COMMUNITY_CHILDCARE), //
    COMMUNITY_CLASSES(InitialAdCategories.COMMUNITY, GeneralKeys.InitialData.AD_CATEGORY_COMMUNITY_CLASSES), //
    COMMUNITY_LOCAL_NEWS(InitialAdCategories.COMMUNITY, GeneralKeys.InitialData.AD_CATEGORY_COMMUNITY_LOCAL_NEWS), //
    COMMUNITY_MUSICIANS(InitialAdCategories.COMMUNITY, GeneralKeys.InitialData.AD_CATEGORY_COMMUNITY_MUSICIANS), //
    COMMUNITY_OTHER(InitialAdCategories.COMMUNITY, GeneralKeys.InitialData.AD_CATEGORY_COMMUNITY_OTHER), //
    COMMUNITY_POLITICS(InitialAdCategories.COMMUNITY, GeneralKeys.InitialData.AD_CATEGORY_COMMUNITY_POLITICS), //
    COMMUNITY_RIDESHARE(InitialAdCategories.COMMUNITY, GeneralKeys.InitialData.AD_CATEGORY_COMMUNITY_RIDESHARE), //
    COMMUNITY_VOLUNTEERS(InitialAdCategories.COMMUNITY, GeneralKeys.InitialData.AD_CATEGORY_COMMUNITY_VOLUNTEERS), //
    /**
     * A second root group. Reordering constants within or across groups changes the order of the
     * lists returned by getParents and getChildren.
     */
    FOOD(GeneralKeys.InitialData.AD_CATEGORY_FOOD, "shop", "#f04d4e"), //
    FOOD_BAKING(InitialAdCategories.FOOD, GeneralKeys.InitialData.AD_CATEGORY_FOOD_BAKING), //
    FOOD_BEVERAGES(InitialAdCategories.FOOD, GeneralKeys.InitialData.AD_CATEGORY_FOOD_BEVERAGES), //
    FOOD_CATERING(InitialAdCategories.FOOD, GeneralKeys.InitialData.AD_CATEGORY_FOOD_CATERING), //
    FOOD_MEAL_PREPARATION(InitialAdCategories.FOOD, GeneralKeys.InitialData.AD_CATEGORY_FOOD_MEAL_PREPARATION), //
    FOOD_OTHER(InitialAdCategories.FOOD, GeneralKeys.InitialData.AD_CATEGORY_FOOD_OTHER), //
    FOOD_PASTRY(InitialAdCategories.FOOD, GeneralKeys.InitialData.AD_CATEGORY_FOOD_PASTRY), //
    FOOD_VEGETARIAN(InitialAdCategories.FOOD, GeneralKeys.InitialData.AD_CATEGORY_FOOD_VEGETARIAN), //
    GOODS(GeneralKeys.InitialData.AD_CATEGORY_GOODS, "bag", "#ff9700"), //
    GOODS_ANTIQUES(InitialAdCategories.GOODS, GeneralKeys.InitialData.AD_CATEGORY_GOODS_ANTIQUES), //
    GOODS_CLOTHING(InitialAdCategories.GOODS, GeneralKeys.InitialData.AD_CATEGORY_GOODS_CLOTHING), //
    GOODS_CONSUMER_ELECTRONICS(InitialAdCategories.GOODS, GeneralKeys.InitialData.AD_CATEGORY_GOODS_CONSUMER_ELECTRONICS), //
    GOODS_HOUSE_GARDEN(InitialAdCategories.GOODS, GeneralKeys.InitialData.AD_CATEGORY_GOODS_HOUSE_GARDEN), //
    GOODS_OTHER(InitialAdCategories.GOODS, GeneralKeys.InitialData.AD_CATEGORY_GOODS_OTHER), //
    GOODS_SPORTS_EQUIPMENT(InitialAdCategories.GOODS, GeneralKeys.InitialData.AD_CATEGORY_GOODS_SPORTS_EQUIPMENT), //
    GOODS_VEHICLES(InitialAdCategories.GOODS, GeneralKeys.InitialData.AD_CATEGORY_GOODS_VEHICLES), //
    /**
     * Root of the housing group. Its child HOUSING_APARTMENTS_HOUSING repeats the parent word
     * later in its name, which shows why only the first occurrence of the prefix is removed.
     */
    HOUSING(GeneralKeys.InitialData.AD_CATEGORY_HOUSING, "building", "#029487"), //
    HOUSING_APARTMENTS_HOUSING(InitialAdCategories.HOUSING, GeneralKeys.InitialData.AD_CATEGORY_HOUSING_APARTMENTS_HOUSING), //
    HOUSING_OFFICE_COMMERCIAL(InitialAdCategories.HOUSING, GeneralKeys.InitialData.AD_CATEGORY_HOUSING_OFFICE_COMMERCIAL), //
    HOUSING_OTHER(InitialAdCategories.HOUSING, GeneralKeys.InitialData.AD_CATEGORY_HOUSING_OTHER), //
    HOUSING_PARKING(InitialAdCategories.HOUSING, GeneralKeys.InitialData.AD_CATEGORY_HOUSING_PARKING), //
    HOUSING_REAL_ESTATE_FOR_SALE(InitialAdCategories.HOUSING, GeneralKeys.InitialData.AD_CATEGORY_HOUSING_REAL_ESTATE_FOR_SALE), //
    HOUSING_ROOMS_SHARED(InitialAdCategories.HOUSING, GeneralKeys.InitialData.AD_CATEGORY_HOUSING_ROOMS_SHARED), //
    HOUSING_STORAGE(InitialAdCategories.HOUSING, GeneralKeys.InitialData.AD_CATEGORY_HOUSING_STORAGE), //
    HOUSING_SUBLETS_TEMPORARY(InitialAdCategories.HOUSING, GeneralKeys.InitialData.AD_CATEGORY_HOUSING_SUBLETS_TEMPORARY), //
    HOUSING_VACATION_RENTALS(InitialAdCategories.HOUSING, GeneralKeys.InitialData.AD_CATEGORY_HOUSING_VACATION_RENTALS), //
    /**
     * The largest group. getChildren(JOBS) returns the sixteen JOBS_ constants, from
     * ART_MEDIA_DESIGN to WRITING_EDITING, in this order.
     */
    JOBS(GeneralKeys.InitialData.AD_CATEGORY_JOBS, "briefcase", "#8062b3"), //
    JOBS_ART_MEDIA_DESIGN(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_ART_MEDIA_DESIGN), //
    JOBS_BUSINESS_MANAGEMENT(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_BUSINESS_MANAGEMENT), //
    JOBS_CUSTOMER_SERVICE(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_CUSTOMER_SERVICE), //
    JOBS_EDUCATION(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_EDUCATION), //
    JOBS_HUMAN_RESOURCES(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_HUMAN_RESOURCES), //
    JOBS_MANUFACTURING(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_MANUFACTURING), //
    JOBS_MARKETING_PR_AD(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_MARKETING_PR_AD), //
    JOBS_MEDICAL_HEALTH(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_MEDICAL_HEALTH), //
    JOBS_NONPROFIT_SECTOR(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_NONPROFIT_SECTOR), //
    JOBS_OTHER(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_OTHER), //
    JOBS_RETAIL_WHOLESALE(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_RETAIL_WHOLESALE), //
    JOBS_SALON_SPA_FITNESS(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_SALON_SPA_FITNESS), //
    JOBS_SECURITY(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_SECURITY), //
    JOBS_TRANSPORT(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_TRANSPORT), //
    JOBS_WEB_INFO_DESIGN(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_WEB_INFO_DESIGN), //
    JOBS_WRITING_EDITING(InitialAdCategories.JOBS, GeneralKeys.InitialData.AD_CATEGORY_JOBS_WRITING_EDITING), //
    LABOR(GeneralKeys.InitialData.AD_CATEGORY_LABOR, "tools", "#de3eaa"), //
    LABOR_AGRICULTURE(InitialAdCategories.LABOR, GeneralKeys.InitialData.AD_CATEGORY_LABOR_AGRICULTURE), //
    LABOR_ELECTRICAL(InitialAdCategories.LABOR, GeneralKeys.InitialData.AD_CATEGORY_LABOR_ELECTRICAL), //
    LABOR_GENERAL(InitialAdCategories.LABOR, GeneralKeys.InitialData.AD_CATEGORY_LABOR_GENERAL), //
    LABOR_MECHANICAL(InitialAdCategories.LABOR, GeneralKeys.InitialData.AD_CATEGORY_LABOR_MECHANICAL), //
    LABOR_OTHER(InitialAdCategories.LABOR, GeneralKeys.InitialData.AD_CATEGORY_LABOR_OTHER), //
    LABOR_PAINTING(InitialAdCategories.LABOR, GeneralKeys.InitialData.AD_CATEGORY_LABOR_PAINTING), //
    LABOR_PLUMBING(InitialAdCategories.LABOR, GeneralKeys.InitialData.AD_CATEGORY_LABOR_PLUMBING), //
    LABOR_RENOVATION(InitialAdCategories.LABOR, GeneralKeys.InitialData.AD_CATEGORY_LABOR_RENOVATION), //
    LEISURE(GeneralKeys.InitialData.AD_CATEGORY_LEISURE, "emoji-smile", "#687ebd"), //
    LEISURE_CONCERTS(InitialAdCategories.LEISURE, GeneralKeys.InitialData.AD_CATEGORY_LEISURE_CONCERTS), //
    LEISURE_EVENTS(InitialAdCategories.LEISURE, GeneralKeys.InitialData.AD_CATEGORY_LEISURE_EVENTS), //
    LEISURE_HOTELS(InitialAdCategories.LEISURE, GeneralKeys.InitialData.AD_CATEGORY_LEISURE_HOTELS), //
    LEISURE_OTHER(InitialAdCategories.LEISURE, GeneralKeys.InitialData.AD_CATEGORY_LEISURE_OTHER), //
    LEISURE_RESTAURANTS_BARS(InitialAdCategories.LEISURE, GeneralKeys.InitialData.AD_CATEGORY_LEISURE_RESTAURANTS_BARS), //
    LEISURE_SPORTS(InitialAdCategories.LEISURE, GeneralKeys.InitialData.AD_CATEGORY_LEISURE_SPORTS), //
    LEISURE_TRAVELING(InitialAdCategories.LEISURE, GeneralKeys.InitialData.AD_CATEGORY_LEISURE_TRAVELING), //
    /**
     * The last root. Every group's children follow their root directly, so the declaration order
     * reads as a depth-first listing of the tree.
     */
    SERVICES(GeneralKeys.InitialData.AD_CATEGORY_SERVICES, "clipboard-check", "#8ec63f"), //
    SERVICES_BEAUTY(InitialAdCategories.SERVICES, GeneralKeys.InitialData.AD_CATEGORY_SERVICES_BEAUTY), //
    SERVICES_CONSULTING(InitialAdCategories.SERVICES, GeneralKeys.InitialData.AD_CATEGORY_SERVICES_CONSULTING), //
    SERVICES_EDUCATION(InitialAdCategories.SERVICES, GeneralKeys.InitialData.AD_CATEGORY_SERVICES_EDUCATION), //
    SERVICES_ENTERTAINMENT(InitialAdCategories.SERVICES, GeneralKeys.InitialData.AD_CATEGORY_SERVICES_ENTERTAINMENT), //
    SERVICES_FINANCIAL(InitialAdCategories.SERVICES, GeneralKeys.InitialData.AD_CATEGORY_SERVICES_FINANCIAL), //
    SERVICES_HEALTH(InitialAdCategories.SERVICES, GeneralKeys.InitialData.AD_CATEGORY_SERVICES_HEALTH), //
    SERVICES_IT_TELECOM(InitialAdCategories.SERVICES, GeneralKeys.InitialData.AD_CATEGORY_SERVICES_IT_TELECOM), //
    SERVICES_OTHER(InitialAdCategories.SERVICES, GeneralKeys.InitialData.AD_CATEGORY_SERVICES_OTHER), //
    SERVICES_PERSONAL(InitialAdCategories.SERVICES, GeneralKeys.InitialData.AD_CATEGORY_SERVICES_PERSONAL), //
    SERVICES_TRANSPORTATION(InitialAdCategories.SERVICES, GeneralKeys.InitialData.AD_CATEGORY_SERVICES_TRANSPORTATION), //
    ;

    /**
     * Retrieves the entries with a provided parent
     */
    public static List<InitialAdCategories> getChildren(final InitialAdCategories parent) {
        // The parent is compared by identity. Passing null returns the same roots as getParents.
        // Passing a child returns an empty list, since no constant has a child as parent. For
        // example, getChildren(FOOD) yields the seven FOOD_ entries from BAKING to VEGETARIAN.
        // values() is scanned on every call, so the result is a new list each time.
        return Arrays.asList(InitialAdCategories.values()).stream().filter(adc -> adc.parent == parent).collect(Collectors.toList());
    }

    /**
     * Retrieves the root values
     */
    public static List<InitialAdCategories> getParents() {
        // Yields the eight roots, COMMUNITY through SERVICES, in declaration order. These are
        // exactly the constants built with the three-argument constructor.
        return Arrays.asList(InitialAdCategories.values()).stream().filter(adc -> adc.parent == null).collect(Collectors.toList());
    }

    /**
     * Null exactly for roots. It always points at a root, so the tree never goes deeper than two
     * levels.
     */
    private final InitialAdCategories parent;

    private final MessageKey key;

    /**
     * Set only on roots; null on every child.
     */
    private final String svgIcon;

    /**
     * Set only on roots, as a string such as "#2196f3"; null on every child.
     */
    private final String svgIconColor;

    /**
     * Used by children. Leaving icon and colour null is what separates them from roots in the
     * getters.
     */
    InitialAdCategories(final InitialAdCategories parent, final MessageKey key) {
        this.parent = parent;
        this.key = key;
        this.svgIcon = null;
        this.svgIconColor = null;
    }

    /**
     * Used by roots. A null parent here is what getParents and getImageFileName test for.
     */
    InitialAdCategories(final MessageKey key, final String svgIcon, final String svgIconColor) {
        this.parent = null;
        this.key = key;
        this.svgIcon = svgIcon;
        this.svgIconColor = svgIconColor;
    }

    /**
     * The file name, without the path, of the image
     */
    public String getImageFileName() {
        // A root's file name is its camelized constant name plus ".png", for example
        // camelize("FOOD") + ".png".
        if (parent == null) {
            return StringHelper.camelize(name()) + ".png";
        }
        final String parentName = parent.name();
        // replaceFirst treats the prefix as a regular expression, which works because constant
        // names hold only letters and underscores. It removes only the first match, so
        // HOUSING_APARTMENTS_HOUSING leaves APARTMENTS_HOUSING. The result is camelize("HOUSING")
        // + "-" + camelize("APARTMENTS_HOUSING") + ".png".
        final String thisName = name().replaceFirst(parentName + "_", "");
        return StringHelper.camelize(parentName) + "-" + StringHelper.camelize(thisName) + ".png";
    }

    /**
     * The internal name
     */
    public String getInternalName() {
        // Uses the full constant name, parent prefix included. Unlike the image file name, it has
        // no hyphen separating the parent part.
        return StringHelper.camelize(name());
    }

    @Override
    public MessageKey getMessageKey() {
        return key;
    }

    public InitialAdCategories getParent() {
        return parent;
    }

    /**
     * @return The SVG icon name
     */
    public String getSvgIcon() {
        // Null for every child entry; only roots carry an icon, reachable from a child through
        // getParent.
        return svgIcon;
    }

    /**
     * @return Color code in hex format
     */
    public String getSvgIconColor() {
        return svgIconColor;
    }
}
