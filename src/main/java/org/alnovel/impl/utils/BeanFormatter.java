package org.alnovel.impl.utils;

import java.util.HashMap;
import java.util.Map;

import org.alnovel.entities.BaseEntity;
import org.alnovel.impl.utils.formatting.DataTranslationProxy;
import org.alnovel.impl.utils.formatting.DefaultValueFormatter;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.formatting.ValueFormatter;
import org.alnovel.utils.CollectionHelper;

/**
 * Extends the {@link BeanAccessor} by providing a way to format paths
 */
public class BeanFormatter extends BeanAccessor {

    private Map<String, ValueFormatter> customFormatters;
    private final FormatterImpl formatter;

    public BeanFormatter(final FormatterImpl formatter) {
        super();
        this.formatter = formatter;
    }

    /**
     * Entities are wrapped before the value is read, so both the path lookup and the formatter see
     * translated data in the configured language.
     */
    public String format(Object object, final String path) {
        if (object instanceof BaseEntity) {
            // Wrap entities with a data translation proxy
            object = DataTranslationProxy.proxy((BaseEntity) object, formatter.getDataTranslationHandler(),
                    formatter.getConfiguration().getLanguage());
        }
        Object value = get(object, path);
        // The formatter is chosen by the exact path string, not by the type of the resolved value.
        return getFormatterFor(path).format(object, value, formatter);
    }

    public FormatterImpl getFormatter() {
        return formatter;
    }

    /**
     * Register a formatter for a given path. If a formatter already exists for the given path, that will be
     * replaced
     */
    public void registerFormatter(final String path, final ValueFormatter formatter) {
        final Map<String, ValueFormatter> map = getCustomFormatters();
        map.put(path, formatter);
    }

    /**
     * Register the given formatters. If formatters for some of the given paths already exists, those will be
     * replaced
     */
    public void registerFormatters(final Map<String, ValueFormatter> formatters) {
        // A null or empty map registers nothing and does not create the formatter map.
        if (CollectionHelper.isNotEmpty(formatters)) {
            final Map<String, ValueFormatter> map = getCustomFormatters();
            map.putAll(formatters);
        }
    }

    /**
     * Gets the (mutable) map of registered formatters
     */
    private Map<String, ValueFormatter> getCustomFormatters() {
        // Lazy init
        if (customFormatters == null) {
            customFormatters = new HashMap<String, ValueFormatter>();
        }
        return customFormatters;
    }

    /**
     * Returns the formatter registered for the given path, or the default formatter
     */
    private ValueFormatter getFormatterFor(final String path) {
        ValueFormatter result = null;
        // If nothing was ever registered, the map is still null and every path uses the default
        // formatter.
        if (customFormatters != null) {
            result = customFormatters.get(path);
        }
        return result == null ? DefaultValueFormatter.instance() : result;
    }

}
