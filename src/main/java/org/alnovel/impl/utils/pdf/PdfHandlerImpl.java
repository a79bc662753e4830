/*
 * Renders PDF reports from Thymeleaf templates. newTemplate creates a per-report builder that
 * collects template variables and extra resource protocols through chained calls. render() then
 * processes the "layout" template as XML, rewrites font markup into styled spans, parses the
 * result with jsoup into a W3C DOM and has openhtmltopdf write it to a temporary file. A semaphore
 * sized from the JVM's maximum heap limits how many renders run at once. Stream factories built at
 * startup (classpath, image, configimage, qrcode, barcode) serve resources that the templates
 * reference by protocol.
 */
package org.alnovel.impl.utils.pdf;

import com.openhtmltopdf.bidi.support.ICUBidiReorderer;
import com.openhtmltopdf.bidi.support.ICUBidiSplitter;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;
import com.openhtmltopdf.util.XRLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import javassist.util.proxy.Proxy;

import javax.annotation.PostConstruct;

import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.Language;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.system.ConfigurationImageServiceLocal;
import org.alnovel.impl.utils.BarcodeHandler;
import org.alnovel.impl.utils.BarcodeResolution;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.thymeleaf.ThymeleafContext;
import org.alnovel.model.ReportExecutionException;
import org.alnovel.model.RetryException;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.images.ImageSize;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.MessageKey;
import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.jsoup.nodes.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.thymeleaf.TemplateSpec;
import org.thymeleaf.templatemode.TemplateMode;

@Component
public class PdfHandlerImpl extends BaseGlobalHandlerImpl implements PdfHandler {

    /**
     * Inner, non-static class, so every instance uses the outer handler's semaphore, engines and
     * default factories. Each instance keeps its own context, factory list and proxy map, so
     * separate reports do not share bindings.
     */
    private class PdfTemplateImpl implements PdfTemplate {
        private final ThymeleafContext context;
        private List<StreamFactory> factories = new ArrayList<>();
        /**
         * Keyed by object identity and passed to dataTranslationProxy on every bind of this
         * template.
         */
        private IdentityHashMap<Object, Proxy> resolved = new IdentityHashMap<>();
        /**
         * Read once in the constructor, so every later bind uses the language that was configured
         * when the template was created.
         */
        private Language language;

        private PdfTemplateImpl(String contentPage, String customStyle) {
            context = new ThymeleafContext();
            language = getSessionData().getConfiguration().getLanguage();
            // Copies the shared defaults into this template's own list, so streamFactory()
            // additions never reach other templates.
            factories.addAll(defaultStreamFactories);
            // Rich-text bindings are applied first, so the binds below and any later ones with the
            // same name overwrite them.
            bindAll(richTextHandler.getBasicThymeleafBinding());
            bind("contentPage", contentPage);
            bind("customStyle", customStyle);
            // Defaults are header and footer shown and portrait layout; noHeader(), noFooter() and
            // landscape(true) overwrite these variables.
            bind("showHeader", true);
            bind("showFooter", true);
            landscape(false);
        }

        @Override
        public PdfTemplate bind(String name, Object value) {
            context.setVariable(name, dataTranslationProxy(value, language, resolved));
            return this;
        }

        @Override
        public PdfTemplate bindAll(Map<String, Object> variables) {
            // Variables are stored as given, without the translation proxy that bind() applies.
            context.setVariables(variables);
            return this;
        }

        @Override
        public PdfTemplate landscape(boolean value) {
            return bind("landscape", value);
        }

        @Override
        public PdfTemplate noFooter() {
            return bind("showFooter", false);
        }

        @Override
        public PdfTemplate noHeader() {
            return bind("showHeader", false);
        }

        @Override
        public SerializableInputStream render() {
            SerializableInputStream stream;
            boolean acquired = false;
            try {
                // Blocks until a permit is free. The outer finally releases the permit on every
                // exit path once it has been acquired.
                semaphore.acquire();
                acquired = true;
                // Always renders the template named "layout"; the page passed to the constructor
                // only arrives as the contentPage variable.
                TemplateSpec spec = new TemplateSpec("layout", TemplateMode.XML);
                // Convert color attributes into styles and font elements into spans
                String html = pdfTemplateEngine.process(spec, context)
                        .replaceAll(" color=\"([^\"]+)\"", " style=\"color:$1\"")
                        .replace("<font ", "<span ")
                        .replace("</font>", "</span>");
                // The full generated HTML is logged only in development mode.
                if (alnovelProperties.isDevelopment()) {
                    getLogger().debug("----- BEGIN PDF HTML -----\n{}\n-----  END PDF PRINT HTML  -----", html);
                }
                // jsoup accepts loosely formed HTML, and the W3C DOM conversion is needed because
                // the builder below takes a W3C document; "classpath:/" is the base for relative
                // resource URLs.
                Document document = Jsoup.parse(html);
                org.w3c.dom.Document w3cDocument = new W3CDom().fromJsoup(document);
                boolean sucess = false;
                // On success the file is handed to the returned SerializableInputStream; on any
                // failure the finally block deletes it.
                File file = alnovelProperties.newTempFile("alnovel-report-", ".pdf");
                try {
                    try (OutputStream output = new FileOutputStream(file)) {
                        PdfRendererBuilder builder = new PdfRendererBuilder()
                                .useUnicodeBidiReorderer(new ICUBidiReorderer())
                                .useUnicodeBidiSplitter(new ICUBidiSplitter.ICUBidiSplitterFactory())
                                .useFastMode()
                                .withW3cDocument(w3cDocument, "classpath:/");
                        // Registers a snapshot of the factories, defaults first and then
                        // per-template additions, each under its own protocol name.
                        ArrayList<StreamFactory> factoriesCopy = new ArrayList<>();
                        factoriesCopy.addAll(factories);
                        for (StreamFactory factory : factoriesCopy) {
                            builder.useProtocolsStreamImplementation(factory, factory.getProtocol());
                        }
                        builder.toStream(output).run();
                    }
                    // Set only after the output stream is closed, so an error while closing still
                    // deletes the file.
                    sucess = true;
                    stream = new SerializableInputStream(file);
                } finally {
                    if (!sucess) {
                        file.delete();
                    }
                }
            } catch (RetryException e) {
                // Rethrown unchanged; this clause must stay before the Throwable clause, which
                // would otherwise wrap it.
                throw e;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (Throwable e) {
                // Catches everything else, including an InterruptedException from acquire(); in
                // that case acquired is still false and no permit is released.
                throw new ReportExecutionException(e);
            } finally {
                if (acquired) {
                    semaphore.release();
                }
            }
            return stream;
        }

        @Override
        public PdfTemplate streamFactory(StreamFactory factory) {
            factories.add(factory);
            return this;
        }

        @Override
        public PdfTemplate title(MessageKey key, Object... args) {
            // The message is resolved with the arguments when this method is called, not when the
            // template renders.
            return title(translationHandler.message(key, args));
        }

        @Override
        public PdfTemplate title(String title) {
            return bind("title", title);
        }
    }

    /**
     * One permit per started GiB of maximum heap. For example, 3.5 GiB gives ceil(3.5) = 4 permits
     * and 512 MiB gives ceil(0.5) = 1. If the JVM reports no limit (Long.MAX_VALUE), the int cast
     * saturates at Integer.MAX_VALUE.
     */
    private static final int PERMITS = (int) Math.ceil(Runtime.getRuntime().maxMemory() / 1_073_741_824D);
    private final Semaphore semaphore = new Semaphore(PERMITS);

    @Autowired
    @Lazy
    private ConfigurationImageServiceLocal configurationImageService;
    @Autowired
    @Lazy
    private BarcodeHandler barcodeHandler;
    @Autowired
    @Lazy
    private StoredFileHandler storedFileHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private PdfTemplateEngine pdfTemplateEngine;
    @Autowired
    private RichTextHandler richTextHandler;

    /**
     * Built once in initialize() and copied into every new template.
     */
    private List<StreamFactory> defaultStreamFactories;

    @PostConstruct
    public void initialize() {
        defaultStreamFactories = new ArrayList<>();
        // Class.getResourceAsStream resolves a path without a leading slash relative to this
        // class's package.
        defaultStreamFactories.add(new StreamFactory("classpath", getClass()::getResourceAsStream));
        defaultStreamFactories.add(new StreamFactory("image", path -> {
            // The path must be a decimal image id; any other text makes parseLong throw
            // NumberFormatException.
            Long id = Long.parseLong(path);
            Image image = find(Image.class, id);
            return storedFileHandler.getContent(image);
        }));
        defaultStreamFactories.add(new StreamFactory("configimage", path -> {
            // The path must exactly match a ConfigurationImageType constant name, otherwise
            // valueOf throws IllegalArgumentException.
            ConfigurationImageType type = ConfigurationImageType.valueOf(path);
            return configurationImageService.readByConfigurationAndType(null, type);
        }));
        defaultStreamFactories.add(new StreamFactory("qrcode", path -> {
            // The path text itself is encoded, always at the small size, as is the barcode below.
            return barcodeHandler.qrcode(path, ImageSize.SMALL);
        }));
        defaultStreamFactories.add(new StreamFactory("barcode", path -> {
            return barcodeHandler.barcode(path, BarcodeResolution.SMALL);
        }));
        // XRLog is static, so this switches off openhtmltopdf logging for the whole JVM, not just
        // this handler.
        XRLog.setLoggingEnabled(false);

    }

    @Override
    public PdfTemplate newTemplate(String content, String customStyle) {
        // Call only where session data has a configuration, because the constructor reads the
        // language from it.
        return new PdfTemplateImpl(content, customStyle);
    }
}
