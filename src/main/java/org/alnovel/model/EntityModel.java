package org.alnovel.model;

/**
 * A model object that stands for an entity, identified by its id.
 */
public interface EntityModel {

    Property<Long, EntityModel> ID = new Property<>(EntityModel.class, "id", Long.class);

    Long getId();

    void setId(Long id);
}
