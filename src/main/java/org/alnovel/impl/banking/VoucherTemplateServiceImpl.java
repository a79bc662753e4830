/*
 * Manages voucher templates as stored entities and moves them to and from a zip layout of
 * metadata.json, template.html, style.css and an images folder. Export writes that layout to a
 * temporary file, while upload import and the built-in import read it back, from an extracted zip
 * or from classpath resources, and both go through doImport. Built-in internal names are gathered
 * once by initialize and then drive importBuiltin, which runs on application upgrade and
 * overwrites the templates it finds by internal name. HTML and PDF previews render unsaved
 * content, and validation does a trial PDF render to reject templates that fail. Images follow the
 * template: they are copied when a new template is saved from a base template and removed along
 * with it.
 */
package org.alnovel.impl.banking;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.PostConstruct;
import javax.validation.constraints.NotNull;

import ognl.OgnlException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.alnovel.AlnovelVersion;
import org.alnovel.entities.banking.QVoucherTemplate;
import org.alnovel.entities.banking.VoucherTemplate;
import org.alnovel.entities.banking.VoucherTemplateImage;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.impl.ApplicationUpgradeInitializationListener;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.system.PDFReportHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.FileParsingException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateDTO;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateData;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.contentmanagement.HasContentData;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.IOHelper;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.server.utils.ServerImageHelper;
import org.alnovel.server.utils.ZipHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ContentType;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.thymeleaf.exceptions.TemplateEngineException;

@Service
public class VoucherTemplateServiceImpl extends CRUDServiceImpl<VoucherTemplate, QVoucherTemplate, VoucherTemplateDTO, VoucherTemplateData, VoucherTemplateVO> implements VoucherTemplateServiceLocal, ApplicationUpgradeInitializationListener {
    /**
     * JSON shape of metadata.json: exportTemplate converts the entity into it, and doImport reads
     * it back and fills the entity from it, so the same properties make the round trip.
     */
    public static class VoucherTemplateMetadata {
        private String name, internalName;
        private String description;

        public String getDescription() {
            return description;
        }

        public String getInternalName() {
            return internalName;
        }

        public String getName() {
            return name;
        }

        public void setDescription(final String description) {
            this.description = description;
        }

        public void setInternalName(final String internalName) {
            this.internalName = internalName;
        }

        public void setName(final String name) {
            this.name = name;
        }
    }

    /**
     * Classpath root of the built-in templates; initialize turns each child resource name into a
     * built-in internal name, and importBuiltin reads the files below from that child folder.
     */
    private static final String TEMPLATES_DIR = "/voucherTemplates";
    /**
     * Entry names shared by the export zip, the extracted upload directory and each built-in
     * folder, which is why an exported zip can be imported again.
     */
    private static final String TEMPLATE = "template.html";
    private static final String STYLE = "style.css";
    private static final String METADATA = "metadata.json";
    private static final String IMAGES_DIR = "images";

    @Autowired
    private PDFReportHandler pdfReportHandler;
    /**
     * Injected as a lazy proxy, so the voucher type service bean is resolved on first use rather
     * than when this bean is created.
     */
    @Autowired
    @Lazy
    private VoucherTypeServiceLocal voucherTypeService;
    @Autowired
    private VoucherTemplateImageServiceLocal voucherTemplateImageService;
    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private JsonConverter jsonConverter;
    @Autowired
    private AlnovelProperties alnovelProperties;

    /**
     * Assigned once by initialize as an unmodifiable set; it is null until that post-construct
     * step has run.
     */
    private Set<String> builtinTemplates;

    // Cache templates only in production
    private Map<String, String> cachedTemplates = new ConcurrentHashMap<String, String>();

    public VoucherTemplateServiceImpl() {
        super(VoucherTemplate.class, QVoucherTemplate.voucherTemplate, VoucherTemplateDTO.class);
    }

    /**
     * Fills the shared voucher-template.html resource by replacing each placeholder comment with
     * the version, the general style, the template style and the content; String.replace throws
     * NullPointerException when the DTO style or content is null.
     */
    public FileInfo exportHTML(@NotNull final VoucherTemplateDTO dto) throws FrameworkException {
        String template = readHTMLTemplate("voucher-template.html"), styleContent = readHTMLTemplate("style.html");
        // Replace elements
        final byte[] content = template
                .replace("/* ALNOVEL_VERSION */", AlnovelVersion.get())
                .replace("/* GENERAL_STYLE */", styleContent)
                .replace("/* TEMPLATE_STYLE */", dto.getStyle())
                .replace("/* TEMPLATE_CONTENT */", dto.getContent())
                .getBytes(StandardCharsets.UTF_8);
        // Create the result
        final FileInfo result = new FileInfo();
        String name = StringHelper.trim(dto.getName()) + " preview.html";
        // The outer trim drops the leading space left when the trimmed name is an empty string, so
        // "" becomes "preview.html".
        result.setName(name.trim());
        result.setContentType(ContentType.HTML.getMimeType());
        result.setEncoding("UTF-8");
        // Length in UTF-8 bytes, which differs from the character count for non-ASCII content.
        result.setLength(content.length);
        result.setContent(new SerializableInputStream(content));
        return result;
    }

    /**
     * Writes the template and its stored images into a temporary zip and returns a FileInfo that
     * streams from that file. Entries are written in order: metadata.json, template.html,
     * style.css, then one images/<name> entry per image.
     */
    public FileInfo exportTemplate(@NotNull final Long id) throws FrameworkException {
        // Retrieve the template
        final VoucherTemplate template = this.find(id);

        // Create a temporary file
        final File file = alnovelProperties.newTempFile("voucherTemplate", ".zip");
        // Converted before the stream is opened, so a conversion failure leaves no temporary file
        // to clean up.
        final VoucherTemplateMetadata metadata = conversionHandler.convert(VoucherTemplateMetadata.class, template);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
            // Store the metadata file
            zos.putNextEntry(new ZipEntry(METADATA));
            jsonConverter.writeValue(zos, metadata);
            zos.closeEntry();
            // Write the template
            zos.putNextEntry(new ZipEntry(TEMPLATE));
            IOUtils.write(StringHelper.trim(template.getContent()), zos, StandardCharsets.UTF_8);
            zos.closeEntry();
            // Write the styles
            zos.putNextEntry(new ZipEntry(STYLE));
            IOUtils.write(StringHelper.trim(template.getStyle()), zos, StandardCharsets.UTF_8);
            zos.closeEntry();
            // Write the images
            for (final VoucherTemplateImage image : template.getImages()) {
                zos.putNextEntry(new ZipEntry(IMAGES_DIR + "/" + image.getName()));
                final SerializableInputStream is = storedFileHandler.getContent(image);
                try {
                    IOUtils.copy(is, zos);
                } finally {
                    // Closing the image stream and the entry happens even when the copy fails; the
                    // exception still reaches the outer catch, which deletes the partial zip.
                    IOHelper.close(is);
                    zos.closeEntry();
                }
            }
        } catch (final Exception e) {
            // Removes the partial zip, then rethrows runtime exceptions unchanged and wraps
            // checked ones, so callers only see unchecked exceptions here.
            file.delete();
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new IllegalStateException(e);
            }
        }
        final FileInfo result = new FileInfo();
        result.setName(StringHelper.safeFilename(template.getName()) + ".alnovel.voucherTemplate");
        result.setContentType(ContentType.ZIP.getMimeType());
        result.setLength((int) file.length());
        result.setContent(new SerializableInputStream(file));
        return result;
    }

    @Override
    public List<VoucherTemplate> importBuiltin() {
        final List<VoucherTemplate> result = new ArrayList<VoucherTemplate>();
        for (final String internalName : builtinTemplates) {
            // Both "default" and "/default" produce "/voucherTemplates/default", because any
            // leading slash is stripped before joining.
            final String baseDir = TEMPLATES_DIR + "/" + StringHelper.removeStart(internalName, "/");
            final VoucherTemplate existing = from().where($.internalName.eq(internalName)).singleResult($);
            // First read the images, as if any of them fail, the import will abort.
            final List<String> imagePaths = CollectionHelper.orEmpty(ResourceHelper.listResources(baseDir + "/" + IMAGES_DIR));
            try {
                // Collectors.toMap throws IllegalStateException when two image resources share a
                // name, and an IOException is wrapped so it can leave the lambda. Either failure
                // aborts before doImport.
                final Map<String, InputStream> images = imagePaths.stream().collect(Collectors.toMap(ResourceHelper::getName, path -> {
                    try {
                        return ResourceHelper.openStream(path);
                    } catch (final IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }));
                // The opened streams are closed by doImport's finally block; the caller does not
                // close them.
                result.add(this.doImport(existing, ResourceHelper.openStream(baseDir + "/" + METADATA),
                        ResourceHelper.openStream(baseDir + "/" + TEMPLATE),
                        ResourceHelper.openStream(baseDir + "/" + STYLE), images));
            } catch (final Exception e) {
                // Any failure stops the whole loop, so built-ins after the failing one are not
                // imported in that run.
                throw new IllegalStateException("Error importing theme from " + baseDir, e);
            }
        }
        return result;
    }

    /**
     * Imports an uploaded zip as a new template; passing no existing entity means it never
     * overwrites, and clashing names get a numeric suffix. Any of the known files missing from the
     * zip is passed as null and defaults to empty. AlnovelException is rethrown unchanged, other
     * failures become FileParsingException, and the temporary directory is always deleted.
     */
    public Long importTemplate(final SerializableInputStream is) throws FrameworkException, FileParsingException {
        File dir = alnovelProperties.newTempDir();
        try {
            // Store the zip to a temporary dir
            ZipHelper.extract(is, dir, null);
            final InputStream metadata = toIn(new File(dir, METADATA));
            final InputStream html = toIn(new File(dir, TEMPLATE));
            final InputStream style = toIn(new File(dir, STYLE));
            // Read the images
            final Map<String, InputStream> images = new HashMap<String, InputStream>();
            final File imagesDir = new File(dir, IMAGES_DIR);
            if (imagesDir.exists()) {
                // Only direct children of images are read; their file names become the image names
                // stored on the template.
                for (final File imageFile : imagesDir.listFiles()) {
                    images.put(imageFile.getName(), toIn(imageFile));
                }
            }
            // Finally import the template
            return doImport(null, metadata, html, style, images).getId();
        } catch (AlnovelException e) {
            // Already a domain exception, so it is rethrown before the generic catch can wrap it
            // as a parsing error.
            throw e;
        } catch (final Exception e) {
            throw new FileParsingException(e);
        } finally {
            // doImport has already closed every opened stream by this point, so the directory's
            // files are no longer held open when it is deleted.
            if (dir != null) {
                try {
                    FileUtils.deleteDirectory(dir);
                } catch (final IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }

    @PostConstruct
    public void initialize() {
        // Load the builtin templates names
        final Set<String> names = new HashSet<String>();
        final List<String> templates = ResourceHelper.listResources(TEMPLATES_DIR);
        if (templates != null) {
            for (final String resource : templates) {
                names.add(ResourceHelper.getName(resource));
            }
        }
        builtinTemplates = Collections.unmodifiableSet(names);
    }

    @Override
    public boolean isBuiltIn(final VoucherTemplate template) {
        // A match on internal name only. If an uploaded template's metadata reuses a built-in
        // internal name such as "default", uniqueInternalName stores it as "default1", so it is
        // not reported as built-in.
        return builtinTemplates.contains(template.getInternalName());
    }

    @Override
    public List<VoucherTemplateVO> list() throws FrameworkException {
        return from($).orderBy($.name.asc()).list(VoucherTemplateVO.class, $);
    }

    @Override
    public VoucherTemplate newEntity(final VoucherTemplateVO vo) {
        final VoucherTemplate original = conversionHandler.convert(VoucherTemplate.class, vo);
        if (original == null) {
            throw new ValidationException();
        }
        final VoucherTemplate entity = new VoucherTemplate();
        entity.setBasedOnId(original.getId());
        entity.setContent(original.getContent());
        entity.setStyle(original.getStyle());
        return entity;
    }

    @Override
    public void onApplicationUpgradeInitialization() {
        importBuiltin();
    }

    /**
     * Renders a PDF from the unsaved DTO with the given voucher type, without persisting anything.
     */
    public SerializableInputStream preview(@NotNull final VoucherTypeVO vo, @NotNull final VoucherTemplateDTO dto) {
        final VoucherType type = conversionHandler.convert(VoucherType.class, vo);
        return pdfReportHandler.previewVoucher(type, dto);
    }

    @Override
    protected void addParametersToHasContentData(final VoucherTemplate existing, final HasContentData context) {
    }

    @Override
    protected VoucherTemplateData getData(final VoucherTemplate voucherTemplate) {
        final VoucherTemplateData result = new VoucherTemplateData();
        result.setTypes(voucherTypeService.list());
        result.setDto(this.toDTO(voucherTemplate));
        if (voucherTemplate.isPersistent()) {
            result.setImages(voucherTemplateImageService.list(result.getDto().getId()));
        }
        return result;
    }

    @Override
    protected void onAfterSave(final VoucherTemplate entity, final VoucherTemplate old, final Object context) {
        final Long basedOnId = entity.getBasedOnId();
        // A null old entity marks an insert; a template created from a base then gets its own
        // stored copy of each base image, and any copy failure aborts the save.
        if (old == null && basedOnId != null) {
            // Insert mode: copy images from the base.
            for (final VoucherTemplateImage image : find(basedOnId).getImages()) {
                try (SerializableInputStream is = storedFileHandler.getContent(image)) {
                    voucherTemplateImageService.saveImage(entity, image.getName(), is, image.getContentType());
                } catch (final Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    protected void onBeforeRemove(final VoucherTemplate entity) {
        // Removing a template: remove the images too
        entity.getImages().forEach(image -> storedFileHandler.remove(image.getId()));
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.network(), true);
    }

    @Override
    protected Validator resolveValidator(final VoucherTemplateDTO dto) {
        final Validator v = new Validator();
        if (dto.isTransient()) {
            v.property(VoucherTemplateDTO.BASED_ON_ID, BankingKeys.VoucherTemplates.NEW).required();
        }
        v.property(VoucherTemplateDTO.CONTENT, BankingKeys.VoucherTemplates.CONTENT).required().add((object, property, value) -> {
            // No voucher type available, so can't preview
            final VoucherType type = voucherTypeService.findAny();
            if (type == null) {
                return null;
            }
            // Try to render it
            try {
                pdfReportHandler.previewVoucher(type, dto);
            } catch (final TemplateEngineException e) {
                return new ValidationError(BankingKeys.VoucherTemplates.ERROR_INVALID_TEMPLATE, extractErrorMessage(e));
            }
            return null;
        });
        return v;
    }

    /**
     * Shared import step. A null stream defaults to empty metadata or "" content and style. The
     * given entity is reused, or else a new one is created. The name defaults to "Template", and
     * the name and any non-blank internal name are made unique while ignoring the entity itself. A
     * new entity is persisted before images are saved so they can refer to it. All streams,
     * including unused image streams, are closed in the finally block.
     */
    private VoucherTemplate doImport(final VoucherTemplate existing, final InputStream metadataIs, final InputStream htmlIs, final InputStream styleIs, final Map<String, InputStream> images) {
        try {
            // Read the content from files
            final VoucherTemplateMetadata metadata = metadataIs == null ? new VoucherTemplateMetadata() : jsonConverter.readValue(metadataIs, VoucherTemplateMetadata.class);
            final String content = htmlIs == null ? "" : IOUtils.toString(htmlIs, StandardCharsets.UTF_8);
            final String style = styleIs == null ? "" : IOUtils.toString(styleIs, StandardCharsets.UTF_8);
            final VoucherTemplate entity = ObjectHelper.defaultValue(existing, new VoucherTemplate());
            // Update the entity
            conversionHandler.fill(metadata, entity);
            // Passing existing stops a re-imported template's own name from counting as a clash;
            // for a new entity named "Template" while "Template" exists, the result is
            // "Template1".
            entity.setName(uniqueName(existing, ObjectHelper.defaultValue(entity.getName(), "Template")));
            if (StringHelper.isNotBlank(entity.getInternalName())) {
                entity.setInternalName(uniqueInternalName(existing, entity.getInternalName()));
            }
            entity.setContent(content);
            entity.setStyle(style);
            if (entity.isTransient()) {
                persist(entity);
            }
            // Update the images
            CollectionHelper.orEmpty(images).forEach((name, is) -> {
                // Each image is first spooled to a temporary file because its content is read
                // three times: for the MD5, for type detection and for saving. The temporary file
                // is deleted in the finally block.
                File file = null;
                try {
                    // First store the file to the hard disk
                    file = alnovelProperties.newTempFile("voucherTemplate", name);
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        IOUtils.copy(is, fos);
                    }
                    // Compute the MD5 and the image type
                    byte[] md5;
                    try (FileInputStream fis = new FileInputStream(file)) {
                        md5 = DigestUtils.md5(fis);
                    }
                    final ServerImageHelper.ImageType imageType = ServerImageHelper.ImageType.getByContent(file);
                    // Check if already exists with the same md5. If so, don't need to update
                    boolean update = true;
                    // Existing images are matched by name, and images absent from the import stay
                    // untouched. An unreadable stored copy gives a null MD5, which forces
                    // replacement, and a differing MD5 removes the old stored file before the new
                    // one is saved.
                    if (existing != null) {
                        final VoucherTemplateImage existingImage = existing.getImages().stream().filter(image -> image.getName().equals(name)).findAny().orElse(null);
                        if (existingImage != null) {
                            byte[] existingMd5;
                            try (SerializableInputStream sis = storedFileHandler.getContent(existingImage)) {
                                existingMd5 = DigestUtils.md5(sis);
                            } catch (final Exception e) {
                                existingMd5 = null;
                            }
                            // Equal digests skip the save entirely; for a new template, existing
                            // is null and every image is saved.
                            update = existingMd5 == null || !Arrays.equals(existingMd5, md5);
                            if (update) {
                                storedFileHandler.remove(existingImage.getId());
                            }
                        }
                    }
                    if (update) {
                        try (FileInputStream fis = new FileInputStream(file)) {
                            voucherTemplateImageService.saveImage(entity, name, fis, imageType.getContentType());
                        }
                    }
                } catch (AlnovelException e) {
                    throw e;
                } catch (final Exception e) {
                    throw new FileParsingException(e);
                } finally {
                    if (file != null) {
                        file.delete();
                    }
                }
            });
            return entity;
        } catch (AlnovelException e) {
            throw e;
        } catch (final Exception e) {
            throw new FileParsingException(e);
        } finally {
            IOUtils.closeQuietly(metadataIs);
            IOUtils.closeQuietly(htmlIs);
            IOUtils.closeQuietly(styleIs);
            CollectionHelper.orEmpty(images).values().forEach(in -> IOUtils.closeQuietly(in));
        }
    }

    /**
     * Builds the validation text from the exception's detailMessage field, read by reflection
     * rather than through getMessage. When an OgnlException appears anywhere in the cause chain,
     * its class name and message are appended, giving "<detail> | <class> <message>".
     */
    private String extractErrorMessage(final TemplateEngineException e) {
        String ognlMsg = null;
        Throwable[] throwables = ExceptionUtils.getThrowables(e);
        int indexOfOGNLException = ExceptionUtils.indexOfType(e, OgnlException.class);
        // indexOfType returns -1 when no OGNL exception is in the chain, and then only the detail
        // text is used.
        if (throwables.length > 0 && indexOfOGNLException != -1) {
            Throwable ognlException = throwables[indexOfOGNLException];
            ognlMsg = ognlException.getClass().getName() + " " + ognlException.getMessage();
        }

        StringBuilder stringBuilder = new StringBuilder((String) FieldHelper.get(e, "detailMessage"));
        if (StringHelper.isNotBlank(ognlMsg)) {
            stringBuilder.append(" | " + ognlMsg);
        }
        return stringBuilder.toString();
    }

    /**
     * @param existing The exist entity. Can be <code>null</code>
     * @param internalName The internal name to test
     * @return Whether the given internal name already exist for another template
     */
    private boolean internalNameExists(final VoucherTemplate existing, final String internalName) {
        // With no existing entity, the id condition is only "id is not null", so every template is
        // checked; otherwise the entity's own row is excluded.
        return from($).where(
                $.internalName.eq(internalName),
                existing == null ? $.id.isNotNull() : $.id.ne(existing.getId())).hasResults();
    }

    /**
     * @param existing The exist entity. Can be <code>null</code>
     * @param name The name to test
     * @return Whether the given name already exist for another template
     */
    private boolean nameExists(final VoucherTemplate existing, final String name) {
        return from($).where(
                $.name.eq(name),
                existing == null ? $.id.isNotNull() : $.id.ne(existing.getId())).hasResults();
    }

    /**
     * Reads /pdf-templates/<name>. In development it rereads the file on every call so edits show
     * at once; otherwise the first successful read is cached per name. Because a reader that
     * throws inside computeIfAbsent stores nothing, the next call tries to read again.
     */
    private String readHTMLTemplate(final String name) {
        final Supplier<String> reader = () -> {
            try {
                return ResourceHelper.readContent("/pdf-templates/" + name);
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        };
        if (alnovelProperties.isDevelopment()) {
            return reader.get();
        } else {
            return cachedTemplates.computeIfAbsent(name, k -> reader.get());
        }
    }

    private InputStream toIn(final File file) throws FileNotFoundException {
        // Returns null for a missing file, which doImport treats as absent. The caller owns the
        // returned stream and must close it.
        return file == null || !file.exists() ? null : new FileInputStream(file);
    }

    /**
     * @param existing The exist entity. Can be <code>null</code>
     * @param internalName The internal name to use as base
     * @return The internal name to use. A "1" or bigger indexed number is added, if necessary
     */
    private String uniqueInternalName(final VoucherTemplate existing, final String internalName) {
        // A null internal name passes through unchanged without a query.
        if (internalName == null || !internalNameExists(existing, internalName)) {
            return internalName;
        }
        int i = 1;
        // Each attempt queries once: if "gift" and "gift1" are taken, "gift2" is returned.
        while (true) {
            final String uniqueName = internalName + i++;
            if (!internalNameExists(existing, uniqueName)) {
                return uniqueName;
            }
        }
    }

    /**
     * @param existing The exist entity. Can be <code>null</code>
     * @param name The name to use as base
     * @return The name to use. A "1" or bigger indexed number is added, if necessary
     */
    private String uniqueName(final VoucherTemplate existing, final String name) {
        // No null check is needed here, because doImport always substitutes "Template" before
        // calling.
        if (!nameExists(existing, name)) {
            return name;
        }
        int i = 1;
        while (true) {
            final String uniqueName = name + i++;
            if (!nameExists(existing, uniqueName)) {
                return uniqueName;
            }
        }
    }
}
