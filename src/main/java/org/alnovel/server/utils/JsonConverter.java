package org.alnovel.server.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

/**
 * Converts objects to and from JSON with the application's object mapper, and builds the JSON
 * written to the logs, where the values of secret properties are masked.
 */
@Component
public class JsonConverter {

    /**
     * Replaces the values of secret properties in logs
     */
    public static final String MASKED = "****";

    @Autowired
    private JacksonConfiguration jacksonConfiguration;

    /**
     * Returns the value to be logged for the named property: masked when the property is secret
     */
    public static Object mask(final Object instance, final String name, final Object value) {
        if (value != null && PropertyHelper.isSecretProperty(name)) {
            return MASKED;
        }
        return value;
    }

    /**
     * Whether the bean is logged as a whole, as its properties don't need processing one by one:
     * all of them are plain values
     */
    @SuppressWarnings("rawtypes")
    public boolean beanIsSimpleLogNode(final Bean bean) {
        for (final Property property : bean.properties()) {
            if (!isPlain(property.getType())) {
                return false;
            }
        }
        return true;
    }

    public ObjectMapper getObjectMapper() {
        return jacksonConfiguration.getObjectMapper();
    }

    public <T> T readValue(final InputStream in, final Class<T> type) throws IOException {
        return getObjectMapper().readValue(in, type);
    }

    /**
     * Reads the object from a JSON string. A failure is either in parsing the JSON or in mapping
     * it to the type.
     */
    public <T> T readValue(final String json, final Class<T> type) throws JsonParseException, JsonMappingException {
        try {
            return getObjectMapper().readValue(json, type);
        } catch (final JsonParseException | JsonMappingException e) {
            throw e;
        } catch (final JsonProcessingException e) {
            throw JsonMappingException.fromUnexpectedIOE(e);
        }
    }

    public <T> T readValue(final URL url, final Class<T> type) throws IOException {
        return getObjectMapper().readValue(url, type);
    }

    /**
     * Returns the JSON logged for the object, with the values of secret properties masked
     */
    public JsonNode toLogNode(final Object object, final boolean fromClient) {
        JsonNode node;
        try {
            node = getObjectMapper().valueToTree(object);
        } catch (final IllegalArgumentException e) {
            node = TextNode.valueOf(String.valueOf(object));
        }
        maskSecrets(node);
        return node;
    }

    /**
     * Whether the log of a property of the given type is added to the log of its owner: it is
     * not for contents such as streams, files and binary data
     */
    public boolean useLogJsonAsProperty(final JsonNode value, final Class<?> type) {
        return type == null || !(InputStream.class.isAssignableFrom(type) || File.class.isAssignableFrom(type) || byte[].class.equals(type));
    }

    public void writeValue(final OutputStream out, final Object value) throws IOException {
        getObjectMapper().writer().without(JsonGenerator.Feature.AUTO_CLOSE_TARGET).writeValue(out, value);
    }

    /**
     * Writes the JSON node as a string
     */
    public String writeValueAsString(final JsonNode node) {
        try {
            return getObjectMapper().writeValueAsString(node);
        } catch (final JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the object as a JSON string. A failure is either in generating the JSON or in
     * mapping the object.
     */
    public String writeValueAsString(final Object value) throws JsonGenerationException, JsonMappingException {
        try {
            return getObjectMapper().writeValueAsString(value);
        } catch (final JsonGenerationException | JsonMappingException e) {
            throw e;
        } catch (final JsonProcessingException e) {
            throw JsonMappingException.fromUnexpectedIOE(e);
        }
    }

    private boolean isPlain(final Class<?> type) {
        return type == null || type.isPrimitive() || CharSequence.class.isAssignableFrom(type) || Number.class.isAssignableFrom(type)
                || Boolean.class.equals(type) || Character.class.equals(type) || type.isEnum() || Date.class.isAssignableFrom(type) || DateTime.class.equals(type);
    }

    private void maskSecrets(final JsonNode node) {
        if (node instanceof ObjectNode) {
            final ObjectNode objectNode = (ObjectNode) node;
            final Iterator<Map.Entry<String, JsonNode>> fields = objectNode.fields();
            while (fields.hasNext()) {
                final Map.Entry<String, JsonNode> field = fields.next();
                if (!field.getValue().isNull() && PropertyHelper.isSecretProperty(field.getKey())) {
                    field.setValue(TextNode.valueOf(MASKED));
                } else {
                    maskSecrets(field.getValue());
                }
            }
        } else if (node instanceof ArrayNode) {
            node.forEach(this::maskSecrets);
        }
    }
}
