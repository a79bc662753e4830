/*
 * Querydsl query type for the CredentialsConfiguration bean. It gives typed paths to the device
 * and totp flags and to a nested password path. Every constructor passes into the three-argument
 * one, which uses the PathInits to decide whether the password path is built at once. If it is
 * not, password() builds it on first use and keeps it in the field.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QCredentialsConfiguration is a Querydsl query type for CredentialsConfiguration
 */
public class QCredentialsConfiguration extends com.querydsl.core.types.dsl.BeanPath<org.alnovel.entities.system.CredentialsConfiguration> {

    private static final long serialVersionUID = 70104365L;

    /**
     * DIRECT2 asks for nested paths two levels deep, so a root made from a variable name creates
     * password in the constructor.
     */
    private static final com.querydsl.core.types.dsl.PathInits INITS = com.querydsl.core.types.dsl.PathInits.DIRECT2;

    /**
     * Shared root path with the variable name credentialsConfiguration, which queries can use
     * without building a new instance.
     */
    public static final QCredentialsConfiguration credentialsConfiguration = new QCredentialsConfiguration("credentialsConfiguration");

    public final com.querydsl.core.types.dsl.BooleanPath device = createBoolean("device");

    protected org.alnovel.entities.access.QPasswordType password;

    public final com.querydsl.core.types.dsl.BooleanPath totp = createBoolean("totp");

    public QCredentialsConfiguration(String variable) {
        this(org.alnovel.entities.system.CredentialsConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCredentialsConfiguration(Path<? extends org.alnovel.entities.system.CredentialsConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCredentialsConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCredentialsConfiguration(PathMetadata metadata, PathInits inits) {
        this(org.alnovel.entities.system.CredentialsConfiguration.class, metadata, inits);
    }

    public QCredentialsConfiguration(Class<? extends org.alnovel.entities.system.CredentialsConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // inits.get("password") passes the deeper levels on to QPasswordType. When this leaves the
        // field null, password() fills it on demand.
        this.password = inits.isInitialized("password") ? new org.alnovel.entities.access.QPasswordType(forProperty("password"), inits.get("password")) : null;
    }

    public org.alnovel.entities.access.QPasswordType password() {
        if (password == null) {
            password = new org.alnovel.entities.access.QPasswordType(forProperty("password"));
        }
        return password;
    }

}
