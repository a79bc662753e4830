/*
 * Implements rich text handling in three parts. Sanitization uses jsoup with an extended relaxed
 * safelist. URLs and {{...}} tags are converted both ways against the session configuration's root
 * URLs. Dynamic content goes through an inner accessor that layers the basic bindings, the user,
 * custom bindings and content script results, then runs Thymeleaf and then placeholder
 * replacement. The session data from the base class supplies the configuration and decides whether
 * sanitization is skipped, which happens for system or trusted sessions. sanitize turns tags into
 * URLs before cleaning and back into tags afterwards, and applyPropertyMapping picks among these
 * operations.
 */
package org.alnovel.impl.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.alnovel.entities.contentmanagement.HasContentScript;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.contentmanagement.DataTranslationPropertyMapping;
import org.alnovel.impl.system.CustomScriptAccessor;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.utils.thymeleaf.ThymeleafContext;
import org.alnovel.impl.utils.thymeleaf.ThymeleafTemplateEngine;
import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.contentmanagement.translations.DataTranslationPropertyType;
import org.alnovel.server.utils.SanitizeHelper;
import org.alnovel.utils.StringHelper;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Safelist;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.thymeleaf.exceptions.TemplateProcessingException;

/**
 * Implementation of {@link RichTextHandler}: HTML is sanitized with jsoup, dynamic content is processed with Thymeleaf
 */
@Component
public class RichTextHandlerImpl extends BaseGlobalHandlerImpl implements RichTextHandler {

    /**
     * The application URLs which are stored in rich text as tags. Each tag stands for the configuration URL (without
     * the trailing slash) followed by the path.
     */
    public enum URLTag {
        CURRENT_CONFIGURATION("{{currentConfigurationImages}}", "/api/images/current-configuration/"),
        IMAGES("{{images}}", "/api/images/content/"),
        DOCUMENTS("{{documents}}", "/api/documents/"),
        API("{{apiUrl}}", "/api/"),
        ROOT("{{rootUrl}}", "/");

        private final String tag;
        private final String path;

        URLTag(final String tag, final String path) {
            this.tag = tag;
            this.path = path;
        }

        /**
         * The path, relative to the configuration URL, which the tag stands for: starts and ends with a slash
         */
        public String path() {
            return path;
        }

        /**
         * The tag stored in the content
         */
        public String tag() {
            return tag;
        }

        /**
         * The URL which the tag stands for, in a configuration with the given root URL
         */
        public String url(final String rootUrl) {
            return StringUtils.removeEnd(rootUrl, "/") + path;
        }
    }

    /**
     * The tags, longest path first, so a URL is replaced by its most specific tag
     */
    private static final List<URLTag> TAGS_BY_PATH;
    static {
        List<URLTag> tags = new ArrayList<>(List.of(URLTag.values()));
        tags.sort(Comparator.comparingInt((URLTag t) -> t.path().length()).reversed());
        TAGS_BY_PATH = List.copyOf(tags);
    }

    /**
     * Jsoup's relaxed list plus layout tags, common presentational attributes, data and cid
     * sources for images, and tel and sms links.
     */
    private static final Safelist SAFELIST = Safelist.relaxed()
            .addTags("span", "div", "font", "hr", "figure", "figcaption", "section", "article", "header", "footer", "center", "s", "del", "ins", "mark")
            .addAttributes(":all", "style", "class", "id", "title", "dir", "align", "lang")
            .addAttributes("a", "target", "rel", "name")
            .addAttributes("img", "loading")
            .addAttributes("font", "color", "face", "size")
            .addAttributes("table", "border", "cellpadding", "cellspacing", "bgcolor")
            .addAttributes("td", "bgcolor", "valign")
            .addAttributes("th", "bgcolor", "valign")
            .addProtocols("img", "src", "data", "cid")
            .addProtocols("a", "href", "tel", "sms");

    @Autowired
    private ConfigurationHandler configurationHandler;
    @Autowired
    @Lazy
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private ThymeleafTemplateEngine templateEngine;

    @Override
    public String applyPropertyMapping(final DataTranslationPropertyMapping mapping, final String value, final boolean input) {
        // Null value or mapping is returned unchanged.
        if (value == null || mapping == null) {
            return value;
        }
        boolean richText = mapping.getType() == DataTranslationPropertyType.RICH_TEXT;
        // On input, rich text with HTML allowed only gets URLs tagged, and without it is fully
        // sanitized; plain text is kept with HTML allowed and escaped otherwise. On output, only
        // rich text is changed, with tags turned into URLs.
        if (input) {
            if (richText) {
                return mapping.isAllowHtml() ? replaceUrlsByTags(value) : sanitize(value);
            }
            return mapping.isAllowHtml() ? value : escapeTags(value);
        }
        return richText ? replaceTagsByUrls(value) : value;
    }

    @Override
    public String escapeTags(final String text) {
        return SanitizeHelper.escapeTags(text);
    }

    @Override
    public Map<String, Object> getBasicThymeleafBinding() {
        // Configuration entries are added only when the session has a configuration; loggedUser is
        // always present, possibly null.
        Map<String, Object> binding = new LinkedHashMap<>();
        SessionData sessionData = getSessionData();
        ConfigurationAccessor configuration = sessionData == null ? null : sessionData.getConfiguration();
        if (configuration != null) {
            binding.put("configuration", configuration.getConfiguration());
            // Without the trailing slash, templates can write rootUrl followed by an absolute
            // path.
            binding.put("rootUrl", StringUtils.removeEnd(configuration.getFullUrl(), "/"));
            binding.put("apiUrl", configuration.getApiUrl());
        }
        binding.put("loggedUser", sessionData == null ? null : sessionData.getLoggedBasicUser());
        return binding;
    }

    @Override
    public ContentAccessor newContentAccessor(final HasContentScript hasContentScript) {
        return new ContentAccessorImpl(hasContentScript);
    }

    @Override
    public String replaceTagsByUrls(final String content) {
        return replaceTagsByUrls(content, currentConfiguration());
    }

    @Override
    public String replaceTagsByUrls(final String content, final ConfigurationAccessor configuration) {
        // Content without "{{" cannot hold a tag, so it is returned as is; no configuration or
        // empty root URL also leaves it unchanged.
        if (StringUtils.isEmpty(content) || configuration == null || !content.contains("{{")) {
            return content;
        }
        String rootUrl = configuration.getFullUrl();
        if (StringUtils.isEmpty(rootUrl)) {
            return content;
        }
        String result = content;
        for (URLTag tag : URLTag.values()) {
            result = StringUtils.replace(result, tag.tag(), tag.url(rootUrl));
        }
        return result;
    }

    @Override
    public String replaceUrlsByTags(final String content) {
        ConfigurationAccessor configuration = currentConfiguration();
        if (StringUtils.isEmpty(content) || configuration == null) {
            return content;
        }
        // All the configuration's full URLs are collected, plus the main one when it is not
        // already listed, so content pasted from any of its addresses is tagged.
        List<String> rootUrls = new ArrayList<>();
        if (configuration.getFullUrls() != null) {
            rootUrls.addAll(configuration.getFullUrls());
        }
        if (StringUtils.isNotEmpty(configuration.getFullUrl()) && !rootUrls.contains(configuration.getFullUrl())) {
            rootUrls.add(configuration.getFullUrl());
        }
        // Longer root URLs first, so a URL is not replaced by the tag of a shorter root which prefixes it
        rootUrls.sort(Comparator.comparingInt(String::length).reversed());
        String result = content;
        for (String rootUrl : rootUrls) {
            // An empty root would make the root tag's URL just "/", turning every slash into a
            // tag; blank roots are skipped.
            if (StringUtils.isBlank(rootUrl)) {
                continue;
            }
            // For each root, tags run longest path first (see TAGS_BY_PATH).
            for (URLTag tag : TAGS_BY_PATH) {
                result = StringUtils.replace(result, tag.url(rootUrl), tag.tag());
            }
        }
        return result;
    }

    @Override
    public String sanitize(final String content) {
        if (StringUtils.isEmpty(content)) {
            return content;
        }
        // System and trusted sessions keep their HTML, including Thymeleaf markup, and only get
        // URLs tagged.
        if (skipSanitization()) {
            return replaceUrlsByTags(content);
        }
        // Tags are turned into URLs first, so the URL checks of the sanitizer don't drop them
        String html = replaceTagsByUrls(content);
        // Pretty printing is off, so jsoup does not reformat the kept markup's whitespace.
        Document.OutputSettings outputSettings = new Document.OutputSettings().prettyPrint(false);
        // With an empty base URI, jsoup cannot resolve relative links for its protocol checks,
        // which is why tags were made absolute just before.
        html = Jsoup.clean(html, "", SAFELIST, outputSettings);
        // Brackets are kept as character references, so the text cannot form inline expressions
        html = StringUtils.replace(html, "[", "&#91;");
        return replaceUrlsByTags(html);
    }

    @Override
    public boolean skipSanitization() {
        SessionData sessionData = getSessionData();
        // Without a session, content is always sanitized.
        return sessionData != null && (sessionData.isSystem() || sessionData.isTrusted());
    }

    private ConfigurationAccessor currentConfiguration() {
        SessionData sessionData = getSessionData();
        return sessionData == null ? null : sessionData.getConfiguration();
    }

    /**
     * Processes dynamic content: tags, placeholders, content script and Thymeleaf
     */
    private class ContentAccessorImpl implements ContentAccessor {

        private final HasContentScript hasContentScript;
        /**
         * Filled by addThymeleafBinding and setConversionContext; in process these override the
         * basic bindings and "user", and content script results override them in turn.
         */
        private final Map<String, Object> bindings = new LinkedHashMap<>();
        private BasicUser user;
        private Function<String, ?> variablesFunction;

        ContentAccessorImpl(final HasContentScript hasContentScript) {
            this.hasContentScript = hasContentScript;
        }

        @Override
        public ContentAccessor addThymeleafBinding(final String name, final Object value) {
            bindings.put(name, value);
            return this;
        }

        @Override
        public String process(final String content) {
            if (StringUtils.isEmpty(content)) {
                return content;
            }
            // A given user's own configuration resolves the tags; otherwise the session's is used.
            ConfigurationAccessor configuration = user == null ? currentConfiguration() : configurationHandler.getAccessor(user);
            String result = replaceTagsByUrls(content, configuration);

            Map<String, Object> variables = new LinkedHashMap<>(getBasicThymeleafBinding());
            if (user != null) {
                variables.put("user", user);
            }
            variables.putAll(bindings);
            // The script runs after all bindings are in place, so it sees them and its results can
            // replace them.
            runContentScript(variables);

            // Thymeleaf runs only when the content has th: attributes or [[ or [( inline
            // expressions; sanitize stores "[" as "&#91;", so sanitized text cannot trigger this.
            if (isTemplate(result)) {
                ThymeleafContext context = new ThymeleafContext();
                context.setVariables(variables);
                try {
                    // On a template error the warning is logged and the content is returned with
                    // URLs resolved but expressions unprocessed.
                    result = templateEngine.process(result, context);
                } catch (TemplateProcessingException e) {
                    getLogger().warn("Error processing dynamic content: " + e.getMessage());
                }
            }
            if (variablesFunction != null) {
                // Placeholders are replaced after Thymeleaf, so their values are never evaluated
                // as template expressions.
                result = StringHelper.replaceVariables(result, variablesFunction);
            }
            return result;
        }

        @Override
        public ContentAccessor setConversionContext(final Bean bean, final Property<?, ?> property) {
            bindings.put("bean", bean);
            // The property is bound by name only, or null when none is given.
            bindings.put("property", property == null ? null : property.getName());
            return this;
        }

        @Override
        public ContentAccessor setUser(final BasicUser user) {
            this.user = user;
            return this;
        }

        @Override
        public ContentAccessor setVariablesFunction(final Function<String, ?> variablesFunction) {
            this.variablesFunction = variablesFunction;
            return this;
        }

        /**
         * A plain substring test: "th:" anywhere in the text, even outside a tag, counts.
         */
        private boolean isTemplate(final String content) {
            return content.contains("th:") || content.contains("[[") || content.contains("[(");
        }

        /**
         * Runs the content script, if any. A map result adds its entries to the variables, any other result is
         * available as <code>helper</code>.
         */
        private void runContentScript(final Map<String, Object> variables) {
            CustomScript script = hasContentScript == null ? null : hasContentScript.getContentScript();
            if (script == null) {
                return;
            }
            // The script receives the entity's content script parameters and the current variables
            // as bindings.
            CustomScriptAccessor accessor = customScriptService.newAccessor(script, hasContentScript.getContentScriptParameters());
            accessor.bindAll(variables);
            Object result = accessor.run();
            // Map keys are converted to strings, so key 1 becomes variable "1"; a null result adds
            // nothing.
            if (result instanceof Map) {
                ((Map<?, ?>) result).forEach((key, value) -> variables.put(String.valueOf(key), value));
            } else if (result != null) {
                variables.put("helper", result);
            }
        }
    }

}
