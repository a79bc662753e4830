/*
 * Querydsl path model for the TransferSummary bean, exposing only an amount and a count property
 * for use in queries and projections. It extends BeanPath rather than EntityPathBase, so it takes
 * no PathInits and has no relation accessors; its constructors only set the type and metadata.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;

/**
 * QTransferSummary is a Querydsl query type for TransferSummary
 */
public class QTransferSummary extends BeanPath<TransferSummary> {

    private static final long serialVersionUID = 162397735L;

    public static final QTransferSummary transferSummary = new QTransferSummary("transferSummary");

    public final ext.java.math.QBigDecimal amount = new ext.java.math.QBigDecimal(forProperty("amount"));

    public final ext.java.lang.QInteger count = new ext.java.lang.QInteger(forProperty("count"));

    public QTransferSummary(String variable) {
        super(TransferSummary.class, PathMetadataFactory.forVariable(variable));
    }

    public QTransferSummary(Path<? extends TransferSummary> path) {
        super(path.getType(), path.getMetadata());
    }

    public QTransferSummary(PathMetadata metadata) {
        super(TransferSummary.class, metadata);
    }

}
