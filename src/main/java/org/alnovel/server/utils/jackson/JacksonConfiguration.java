package org.alnovel.server.utils.jackson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.annotation.PostConstruct;

import org.alnovel.utils.DateTime;
import org.springframework.stereotype.Component;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;

/**
 * The Jackson object mapper of the application: null properties are left out, unknown properties
 * are ignored, dates are written in ISO 8601 in UTC, and {@link DateTime} is written as its ISO
 * string.
 */
@Component
public class JacksonConfiguration {

    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Applies the settings to the given object mapper. Subclasses may register more after calling
     * this one.
     */
    public void configure(final ObjectMapper objectMapper) {
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        objectMapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
        objectMapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        objectMapper.setDateFormat(dateFormat);

        final SimpleModule module = new SimpleModule("Alnovel");
        module.addSerializer(DateTime.class, new StdScalarSerializer<DateTime>(DateTime.class) {
            private static final long serialVersionUID = 1L;

            @Override
            public void serialize(final DateTime value, final JsonGenerator gen, final SerializerProvider provider) throws IOException {
                gen.writeString(value.toString());
            }
        });
        module.addDeserializer(DateTime.class, new StdScalarDeserializer<DateTime>(DateTime.class) {
            private static final long serialVersionUID = 1L;

            @Override
            public DateTime deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
                return DateTime.parse(parser.getValueAsString());
            }
        });
        objectMapper.registerModule(module);
    }

    /**
     * The object mapper is configured once this bean is set up, so subclasses can use what is
     * injected in them
     */
    @PostConstruct
    public void initialize() {
        configure(objectMapper);
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }
}
