package org.alnovel.entities;

/**
 * An entity with an explicit position among its siblings
 */
public interface HasOrder {

    Integer getOrder();

    void setOrder(Integer order);

}
