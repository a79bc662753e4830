package org.alnovel.impl.utils;

import java.util.Map;
import java.util.function.Function;

import org.alnovel.entities.contentmanagement.HasContentScript;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.contentmanagement.DataTranslationPropertyMapping;
import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Handles rich text (HTML) content: sanitizes it, stores the application URLs in it as tags, which are turned back
 * into the URLs of the current configuration when displayed, and processes dynamic content
 */
public interface RichTextHandler {

    /**
     * Processes a dynamic content: the URL tags, the <code>{variable}</code> placeholders and Thymeleaf expressions
     */
    interface ContentAccessor {

        /**
         * Adds a variable available to the Thymeleaf expressions of the content
         */
        ContentAccessor addThymeleafBinding(String name, Object value);

        /**
         * Processes the given content, returning the resulting HTML
         */
        String process(String content);

        /**
         * The bean and property whose value is being processed, available to the content as <code>bean</code> and
         * <code>property</code>
         */
        ContentAccessor setConversionContext(Bean bean, Property<?, ?> property);

        /**
         * The user for whom the content is processed: his configuration resolves the URLs, and he is available to the
         * content as <code>user</code>
         */
        ContentAccessor setUser(BasicUser user);

        /**
         * The function resolving the <code>{variable}</code> placeholders of the content
         */
        ContentAccessor setVariablesFunction(Function<String, ?> variablesFunction);
    }

    /**
     * Applies the rich text handling of a data translation property: on input, sanitizes rich text and escapes
     * markup in plain text; on output, replaces the URL tags of rich text by URLs
     */
    String applyPropertyMapping(DataTranslationPropertyMapping mapping, String value, boolean input);

    /**
     * Escapes the HTML markup of a plain text, so it is displayed as is
     */
    String escapeTags(String text);

    /**
     * The variables which every Thymeleaf template can use
     */
    Map<String, Object> getBasicThymeleafBinding();

    /**
     * Returns an accessor to process the dynamic content of the given entity, using its content script, if any
     */
    ContentAccessor newContentAccessor(HasContentScript hasContentScript);

    /**
     * Replaces the URL tags of the given content by the URLs of the current configuration
     */
    String replaceTagsByUrls(String content);

    /**
     * Replaces the URL tags of the given content by the URLs of the given configuration
     */
    String replaceTagsByUrls(String content, ConfigurationAccessor configuration);

    /**
     * Replaces the application URLs of the given content by tags, so it doesn't depend on the configuration URL
     */
    String replaceUrlsByTags(String content);

    /**
     * Removes unsafe HTML from the given content (unless sanitization is skipped), and replaces URLs by tags
     */
    String sanitize(String content);

    /**
     * Returns whether the current session can store HTML as is, including Thymeleaf markup, without sanitization
     */
    boolean skipSanitization();

}
