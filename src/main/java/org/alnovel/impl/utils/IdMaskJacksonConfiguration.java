/*
 * Builds a separate ObjectMapper in which every long value is masked on output and unmasked on
 * input, using the application's id mask. The mapper is a copy of the shared Jackson configuration
 * plus one module with a serializer and a deserializer for both boxed and primitive longs.
 */
package org.alnovel.impl.utils;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;

import java.io.IOException;

import javax.annotation.PostConstruct;

import org.alnovel.impl.ApplicationHandler;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.coercion.CoercionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component that configures Jackson to serialize/deserialize long values with the application's id mask
 */
@Component
public class IdMaskJacksonConfiguration {

	@Autowired
	private JacksonConfiguration jacksonConfiguration;
	@Autowired
	private ApplicationHandler applicationHandler;

	private ObjectMapper objectMapper;

	public ObjectMapper getObjectMapper() {
		return objectMapper;
	}

	@PostConstruct
	public void initialize() {
		// Copying keeps the masking module out of the shared mapper, so other serialization is
		// unaffected.
		objectMapper = jacksonConfiguration.getObjectMapper().copy();
		SimpleModule module = new SimpleModule("IdMask");

		// Registering both Long.class and Long.TYPE covers boxed and primitive long properties.
		module.addSerializer(Long.class, new IdMaskSerializer(Long.class));
		module.addSerializer(Long.TYPE, new IdMaskSerializer(Long.TYPE));
		module.addDeserializer(Long.class, new IdMaskDeserializer(Long.class));
		module.addDeserializer(Long.TYPE, new IdMaskDeserializer(Long.TYPE));

		objectMapper.registerModule(module);
	}

	// Serializer / deserializer classes
	private class IdMaskDeserializer extends StdScalarDeserializer<Long> {
		private static final long serialVersionUID = 1L;

		protected IdMaskDeserializer(final Class<Long> vc) {
			super(vc);
		}

		@Override
		public Long deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException,
		JsonProcessingException {
			final JsonToken currentToken = jp.getCurrentToken();
			Long result = null;
			// Accepts ids as JSON strings, the form the serializer writes, as well as plain
			// numbers.
			if (currentToken == JsonToken.VALUE_STRING) {
				final String text = jp.getText();
				if (text != null) {
					try {
						result = Long.parseLong(text);
					} catch (final NumberFormatException e) {
						// Non-numeric text, such as "abc", becomes a CoercionException instead of
						// a NumberFormatException.
						throw new CoercionException(text, e);
					}
				}
			} else if (currentToken == JsonToken.VALUE_NUMBER_INT ||
					currentToken == JsonToken.VALUE_NUMBER_FLOAT) {
				// Floating values are truncated toward zero, e.g. 12.9 becomes 12.
				result = jp.getNumberValue().longValue();
			}
			// Every parsed value is unmasked here, so incoming JSON must carry masked ids.
			return applicationHandler.getIdMask().remove(result);
		}

	}

	private class IdMaskSerializer extends StdScalarSerializer<Long> {
		private static final long serialVersionUID = 1L;

		protected IdMaskSerializer(final Class<Long> t) {
			super(t);
		}

		@Override
		public void serialize(final Long value, final JsonGenerator gen, final SerializerProvider provider)
				throws IOException, JsonGenerationException {
			// The masked id is written as a JSON string, not a number.
			final String text = applicationHandler.getIdMask().apply(value).toString();
			gen.writeString(text);
		}

	}

}
