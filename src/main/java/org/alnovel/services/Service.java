package org.alnovel.services;

/**
 * Marker interface for every service interface exposed by the application
 */
public interface Service {

}
