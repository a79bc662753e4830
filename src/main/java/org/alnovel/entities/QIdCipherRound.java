/*
 * Typed query path for IdCipherRound, exposing mask as a Long number path and order and rotateBits
 * as integer paths, plus id from the simple-entity parent.
 */
package org.alnovel.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;

public class QIdCipherRound extends EntityPathBase<IdCipherRound> {

    private static final long serialVersionUID = 615268828L;

    public static final QIdCipherRound idCipherRound = new QIdCipherRound("idCipherRound");

    public final QSimpleEntity _super = new QSimpleEntity(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * A NumberPath of Long supports numeric comparisons and ordering in queries, such as selecting
     * rows whose mask is greater than a given value.
     */
    public final NumberPath<Long> mask = createNumber("mask", Long.class);

    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));

    public final ext.java.lang.QInteger rotateBits = new ext.java.lang.QInteger(forProperty("rotateBits"));

    /**
     * The alias passed here names the query root; idCipherRound is the default one held in the
     * static field.
     */
    public QIdCipherRound(String variable) {
        super(IdCipherRound.class, PathMetadataFactory.forVariable(variable));
    }

    public QIdCipherRound(Path<? extends IdCipherRound> path) {
        super(path.getType(), path.getMetadata());
    }

    public QIdCipherRound(PathMetadata metadata) {
        super(IdCipherRound.class, metadata);
    }

}
