/*
 * Querydsl relational path for users_favorite_ads, a table of ad_id and user_id pairs exposed as
 * Long columns for typed SQL queries. The Path and String constructors chain to the metadata
 * constructor, which sets the table name.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class SUsersFavoriteAds extends RelationalPathBase<SUsersFavoriteAds> {

    private static final long serialVersionUID = 1L;
    /**
     * Shared instance named adsAddresses whose alias is users_favorite_ads, the same text as the
     * table name.
     */
    public static final SUsersFavoriteAds adsAddresses = new SUsersFavoriteAds("users_favorite_ads");
    public final NumberPath<Long> adId = createNumber("ad_id", Long.class);
    public final NumberPath<Long> userId = createNumber("user_id", Long.class);

    public SUsersFavoriteAds(Path<? extends SUsersFavoriteAds> path) {
        this(path.getMetadata());
    }

    public SUsersFavoriteAds(PathMetadata metadata) {
        super(SUsersFavoriteAds.class, metadata, "", "users_favorite_ads");
    }

    public SUsersFavoriteAds(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
