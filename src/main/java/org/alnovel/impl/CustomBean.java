package org.alnovel.impl;

/**
 * Marker for the beans whose implementation class is chosen in the configuration, by class name,
 * and created through the {@link BeanHandler}
 */
public interface CustomBean {

}
