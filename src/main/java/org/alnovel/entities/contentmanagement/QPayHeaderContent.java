/*
 * Query paths for PayHeaderContent entities, laid out like the footer type. The constructor builds
 * a QBaseSectionContent over the same type, metadata and inits. It reuses that object's content,
 * contentScriptParameters, customized, id, lastModified and version paths. nature is the
 * exception: a field initializer creates it on this path, which Java runs after super(...) and
 * before the rest of the constructor body. configuration and contentScript paths appear only when
 * their getters are first called.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QCustomScript;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * QPayHeaderContent is a Querydsl query type for PayHeaderContent
 */
@SuppressWarnings("serial")
public class QPayHeaderContent extends EntityPathBase<PayHeaderContent> {

    private static final long serialVersionUID = 1414334562;

    /**
     * Used as-is by the String constructor and handed to PathInits.getFor by the Path and
     * PathMetadata constructors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root path with the variable name payHeaderContent.
     */
    public static final QPayHeaderContent payHeaderContent = new QPayHeaderContent("payHeaderContent");

    /**
     * Base-level path whose section fields are reused here by reference.
     */
    public final QBaseSectionContent _super;

    protected QConfiguration configuration;

    public final StringPath content;

    protected QCustomScript contentScript;

    public final StringPath contentScriptParameters;

    public final BooleanPath customized;

    public final NumberPath<Long> id;

    public final QDate lastModified;

    /**
     * Created on this path rather than copied from _super, so it is a different object from
     * _super.nature although both name the property nature.
     */
    public final EnumPath<StaticContentNature> nature = createEnum("nature", StaticContentNature.class);

    //inherited
    public final ext.java.lang.QInteger version;

    public QPayHeaderContent(String variable) {
        this(PayHeaderContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPayHeaderContent(Path<? extends PayHeaderContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPayHeaderContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPayHeaderContent(PathMetadata metadata, PathInits inits) {
        this(PayHeaderContent.class, metadata, inits);
    }

    /**
     * _super has to be assigned before the copies below, since each one reads a field of it.
     */
    public QPayHeaderContent(Class<? extends PayHeaderContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseSectionContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.customized = _super.customized;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.version = _super.version;
    }

    /**
     * First call creates the configuration child path; later calls return that same cached
     * instance.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Lazily creates and caches the contentScript child path, exactly like configuration().
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
