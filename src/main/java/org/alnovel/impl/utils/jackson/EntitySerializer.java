package org.alnovel.impl.utils.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import org.alnovel.entities.SimpleEntity;

/**
 * The entities are just written as their 'id's. They are deserialized by
 * getting the id, and looking the entity up by it
 */
public class EntitySerializer extends StdSerializer<SimpleEntity> {

    private static final long serialVersionUID = 1L;

    public EntitySerializer() {
        super(SimpleEntity.class);
    }

    @Override
    public void serialize(final SimpleEntity value, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException {
        // Only the id is written, as a JSON number. This is the form EntityDeserializer reads
        // back.
        final Long id = value.getId();
        if (id == null) {
            // A transient entity has no id to be written
            throw new IOException("Cannot serialize transient entities. Got " + value);
        }
        jgen.writeNumber(id);
    }

}
