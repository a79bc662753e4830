/*
 * Querydsl relational path for user_login_stats, with a user_id column and a last_login timestamp
 * mapped to java.util.Date, for use in typed SQL queries. The constructors chain to the metadata
 * constructor, which names the table.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

import java.util.Date;

public class SUserLoginStats extends RelationalPathBase<SUserLoginStats> {

    private static final long serialVersionUID = 1L;
    public static final SUserLoginStats userLoginStats = new SUserLoginStats("userLoginStats");
    public final NumberPath<Long> userId = createNumber("user_id", Long.class);
    public final DateTimePath<java.util.Date> lastLogin = createDateTime("last_login", Date.class);

    public SUserLoginStats(Path<? extends SUserLoginStats> path) {
        this(path.getMetadata());
    }

    public SUserLoginStats(PathMetadata metadata) {
        super(SUserLoginStats.class, metadata, "", "user_login_stats");
    }

    /**
     * The variable becomes the alias in generated SQL, which lets two instances of this table be
     * joined in one query.
     */
    public SUserLoginStats(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
