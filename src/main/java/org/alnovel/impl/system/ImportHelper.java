package org.alnovel.impl.system;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.system.ImportedField;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.system.ImportedLineValue;
import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;

public class ImportHelper {

	/**
	 * Returns true if all of the fields for the given prefix are null or blank
	 */
	public static boolean areAllEmptyValues(final ImportedLine line, final String prefix, final ImportField... fields) {
		// With no fields given, this returns true.
		for (ImportField field : fields) {
			if (StringHelper.isNotBlank(line.getValue(field, prefix))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Count the number of lines in a stream
	 */
	public static int countNumberOfLines(final InputStream in) throws IOException {
		InputStreamReader reader = null;
		LineNumberReader lineNumberReader = null;
		try {
			// Uses the platform default charset.
			reader = new InputStreamReader(in);
			lineNumberReader = new LineNumberReader(reader);
			int lines = 0;
			// A last line without a line terminator still counts; an empty stream gives 0.
			while (lineNumberReader.readLine() != null) {
				lines++;
			}
			return lines;
		} finally {
			// Closing the LineNumberReader also closes the wrapped reader and the caller's stream.
			if (lineNumberReader != null) {
				lineNumberReader.close();
			}
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * Extracts from a field like "prefix[identifier]suffix" the canonical field name (prefixsuffix) and the identifier
	 */
	public static Pair<String, String> extractCanonicalFieldAndId(final String field) {
		if (field.contains("[")) {
			// The groups are greedy, so the last bracket pair wins: "a[x]b[y]c" gives ("a[x]bc",
			// "y"), and "phone[home]Number" gives ("phoneNumber", "home"). A "[" with no matching
			// "]" throws IllegalStateException.
			Matcher matcher = Pattern.compile("(.*)\\[(.*)\\](.*)").matcher(field);
			Pair<String, String> pair = new Pair<String, String>();
			if (matcher.find()) {
				pair.setFirst(matcher.group(1) + matcher.group(3));
				pair.setSecond(matcher.group(2));
			} else {
				throw new IllegalStateException();
			}
			return pair;
		} else {
			// No ID
			return new Pair<String, String>(field, null);
		}
	}

	/**
	 * Get the ids for fields that matches the given prefix
	 */
	public static List<String> getFieldIdsForPrefix(final ImportedLine line, final String prefix) {
		List<String> ids = new ArrayList<String>();
		for (ImportedLineValue value : line.getValues()) {
			ImportedField field = value.getImportedField();
			String fieldName = field.getFieldName();
			if (fieldName.startsWith(prefix)) {
				// Each id is kept once. Null ids are allowed and sort first.
				if (!ids.contains(field.getFieldId())) {
					ids.add(field.getFieldId());
				}
			}
		}
		ids.sort(Comparator.nullsFirst(String::compareTo));
		return ids;
	}

	/**
	 * Get the values for fields inside the specified prefix
	 */
	public static Map<String, String> getFieldValuesForPrefix(final ImportedLine line, final String prefix) {
		Map<String, String> ret = new LinkedHashMap();

		for (ImportedLineValue value : line.getValues()) {
			String fieldName = value.getImportedField().getFieldName();
			// A field equal to the prefix is skipped. Only the first occurrence of the prefix is
			// removed, e.g. prefix "a." and field "a.b" give "b". A later value with the same
			// remaining name overwrites the earlier one.
			if (fieldName.startsWith(prefix) && fieldName.length() > prefix.length()) {
				ret.put(StringUtils.replace(fieldName, prefix, "", 1), value.getValue());
			}
		}

		return ret;
	}

	/**
	 * Sets the value on the bean only if they are sent on the file
	 */
	public static <DTO extends Bean> void setFieldValue(final ImportedLine line, final String prefix, final ImportField field, final DTO dto, final Property<String, DTO> property) {
		setFieldValue(line, prefix, field, dto, property, null);
	}

	/**
	 * Sets the value on the bean using a custom default value
	 */
	public static <DTO extends Bean> void setFieldValue(final ImportedLine line, final String prefix, final ImportField field, final DTO dto, final Property<String, DTO> property, final String defaultValue) {
		String value = line.getValue(field, prefix);
		// A blank value leaves the property unchanged unless a default is given.
		if (StringHelper.isBlank(value)) {
			if (defaultValue != null) {
				dto.set(property, defaultValue);
			}
		} else {
			dto.set(property, value);
		}
	}
}
