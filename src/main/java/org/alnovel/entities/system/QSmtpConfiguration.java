/*
 * Maps SmtpConfiguration as a BeanPath rather than an entity path. It offers typed property paths
 * without path inits or nested query objects, and all of them are created when an instance is
 * constructed.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.model.system.configurations.SmtpSecurity;

/**
 * QSmtpConfiguration is a Querydsl query type for SmtpConfiguration
 */
public class QSmtpConfiguration extends BeanPath<SmtpConfiguration> {

    private static final long serialVersionUID = -1184772147L;

    public static final QSmtpConfiguration smtpConfiguration = new QSmtpConfiguration("smtpConfiguration");

    public final StringPath fromAddress = createString("fromAddress");

    public final StringPath host = createString("host");

    /**
     * The two integer properties use the project's QInteger type over forProperty rather than a
     * NumberPath. On the static instance, this one names smtpConfiguration.maxRecipients.
     */
    public final ext.java.lang.QInteger maxRecipients = new ext.java.lang.QInteger(forProperty("maxRecipients"));

    public final StringPath password = createString("password");

    public final ext.java.lang.QInteger port = new ext.java.lang.QInteger(forProperty("port"));

    public final EnumPath<SmtpSecurity> security = createEnum("security", SmtpSecurity.class);

    public final StringPath user = createString("user");

    public QSmtpConfiguration(String variable) {
        super(SmtpConfiguration.class, PathMetadataFactory.forVariable(variable));
    }

    public QSmtpConfiguration(Path<? extends SmtpConfiguration> path) {
        // This reuses the type and metadata of an existing path, so every property here hangs
        // under that path's name.
        super(path.getType(), path.getMetadata());
    }

    public QSmtpConfiguration(PathMetadata metadata) {
        super(SmtpConfiguration.class, metadata);
    }

}
