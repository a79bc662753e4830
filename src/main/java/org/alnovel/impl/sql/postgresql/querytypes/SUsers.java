/*
 * Querydsl relational path for the users table that gives typed expressions for ids, status,
 * display strings, email settings, dates and linked ids, so SQL queries can filter, sort and
 * project user rows. Most columns are built with the create helpers, but the full-text name vector
 * uses the project's TsVectorPath. Every constructor ends in the metadata constructor, which names
 * the table.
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

import java.util.Date;

import org.alnovel.impl.sql.postgresql.querydsl.TsVectorPath;
import org.alnovel.model.users.users.UserStatus;

public class SUsers extends RelationalPathBase<SUsers> {

    private static final long serialVersionUID = 1L;
    /**
     * Default instance aliased users; make further instances with other aliases to join the table
     * to itself.
     */
    public static final SUsers users = new SUsers("users");
    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final NumberPath<Long> networkId = createNumber("network_id", Long.class);
    public final EnumPath<UserStatus> status = createEnum("status", UserStatus.class);
    public final StringPath displayForManagers = createString("display_for_managers");
    public final StringPath displayForOthers = createString("display_for_others");
    public final StringPath name = createString("name");
    public final StringPath username = createString("username");
    public final StringPath email = createString("email");
    public final StringPath brokerIds = createString("broker_ids");
    public final BooleanPath userHideEmail = createBoolean("user_hide_email");
    /**
     * TsVectorPath is built here from forProperty and passed through add, which registers it as a
     * column of this table like the fields made with the create helpers.
     */
    public final TsVectorPath nameTsVector = add(new TsVectorPath(forProperty("name_tsvector")));
    public final NumberPath<Long> userGroupId = createNumber("user_group_id", Long.class);
    public final DateTimePath<Date> creationDate = createDateTime("creation_date", Date.class);
    public final DateTimePath<Date> userActivationDate = createDateTime("user_activation_date", Date.class);
    public final DateTimePath<Date> validationDate = createDateTime("validation_date", Date.class);
    public final NumberPath<Long> imageId = createNumber("image_id", Long.class);
    public final NumberPath<Long> invitedById = createNumber("invited_by_id", Long.class);

    public SUsers(Path<? extends SUsers> path) {
        this(path.getMetadata());
    }

    public SUsers(PathMetadata metadata) {
        super(SUsers.class, metadata, "", "users");
    }

    /**
     * The variable string is used as the alias in generated SQL.
     */
    public SUsers(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
