package org.alnovel.impl;

/**
 * Package marker for the implementation services
 */
public interface ImplPackage {

}
