/*
 * Maps the groups table for QueryDSL SQL, with a shared instance aliased groups. Each row has a
 * subclass column typed as BasicGroupNature and an admin_group_type column typed as
 * AdminGroupType, plus Long group_set_id and network_id columns.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.BasicGroupNature;

public class SGroups extends RelationalPathBase<SGroups> {

    private static final long serialVersionUID = 1L;
    /**
     * The alias is the same word as the table name, so generated SQL shows groups both as table
     * and as alias.
     */
    public static final SGroups groups = new SGroups("groups");

    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final NumberPath<Long> groupSetId = createNumber("group_set_id", Long.class);
    public final EnumPath<BasicGroupNature> subclass = createEnum("subclass", BasicGroupNature.class);
    public final EnumPath<AdminGroupType> adminGroupType = createEnum("admin_group_type", AdminGroupType.class);
    public final StringPath name = createString("name");
    public final NumberPath<Long> networkId = createNumber("network_id", Long.class);

    public SGroups(Path<? extends SGroups> path) {
        this(path.getMetadata());
    }

    public SGroups(PathMetadata metadata) {
        super(SGroups.class, metadata, "", "groups");
    }

    public SGroups(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
