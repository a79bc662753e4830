/*
 * Maps the languages table for QueryDSL SQL with id, network_id, parent_id and a template column
 * typed as BuiltinLanguage, plus a shared instance aliased languages.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

import org.alnovel.model.system.languages.BuiltinLanguage;

public class SLanguages extends RelationalPathBase<SLanguages> {

    private static final long serialVersionUID = 1L;
    public static final SLanguages languages = new SLanguages("languages");

    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final NumberPath<Long> networkId = createNumber("network_id", Long.class);
    /**
     * Joining parent_id back to id of this same table needs a second alias from the String
     * constructor, since one alias cannot name both rows.
     */
    public final NumberPath<Long> parentId = createNumber("parent_id", Long.class);
    public final EnumPath<BuiltinLanguage> template = createEnum("template", BuiltinLanguage.class);

    public SLanguages(Path<? extends SLanguages> path) {
        this(path.getMetadata());
    }

    public SLanguages(PathMetadata metadata) {
        super(SLanguages.class, metadata, "", "languages");
    }

    public SLanguages(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
