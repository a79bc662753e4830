/*
 * Jackson deserializer that reads an entity reference written as a bare id and loads the matching
 * entity of one fixed class through RawEntityManagerHandler. Integer, float and string tokens are
 * accepted; any other token fails with a JsonParseException naming the class and the token.
 */
package org.alnovel.impl.utils.jackson;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;

public class EntityDeserializer<E extends SimpleEntity> extends StdDeserializer<E> {

    private static final long serialVersionUID = 1L;
    /**
     * The concrete class passed to find; ImplJacksonConfiguration registers one deserializer per
     * entity class.
     */
    private final Class<E> entityClass;
    private final RawEntityManagerHandler rawEntityManagerHandler;

    public EntityDeserializer(Class<E> entityClass, RawEntityManagerHandler rawEntityManagerHandler) {
        super(entityClass);
        this.entityClass = entityClass;
        this.rawEntityManagerHandler = rawEntityManagerHandler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        if (p.getCurrentToken() == JsonToken.VALUE_NUMBER_INT
                || p.getCurrentToken() == JsonToken.VALUE_NUMBER_FLOAT
                || p.getCurrentToken() == JsonToken.VALUE_STRING) {
            // getValueAsLong converts each accepted token to a long, so a float such as 12.7 is
            // truncated to 12 and a string such as "42" becomes 42.
            final long id = p.getValueAsLong();
            return rawEntityManagerHandler.find(entityClass, id);
        } else {
            throw new JsonParseException(p, "Cannot read an " + entityClass.getSimpleName() + " from " + p.getCurrentToken());
        }
    }

    @Override
    public boolean isCachable() {
        return true;
    }

}
