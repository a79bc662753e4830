/*
 * Primary Spring component that extends the base Jackson setup with a module mapping persistent
 * entities to and from their ids. Any SimpleEntity is serialized as its id by EntitySerializer,
 * and each SimpleEntity class found in the JPA metamodel gets its own EntityDeserializer that
 * resolves ids through RawEntityManagerHandler.
 */
package org.alnovel.impl.utils.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleDeserializers;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.module.SimpleSerializers;

import java.util.Set;

import javax.persistence.EntityManagerFactory;
import javax.persistence.metamodel.EntityType;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Component
@Primary
public class ImplJacksonConfiguration extends JacksonConfiguration {

    @Autowired
    private EntityManagerFactory entityManagerFactory;
    /**
     * Injected lazily, so the deserializers receive a proxy and the real handler is resolved only
     * when a lookup first uses it.
     */
    @Autowired
    @Lazy
    private RawEntityManagerHandler rawEntityManagerHandler;

    @Override
    public void configure(final ObjectMapper objectMapper) {
        // The base configuration is applied first and the entity module is registered on top of
        // it.
        super.configure(objectMapper);
        final SimpleModule module = new SimpleModule("Entities");
        configureModule(module);
        objectMapper.registerModule(module);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void configureModule(final SimpleModule module) {
        // Setup the deserializers to receive ids and retrieve the proper
        // entities
        final SimpleDeserializers deserializers = new SimpleDeserializers();
        // The entity types are read once, when configure runs, so only classes in the metamodel at
        // that point get a deserializer.
        final Set<EntityType<?>> entities = entityManagerFactory.getMetamodel().getEntities();
        for (EntityType<?> entityType : entities) {
            final Class<?> javaType = entityType.getJavaType();
            // Only entity classes assignable to SimpleEntity get a deserializer; other mapped
            // entities keep Jackson's default handling.
            if (SimpleEntity.class.isAssignableFrom(javaType)) {
                // Raw types are used because javaType is only known as Class<?>, which cannot
                // satisfy EntityDeserializer's bounded type parameter.
                deserializers.addDeserializer(javaType, new EntityDeserializer(javaType, rawEntityManagerHandler));
            }
        }
        module.setDeserializers(deserializers);

        // Setup the serializers to send ids
        final SimpleSerializers serializers = new SimpleSerializers();
        // A single serializer registered for SimpleEntity; SimpleSerializers also matches
        // subclasses, so every entity is written as its id.
        serializers.addSerializer(new EntitySerializer());
        module.setSerializers(serializers);
    }

}
