package org.alnovel.impl.utils.thymeleaf;

import java.util.Collections;

import org.springframework.stereotype.Component;
import org.thymeleaf.templateresolver.StringTemplateResolver;

/**
 * Implementation of a template engine which processes templates given as strings
 * 
 * 
 */
@Component
public class ThymeleafTemplateEngine extends BaseThymeleafTemplateEngine {

    @Override
    protected void doInitialize() {
        StringTemplateResolver stringTemplateResolver = new StringTemplateResolver();
        // With only a string resolver, the template passed in is the template text itself, not a
        // name or a path.
        setTemplateResolvers(Collections.singleton(stringTemplateResolver));
    }

}
