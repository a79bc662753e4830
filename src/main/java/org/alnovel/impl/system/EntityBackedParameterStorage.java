/*
 * Bridges the Jackson parameter storage to an entity: the JSON object is parsed from the entity's
 * context text at construction, and onChange writes the serialized tree back into that context.
 */
package org.alnovel.impl.system;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.alnovel.entities.system.EntityWithParameterStorageContext;
import org.alnovel.server.utils.JacksonParameterStorage;

public class EntityBackedParameterStorage extends JacksonParameterStorage {

    private final EntityWithParameterStorageContext entity;

    /**
     * Falls back to an empty object on any exception, such as unparsable text or a root that fails
     * the cast because it is not a JSON object.
     */
    private static ObjectNode node(ObjectMapper objectMapper, EntityWithParameterStorageContext entity) {
        try {
            return (ObjectNode) objectMapper.readTree(entity.getContext());
        } catch (Exception e) {
            return objectMapper.createObjectNode();
        }
    }

    public EntityBackedParameterStorage(ObjectMapper objectMapper, EntityWithParameterStorageContext entity) {
        super(objectMapper, node(objectMapper, entity));
        this.entity = entity;
    }

    @Override
    protected void onChange() {
        entity.setContext(toString());
    }

}
