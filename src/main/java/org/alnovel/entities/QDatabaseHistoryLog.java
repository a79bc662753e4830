/*
 * Typed query path for DatabaseHistoryLog rows, with access to the application and database
 * versions, a date, an error text and a logGenerated flag. The id comes from the simple-entity
 * parent built on this root. A query can combine these, for example filtering on databaseVersion
 * and ordering by date.
 */
package org.alnovel.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

public class QDatabaseHistoryLog extends EntityPathBase<DatabaseHistoryLog> {

    private static final long serialVersionUID = 1565090487L;

    public static final QDatabaseHistoryLog databaseHistoryLog = new QDatabaseHistoryLog("databaseHistoryLog");

    /**
     * Sharing this root keeps id and the log's own fields on one alias, so a condition on id
     * together with one on date applies to the same row.
     */
    public final QSimpleEntity _super = new QSimpleEntity(this);

    public final StringPath applicationVersion = createString("applicationVersion");

    public final ext.java.lang.QInteger databaseVersion = new ext.java.lang.QInteger(forProperty("databaseVersion"));

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    public final StringPath error = createString("error");

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * BooleanPath lets a query test the flag directly as a predicate, for example with isTrue().
     */
    public final BooleanPath logGenerated = createBoolean("logGenerated");

    public QDatabaseHistoryLog(String variable) {
        super(DatabaseHistoryLog.class, PathMetadataFactory.forVariable(variable));
    }

    public QDatabaseHistoryLog(Path<? extends DatabaseHistoryLog> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDatabaseHistoryLog(PathMetadata metadata) {
        super(DatabaseHistoryLog.class, metadata);
    }

}
