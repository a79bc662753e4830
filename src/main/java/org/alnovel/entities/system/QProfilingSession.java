/*
 * Describes the ProfilingSession entity to Querydsl as typed paths. It has no related-entity
 * paths, so it uses no PathInits, and every constructor passes straight to EntityPathBase. The
 * parent's paths come from a QSimpleEntity wrapped around this object.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QProfilingSession is a Querydsl query type for ProfilingSession
 */
public class QProfilingSession extends EntityPathBase<ProfilingSession> {

    private static final long serialVersionUID = -820649885;

    /**
     * Shared default instance rooted at a variable with this name.
     */
    public static final QProfilingSession profilingSession = new QProfilingSession("profilingSession");

    /**
     * Wraps this object rather than copying its metadata. It must be declared before id, because
     * field initializers run in textual order and id reads _super.id.
     */
    public final org.alnovel.entities.QSimpleEntity _super = new org.alnovel.entities.QSimpleEntity(this);

    public final StringPath comments = createString("comments");

    public final StringPath data = createString("data");

    public final ext.java.lang.QInteger discardedCount = new ext.java.lang.QInteger(forProperty("discardedCount"));

    public final ext.java.util.QDate endDate = new ext.java.util.QDate(forProperty("endDate"));

    public final ext.java.lang.QInteger entryCount = new ext.java.lang.QInteger(forProperty("entryCount"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath name = createString("name");

    public final ext.java.util.QDate startDate = new ext.java.util.QDate(forProperty("startDate"));

    /**
     * Each constructor calls EntityPathBase directly; the field initializers then build all the
     * paths against the resulting metadata.
     */
    public QProfilingSession(String variable) {
        super(ProfilingSession.class, PathMetadataFactory.forVariable(variable));
    }

    public QProfilingSession(Path<? extends ProfilingSession> path) {
        super(path.getType(), path.getMetadata());
    }

    public QProfilingSession(PathMetadata metadata) {
        super(ProfilingSession.class, metadata);
    }

}
