/*
 * At bean initialization, configures the Thymeleaf engine in a fixed order. First it installs a
 * standard dialect whose conversion service formats String targets with the invocation context's
 * formatter and sends every other target type to ConversionHandler. It then adds the
 * expression-object dialect and a message resolver backed by the translation resource bundle in
 * HTML format. Last, it calls doInitialize so subclasses can set template resolvers. postConstruct
 * is final, so subclasses cannot change this sequence.
 */
package org.alnovel.impl.utils.thymeleaf;

import java.util.MissingResourceException;

import javax.annotation.PostConstruct;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.utils.MessageFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.IExpressionContext;
import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.messageresolver.AbstractMessageResolver;
import org.thymeleaf.messageresolver.IMessageResolver;
import org.thymeleaf.standard.StandardDialect;
import org.thymeleaf.standard.expression.IStandardConversionService;

public abstract class BaseThymeleafTemplateEngine extends TemplateEngine {

    @Autowired
    private TranslationHandler translationHandler;
    @Autowired
    private ConversionHandler conversionHandler;
    @Autowired
    private ThymeleafExpressionObjects thymeleafExpressionObjects;

    @PostConstruct
    public final void postConstruct() {
        IStandardConversionService standardConversionService = new IStandardConversionService() {

            @Override
            public <T> T convert(final IExpressionContext context, final Object input, final Class<T> targetType) {
                // Conversions to text use the formatter built from the current session
                // configuration, so the output follows that session's settings.
                if (targetType.equals(String.class)) {
                    InvocationContext invocationContext = InvocationContext.get();
                    return (T) invocationContext.formatter(invocationContext.sessionData().getConfiguration()).format(input);
                } else {
                    return conversionHandler.convert(targetType, input);
                }
            }
        };
        StandardDialect standardDialect = new StandardDialect();
        standardDialect.setConversionService(standardConversionService);
        // setDialect replaces every dialect the engine already holds, so it must come before
        // addDialect or the expression objects would be dropped.
        setDialect(standardDialect);
        addDialect(thymeleafExpressionObjects);
        final IMessageResolver messageResolver = new AbstractMessageResolver() {

            @Override
            public String createAbsentMessageRepresentation(final ITemplateContext context, final Class<?> origin, final String key, final Object[] messageParameters) {
                // A key with no translation renders visibly, e.g. key "foo" becomes "???foo???".
                return "???" + key + "???";
            }

            @Override
            public String resolveMessage(final ITemplateContext context, final Class<?> origin, final String key, final Object[] messageParameters) {
                try {
                    return translationHandler.getResourceBundle().message(key, MessageFormat.HTML, messageParameters);
                } catch (MissingResourceException e) {
                    // Returning null marks the key as unresolved, which leads Thymeleaf to use the
                    // absent message representation.
                    return null;
                }
            }
        };
        setMessageResolver(messageResolver);
        // Runs after the dialects and message resolver are in place.
        doInitialize();
    }

    /**
     * Subclasses must do whatever is needed to initialize the template engine, like set the template resolver(s) and
     * etc.
     */
    protected abstract void doInitialize();

}
