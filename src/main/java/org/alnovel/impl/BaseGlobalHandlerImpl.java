package org.alnovel.impl;

/**
 * Base class for the handlers that work for the whole application, regardless of a network
 */
public abstract class BaseGlobalHandlerImpl extends AbstractGlobalServerComponent {

}
