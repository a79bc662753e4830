/*
 * Describes the PinChannelConfiguration bean, which extends BeanPath rather than EntityPathBase,
 * as Querydsl paths for use under another path. The three integer paths are created in field
 * initializers. pinExpiresAfter is created in the constructor only when the inits mark it, and
 * otherwise on the first call to its accessor.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.utils.QTimeInterval;

/**
 * QPinChannelConfiguration is a Querydsl query type for PinChannelConfiguration
 */
public class QPinChannelConfiguration extends BeanPath<PinChannelConfiguration> {

    private static final long serialVersionUID = -2120979019;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default instance rooted at a variable with this name.
     */
    public static final QPinChannelConfiguration pinChannelConfiguration = new QPinChannelConfiguration("pinChannelConfiguration");

    /**
     * Created from this path's metadata through forProperty, so it refers to the
     * devicePinOnStartup property below whatever root this bean sits under.
     */
    public final ext.java.lang.QInteger devicePinOnStartup = new ext.java.lang.QInteger(forProperty("devicePinOnStartup"));

    public final ext.java.lang.QInteger maxPinTries = new ext.java.lang.QInteger(forProperty("maxPinTries"));

    public final ext.java.lang.QInteger pinLength = new ext.java.lang.QInteger(forProperty("pinLength"));

    public QPinChannelConfiguration(String variable) {
        this(PinChannelConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPinChannelConfiguration(Path<? extends PinChannelConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPinChannelConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPinChannelConfiguration(PathMetadata metadata, PathInits inits) {
        this(PinChannelConfiguration.class, metadata, inits);
    }

    public QPinChannelConfiguration(Class<? extends PinChannelConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // If the inits list pinExpiresAfter, the path is built now; otherwise the field stays null
        // and pinExpiresAfter() builds it later.
        this.pinExpiresAfter = inits.isInitialized("pinExpiresAfter") ? new org.alnovel.entities.utils.QTimeInterval(forProperty("pinExpiresAfter")) : null;
    }

    /**
     * Has no initializer, so the value set in the constructor is not overwritten when field
     * initializers run.
     */
    protected QTimeInterval pinExpiresAfter;

    /**
     * Returns the path made in the constructor if there is one, or creates and caches it on first
     * call.
     */
    public QTimeInterval pinExpiresAfter() {
        if (pinExpiresAfter == null) {
            pinExpiresAfter = new QTimeInterval(forProperty("pinExpiresAfter"));
        }
        return pinExpiresAfter;
    }

}
