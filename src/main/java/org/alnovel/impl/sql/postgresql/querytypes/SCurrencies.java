/*
 * Maps the currencies table for QueryDSL SQL, exposing display columns (name, symbol, prefix,
 * suffix), a precision value and three number_generation columns as typed paths. The static
 * currencies instance is the default reference; further aliases come from the String constructor,
 * and the Path constructor copies an existing alias.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class SCurrencies extends RelationalPathBase<SCurrencies> {

    private static final long serialVersionUID = 1L;
    public static final SCurrencies currencies = new SCurrencies("currencies");
    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final NumberPath<Long> networkId = createNumber("network_id", Long.class);
    /**
     * Declared as Integer rather than Long, so comparisons and reads on this column use Integer
     * values.
     */
    public final NumberPath<Integer> precisionValue = createNumber("precision_value", Integer.class);
    public final StringPath name = createString("name");
    public final StringPath description = createString("description");
    public final StringPath symbol = createString("symbol");
    public final StringPath prefix = createString("prefix");
    public final StringPath suffix = createString("suffix");
    public final StringPath numberGenerationPrefix = createString("number_generation_prefix");
    /**
     * The three number_generation columns are separate paths, so a query selects or updates each
     * one on its own.
     */
    public final NumberPath<Integer> numberGenerationPad = createNumber("number_generation_pad", Integer.class);
    public final StringPath numberGenerationSuffix = createString("number_generation_suffix");

    public SCurrencies(Path<? extends SCurrencies> path) {
        this(path.getMetadata());
    }

    public SCurrencies(PathMetadata metadata) {
        super(SCurrencies.class, metadata, "", "currencies");
    }

    public SCurrencies(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
