/*
 * Maps the installments table for QueryDSL SQL, declaring only its id column, with a shared
 * instance aliased installments.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class SInstallments extends RelationalPathBase<SInstallments> {

    private static final long serialVersionUID = 1L;

    public static final SInstallments installments = new SInstallments("installments");

    /**
     * As the sole path, id is the only column that joins and filters through this type can use;
     * any other column needs a path added here first.
     */
    public final NumberPath<Long> id = createNumber("id", Long.class);

    public SInstallments(Path<? extends SInstallments> path) {
        this(path.getMetadata());
    }

    public SInstallments(PathMetadata metadata) {
        super(SInstallments.class, metadata, "", "installments");
    }

    public SInstallments(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
