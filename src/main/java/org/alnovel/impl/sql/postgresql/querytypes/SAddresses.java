/*
 * Maps the addresses table for QueryDSL SQL queries, mixing standard paths with two custom path
 * types: GeographyPath for the geography column and TsVectorPath for the tsvector columns. The
 * shared instance is named address but uses the alias addresses. The custom paths are made with
 * forProperty, which names a child of this table path, and are registered with add, the same call
 * the create helpers use to enter a column in the table's column list. Fields are initialised in
 * declaration order after the super constructor, so that list follows the order written here.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

import java.math.BigDecimal;

import org.alnovel.impl.sql.postgresql.querydsl.GeographyPath;
import org.alnovel.impl.sql.postgresql.querydsl.TsVectorPath;

public class SAddresses extends RelationalPathBase<SAddresses> {
    private static final long serialVersionUID = 1L;
    public static final SAddresses address = new SAddresses("addresses");
    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final NumberPath<Long> userId = createNumber("user_id", Long.class);
    /**
     * Passing the path through add keeps it in the table's column list; the explicit type argument
     * only fixes the return type, so the field keeps its GeographyPath type.
     */
    public final GeographyPath geography = this.<GeographyPath> add(new GeographyPath(forProperty("geography")));
    public final BooleanPath hidden = createBoolean("hidden");
    public final StringPath name = createString("name");
    public final BooleanPath defaultAddress = createBoolean("default_address");
    /**
     * Coordinates are read as BigDecimal, so their decimal digits come back exactly as stored.
     */
    public final NumberPath<BigDecimal> latitude = createNumber("latitude", BigDecimal.class);
    public final NumberPath<BigDecimal> longitude = createNumber("longitude", BigDecimal.class);
    public final StringPath addressLine1 = createString("address_line_1");
    public final StringPath addressLine2 = createString("address_line_2");
    public final StringPath city = createString("city");
    public final StringPath country = createString("country");
    public final StringPath neighborhood = createString("neighborhood");
    public final StringPath poBox = createString("po_box");
    public final StringPath region = createString("region");
    public final StringPath zip = createString("zip");
    public final StringPath street = createString("street");
    public final StringPath buildingNumber = createString("building_number");
    public final StringPath complement = createString("complement");
    /**
     * Five tsvector columns are built in the same way as the geography path: full_tsvector, plus
     * one each for address, neighborhood, city and region.
     */
    public final TsVectorPath fullTsvector = this.<TsVectorPath> add(new TsVectorPath(forProperty("full_tsvector")));
    public final TsVectorPath addressTsvector = this.<TsVectorPath> add(new TsVectorPath(forProperty("address_tsvector")));
    public final TsVectorPath neighborhoodTsvector = this.<TsVectorPath> add(new TsVectorPath(forProperty("neighborhood_tsvector")));
    public final TsVectorPath cityTsvector = this.<TsVectorPath> add(new TsVectorPath(forProperty("city_tsvector")));
    public final TsVectorPath regionTsvector = this.<TsVectorPath> add(new TsVectorPath(forProperty("region_tsvector")));
    /**
     * normalized_zip and normalized_po_box are plain string columns next to zip and po_box; this
     * class does not fill them.
     */
    public final StringPath normalizedZip = createString("normalized_zip");
    public final StringPath normalizedPoBox = createString("normalized_po_box");

    public SAddresses(Path<? extends SAddresses> path) {
        this(path.getMetadata());
    }
    public SAddresses(PathMetadata metadata) {
        super(SAddresses.class, metadata, "", "addresses");
    }
    public SAddresses(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
