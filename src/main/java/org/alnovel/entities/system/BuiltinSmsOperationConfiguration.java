package org.alnovel.entities.system;

import javax.persistence.Entity;

/**
 * Configuration of an SMS operation built into the system
 */
@Entity
public abstract class BuiltinSmsOperationConfiguration extends SmsOperationConfiguration {

    private static final long serialVersionUID = 1L;
}
