/*
 * Describes the bulk_actions_users table to QueryDSL SQL with one typed path per column, and
 * generated SQL uses the names given to the create helpers as column names. The static instance is
 * aliased bulkActionsUsers; a second alias comes from the String constructor.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

import java.util.Date;

import org.alnovel.model.users.bulkactions.BulkActionUserStatus;

public class SBulkActionsUsers extends RelationalPathBase<SBulkActionsUsers> {

    private static final long serialVersionUID = 1L;
    public static final SBulkActionsUsers bulkActionsUsers = new SBulkActionsUsers("bulkActionsUsers");

    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final NumberPath<Long> bulkActionId = createNumber("bulk_action_id", Long.class);
    public final NumberPath<Long> userId = createNumber("user_id", Long.class);
    public final DateTimePath<Date> processDate = createDateTime("process_date", Date.class);
    public final StringPath message = createString("message");
    public final EnumPath<BulkActionUserStatus> status = createEnum("status", BulkActionUserStatus.class);

    public SBulkActionsUsers(Path<? extends SBulkActionsUsers> path) {
        this(path.getMetadata());
    }

    public SBulkActionsUsers(PathMetadata metadata) {
        super(SBulkActionsUsers.class, metadata, "", "bulk_actions_users");
    }

    /**
     * Gives the table a new alias, which a query needs when it joins this table to itself or
     * refers to it twice.
     */
    public SBulkActionsUsers(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
