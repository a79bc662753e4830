/*
 * Maps the ad_id and address_id columns of ads_all_addresses as Long paths for QueryDSL SQL
 * queries. The static adsAddresses instance uses ads_all_addresses both as the table name and as
 * the alias, so generated SQL gives the table and its alias the same name.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class SAdsAddresses extends RelationalPathBase<SAdsAddresses> {
    private static final long serialVersionUID = 1L;
    public static final SAdsAddresses adsAddresses = new SAdsAddresses("ads_all_addresses");
    public final NumberPath<Long> adId = createNumber("ad_id", Long.class);
    public final NumberPath<Long> addressId = createNumber("address_id", Long.class);

    public SAdsAddresses(Path<? extends SAdsAddresses> path) {
        this(path.getMetadata());
    }
    public SAdsAddresses(PathMetadata metadata) {
        super(SAdsAddresses.class, metadata, "", "ads_all_addresses");
    }
    public SAdsAddresses(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
