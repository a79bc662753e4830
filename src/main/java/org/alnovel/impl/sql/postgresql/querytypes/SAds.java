/*
 * Maps the ads table for QueryDSL SQL queries, with the shared ads instance under the alias ads.
 * Three columns are typed as application enums (AdType, AdStatus, AdWebShopStockType), and two are
 * tsvector columns built with the custom TsVectorPath. The rest use the standard number, string,
 * boolean and date-time paths. All three constructors reach the PathMetadata one, which fixes the
 * table name and an empty schema.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.impl.sql.postgresql.querydsl.TsVectorPath;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.AdWebShopStockType;

public class SAds extends RelationalPathBase<SAds> {
    private static final long serialVersionUID = 1L;
    public static final SAds ads = new SAds("ads");
    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final NumberPath<Long> ownerId = createNumber("owner_id", Long.class);
    /**
     * The column named subclass is typed by AdType, so conditions on it take AdType constants
     * instead of raw values.
     */
    public final EnumPath<AdType> subclass = createEnum("subclass", AdType.class);
    public final StringPath name = createString("name");
    public final StringPath description = createString("description");
    public final EnumPath<AdStatus> status = createEnum("status", AdStatus.class);
    /**
     * TsVectorPath is built with forProperty and passed to add, so it joins the table's column
     * list like the paths the create helpers make.
     */
    public final TsVectorPath nameTsVector = this.<TsVectorPath> add(new TsVectorPath(forProperty("name_tsvector")));
    public final TsVectorPath descriptionTsVector = this.<TsVectorPath> add(new TsVectorPath(forProperty("description_tsvector")));
    public final DateTimePath<Date> creationDate = createDateTime("creation_date", Date.class);
    public final DateTimePath<Date> validationDate = createDateTime("validation_date", Date.class);
    public final DateTimePath<Date> deletedDate = createDateTime("deleted_date", Date.class);
    /**
     * The publication period and the promotional-price period are each a pair of begin and end
     * date-time columns.
     */
    public final DateTimePath<Date> beginPublicationPeriod = createDateTime("begin_publication_period", Date.class);
    public final DateTimePath<Date> endPublicationPeriod = createDateTime("end_publication_period", Date.class);
    public final NumberPath<Long> currencyId = createNumber("currency_id", Long.class);
    public final DateTimePath<Date> beginPromotionalPricePeriod = createDateTime("begin_promotional_price_period", Date.class);
    public final DateTimePath<Date> endPromotionalPricePeriod = createDateTime("end_promotional_price_period", Date.class);
    public final NumberPath<BigDecimal> priceAmount = createNumber("price_amount", BigDecimal.class);
    public final NumberPath<BigDecimal> promotionalPrice = createNumber("promotional_price", BigDecimal.class);
    public final BooleanPath removedFromOwner = createBoolean("removed_from_owner");
    public final EnumPath<AdWebShopStockType> stockType = createEnum("stock_type", AdWebShopStockType.class);
    /**
     * Stock quantity is a BigDecimal, not an integer, so it can hold fractional amounts;
     * allow_decimal is a separate boolean column.
     */
    public final NumberPath<BigDecimal> stockQuantity = createNumber("stock_quantity", BigDecimal.class);
    public final BooleanPath allowDecimal = createBoolean("allow_decimal");
    public final StringPath productNumber = createString("product_number");
    /**
     * The Java names differ from the columns: minAllowedInCart and maxAllowedInCart map to
     * min_allowed_cart_items and max_allowed_cart_items, so SQL text and code use different names.
     */
    public final NumberPath<BigDecimal> minAllowedInCart = createNumber("min_allowed_cart_items", BigDecimal.class);
    public final NumberPath<BigDecimal> maxAllowedInCart = createNumber("max_allowed_cart_items", BigDecimal.class);
    public final NumberPath<Long> imageId = createNumber("image_id", Long.class);

    public SAds(Path<? extends SAds> path) {
        this(path.getMetadata());
    }
    public SAds(PathMetadata metadata) {
        super(SAds.class, metadata, "", "ads");
    }
    public SAds(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
