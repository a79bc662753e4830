/*
 * Maps the dictionaries table for QueryDSL SQL with two string columns, dictionary and name, and
 * no id column path. The static dictionaries instance gives the default alias; the other
 * constructors create further aliases or copy one.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class SDictionaries extends RelationalPathBase<SDictionaries> {

    private static final long serialVersionUID = 1L;
    public static final SDictionaries dictionaries = new SDictionaries("dictionaries");
    public final StringPath dictionary = createString("dictionary");
    public final StringPath name = createString("name");

    /**
     * Copies the metadata of the given path, so the result renders with that path's alias and not
     * a new one.
     */
    public SDictionaries(Path<? extends SDictionaries> path) {
        this(path.getMetadata());
    }

    public SDictionaries(PathMetadata metadata) {
        super(SDictionaries.class, metadata, "", "dictionaries");
    }

    public SDictionaries(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
