package org.alnovel.security;

/**
 * Package marker for the service security implementations
 */
public interface SecurityPackage {

}
