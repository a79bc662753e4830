/*
 * Export handler for formats backed by a custom script. export runs the format's script with the
 * format, context, query, data and extra data bound by name, then turns whatever the script
 * returns into a SerializableInputStream. Streams and files are wrapped directly, while readers
 * and other objects become text encoded with the format's encoding. getBuiltInFormat returns null
 * because this handler is driven by a script rather than a built-in format.
 */
package org.alnovel.impl.system;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.apache.commons.io.IOUtils;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.exportformats.BuiltInExportFormat;
import org.alnovel.model.system.scripts.CustomScriptException;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomExportHandlerImpl implements ExportHandler {

	private static final String ATTR_FORMAT = "format";
	private static final String ATTR_CONTEXT = "context";
	private static final String ATTR_QUERY = "query";
	private static final String ATTR_DATA = "data";
	private static final String ATTR_ADDITIONAL_DATA = "additionalData";

	@Autowired
	private CustomScriptServiceLocal customScriptService;

	@Override
	public SerializableInputStream export(ExportParameters parameters) {
		ExportFormat format = parameters.getFormat();
		Object value = customScriptService.newAccessor(format.getScript(), format.getScriptParameters())
				.bind(ATTR_FORMAT, format)
				.bind(ATTR_CONTEXT, parameters.getContext())
				.bind(ATTR_QUERY, parameters.getQueryParameters())
				.bind(ATTR_DATA, ObjectHelper.defaultValue((Object) parameters.getEntities(), parameters.getEntity()))
				.bind(ATTR_ADDITIONAL_DATA, parameters.getAdditionalData())
				.run();

		// The more specific SerializableInputStream is tested before InputStream so it is returned
		// as is rather than wrapped again.
		if (value instanceof SerializableInputStream) {
			return (SerializableInputStream) value;
		} else if (value instanceof InputStream) {
			return new SerializableInputStream((InputStream) value);
		} else if (value instanceof File) {
			return new SerializableInputStream(((File) value));
		} else {
			// A Reader is drained into a String, which is then encoded like any other text result.
			if (value instanceof Reader) {
				try {
					value = IOUtils.toString((Reader) value);
				} catch (IOException e) {
					throw new CustomScriptException("Error reading value returned from script " + format.getScript().getName(), e);
				}
			}
			byte[] bytes;
			// The format's encoding is used, with UTF-8 when it has none.
			String encoding = ObjectHelper.defaultValue(format.getEncoding(), "UTF-8");
			try {
				// A null result gives an empty stream; other objects use toString, e.g. an Integer
				// 42 becomes the bytes of "42".
				bytes = value == null ? new byte[0] : value.toString().getBytes(encoding);
			} catch (UnsupportedEncodingException e) {
				// An encoding name the JVM doesn't support is reported as a validation error.
				throw new ValidationException("Invalid encoding: " + encoding);
			}
			return new SerializableInputStream(bytes);
		}
	}

	@Override
	public BuiltInExportFormat getBuiltInFormat() {
		return null;
	}

}
