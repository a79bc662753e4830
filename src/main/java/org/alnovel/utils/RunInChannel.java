package org.alnovel.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.alnovel.model.access.channels.BuiltInChannel;

/**
 * Marks a service method which runs in the given channel, whichever channel it is called from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RunInChannel {

    /**
     * The channel
     */
    BuiltInChannel value();
}
