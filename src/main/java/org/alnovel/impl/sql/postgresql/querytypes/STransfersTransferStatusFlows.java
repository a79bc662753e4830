/*
 * Maps the transfers_transfer_status_flows table for Querydsl SQL queries. Its rows pair a
 * transfer id and a flow id with a status id and a version number, and no id column is declared.
 * Every constructor ends in the metadata constructor, which supplies an empty schema and the table
 * name.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class STransfersTransferStatusFlows extends RelationalPathBase<STransfersTransferStatusFlows> {

    private static final long serialVersionUID = 1L;

    public static final STransfersTransferStatusFlows transfersTransferStatusFlows = new STransfersTransferStatusFlows(
            "transfersTransferStatusFlows");

    /**
     * version is an Integer path while the id columns are Long, so comparisons on it take int
     * values.
     */
    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public final NumberPath<Long> transferId = createNumber("transfer_id", Long.class);

    public final NumberPath<Long> flowId = createNumber("flow_id", Long.class);

    public final NumberPath<Long> statusId = createNumber("status_id", Long.class);

    public STransfersTransferStatusFlows(Path<? extends STransfersTransferStatusFlows> path) {
        this(path.getMetadata());
    }

    public STransfersTransferStatusFlows(PathMetadata metadata) {
        super(STransfersTransferStatusFlows.class, metadata, "", "transfers_transfer_status_flows");
    }

    public STransfersTransferStatusFlows(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }

}
