/*
 * Sets up template lookup for PDF rendering: names are first looked up as classpath files under
 * /pdf-templates/ with an .html suffix, and anything not found there is handled by the string
 * resolver.
 */
package org.alnovel.impl.utils.pdf;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.alnovel.impl.utils.thymeleaf.BaseThymeleafTemplateEngine;
import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.thymeleaf.templateresolver.ClassLoaderTemplateResolver;
import org.thymeleaf.templateresolver.StringTemplateResolver;

@Component
public class PdfTemplateEngine extends BaseThymeleafTemplateEngine {

    @Autowired
    private AlnovelProperties alnovelProperties;

    @Override
    protected void doInitialize() {
        ClassLoaderTemplateResolver resolver = new ClassLoaderTemplateResolver();
        // Existence checking lets a missing file fall through to the string resolver, which treats
        // the template name itself as template content; "layout" resolves to
        // /pdf-templates/layout.html.
        resolver.setCheckExistence(true);
        resolver.setPrefix("/pdf-templates/");
        resolver.setSuffix(".html");
        // In development, templates are re-read on each use instead of cached.
        if (alnovelProperties.isDevelopment()) {
            resolver.setCacheable(false);
            resolver.setCacheTTLMs(0L);
        }

        StringTemplateResolver stringResolver = new StringTemplateResolver();

        setTemplateResolvers(new LinkedHashSet<>(Arrays.asList(resolver, stringResolver)));
    }
}
