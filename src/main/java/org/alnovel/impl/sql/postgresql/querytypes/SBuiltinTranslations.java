/*
 * Maps the builtin_translations table for QueryDSL SQL: each public field is a typed column path,
 * and the shared static instance under the alias builtinTranslations is the default table
 * reference. All three constructors end in the PathMetadata one, which binds the alias to the
 * table name.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

import org.alnovel.impl.sql.postgresql.querydsl.TsVectorPath;
import org.alnovel.model.system.languages.BuiltinLanguage;

public class SBuiltinTranslations extends RelationalPathBase<SBuiltinTranslations> {

    private static final long serialVersionUID = 1L;
    public static final SBuiltinTranslations builtinTranslations = new SBuiltinTranslations("builtin_translations");

    public final EnumPath<BuiltinLanguage> language = createEnum("language", BuiltinLanguage.class);
    public final StringPath messageKey = createString("message_key");
    public final EnumPath<org.alnovel.utils.Module> module = createEnum("module", org.alnovel.utils.Module.class);
    public final StringPath submodule = createString("submodule");
    public final StringPath value = createString("value");
    /**
     * Built directly instead of through a create helper, so add is needed to register the
     * value_tsvector path among the table's columns, as the create helpers do for the other
     * fields.
     */
    public final TsVectorPath valueTsVector = add(new TsVectorPath(forProperty("value_tsvector")));

    public SBuiltinTranslations(Path<? extends SBuiltinTranslations> path) {
        this(path.getMetadata());
    }

    public SBuiltinTranslations(PathMetadata metadata) {
        super(SBuiltinTranslations.class, metadata, "", "builtin_translations");
    }

    public SBuiltinTranslations(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
