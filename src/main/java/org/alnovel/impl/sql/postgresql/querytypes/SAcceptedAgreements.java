/*
 * Describes the accepted_agreements table to QueryDSL SQL queries as two Long columns, user_id and
 * agreement_id, with a shared instance under the alias acceptedAgreements. Each constructor ends
 * in the PathMetadata one, which binds this path to that table with an empty schema string.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class SAcceptedAgreements extends RelationalPathBase<SAcceptedAgreements> {
    private static final long serialVersionUID = 1L;
    public static final SAcceptedAgreements acceptedAgreements = new SAcceptedAgreements("acceptedAgreements");
    public final NumberPath<Long> userId = createNumber("user_id", Long.class);
    public final NumberPath<Long> agreementId = createNumber("agreement_id", Long.class);

    public SAcceptedAgreements(Path<? extends SAcceptedAgreements> path) {
        this(path.getMetadata());
    }
    public SAcceptedAgreements(PathMetadata metadata) {
        super(SAcceptedAgreements.class, metadata, "", "accepted_agreements");
    }
    public SAcceptedAgreements(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
