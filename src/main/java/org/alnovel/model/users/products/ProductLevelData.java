/*
 * Describes one level at which products are assigned, records which ProductLevel it is and the
 * products with user accounts at that level, and links to another level through levelUp. Instances
 * therefore form a singly linked chain that is read by following getLevelUp until it returns null.
 */
package org.alnovel.model.users.products;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Data for a product level.
 */
public class ProductLevelData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<ProductLevel, ProductLevelData> LEVEL = new Property<>(ProductLevelData.class, "level", ProductLevel.class);
    public static final ListProperty<ProductWithUserAccountVO, ProductLevelData> THIS_LEVELS_PRODUCTS = new ListProperty<>(ProductLevelData.class, "thisLevelsProducts", ProductWithUserAccountVO.class);
    /**
     * The value type is this same class, which is what lets one level point at another.
     */
    public static final Property<ProductLevelData, ProductLevelData> LEVEL_UP = new Property<>(ProductLevelData.class, "levelUp", ProductLevelData.class);

    private ProductLevel level;
    private List<ProductWithUserAccountVO> thisLevelsProducts;
    /**
     * Null at the end of the chain, so code walking upward stops when this is null.
     */
    private ProductLevelData levelUp;

    public ProductLevel getLevel() {
        return level;
    }

    public ProductLevelData getLevelUp() {
        return levelUp;
    }

    public List<ProductWithUserAccountVO> getThisLevelsProducts() {
        return thisLevelsProducts;
    }

    public void setLevel(final ProductLevel level) {
        this.level = level;
    }

    public void setLevelUp(final ProductLevelData levelUp) {
        this.levelUp = levelUp;
    }

    public void setThisLevelsProducts(final List<ProductWithUserAccountVO> thisLevelsProducts) {
        this.thisLevelsProducts = thisLevelsProducts;
    }
}
