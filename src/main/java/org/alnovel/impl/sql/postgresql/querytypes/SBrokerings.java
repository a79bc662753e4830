/*
 * Maps the brokerings table for QueryDSL SQL queries, with the shared brokerings instance under
 * the alias brokerings. Rows carry an id, begin and end date-time columns, a main_broker flag and
 * two Long columns, broker_id and user_id. All three constructors reach the PathMetadata one,
 * which fixes the table name and an empty schema.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

import java.util.Date;

public class SBrokerings extends RelationalPathBase<SBrokerings> {
	private static final long serialVersionUID = 1L;
	public static final SBrokerings brokerings = new SBrokerings("brokerings");
	public final NumberPath<Long> id = createNumber("id", Long.class);
	/**
	 * Both ends of the period are java.util.Date paths, so range conditions compare them as
	 * date-times.
	 */
	public final DateTimePath<Date> beginDate = createDateTime("begin_date", Date.class);
	public final DateTimePath<Date> endDate = createDateTime("end_date", Date.class);
	public final BooleanPath mainBroker = createBoolean("main_broker");
	public final NumberPath<Long> brokerId = createNumber("broker_id", Long.class);
	public final NumberPath<Long> userId = createNumber("user_id", Long.class);

	public SBrokerings(Path<? extends SBrokerings> path) {
		this(path.getMetadata());
	}

	public SBrokerings(PathMetadata metadata) {
		super(SBrokerings.class, metadata, "", "brokerings");
	}

	public SBrokerings(String variable) {
		this(PathMetadataFactory.forVariable(variable));
	}
}
