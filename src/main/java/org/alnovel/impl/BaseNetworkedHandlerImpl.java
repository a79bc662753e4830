package org.alnovel.impl;

/**
 * Base class for the handlers that work within the network of the current invocation
 */
public abstract class BaseNetworkedHandlerImpl extends AbstractNetworkedServerComponent {

}
