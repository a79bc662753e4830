/*
 * Stores named images attached to voucher templates and serves their bytes, VOs and URLs. Uploads
 * enter through save, which loads the template and hands off to saveImage. saveImage updates the
 * image of that name or creates one, persists the data, and links a new image to the template;
 * onAfterRemove unlinks it on removal. getImageVO throws when no image matches, while the private
 * findImage returns null and leaves the decision to its callers.
 */
package org.alnovel.impl.banking;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import org.alnovel.entities.banking.QVoucherTemplateImage;
import org.alnovel.entities.banking.VoucherTemplate;
import org.alnovel.entities.banking.VoucherTemplateImage;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.access.InitializationServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.system.BaseImageServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.vouchertemplates.NewVoucherTemplateImageParams;
import org.alnovel.model.banking.vouchertemplates.VoucherTemplateImageVO;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherTemplateImageServiceImpl
        extends BaseImageServiceImpl<VoucherTemplateImage, QVoucherTemplateImage, NewVoucherTemplateImageParams>
        implements VoucherTemplateImageServiceLocal {

    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private InitializationServiceLocal initializationService;

    public VoucherTemplateImageServiceImpl() {
        super(ImageNature.VOUCHER_TEMPLATE, VoucherTemplateImage.class, QVoucherTemplateImage.voucherTemplateImage);
    }

    public String getImageUrl(final VoucherTemplate voucherTemplate, final String name) {
        // The URL is built from the request base URL with any trailing slash removed, the masked
        // template id, the encoded name and a mod parameter. The mod value is the image's
        // last-modified value, or the resource cache key when that is null. A missing image makes
        // getImageVO throw before any URL is built.
        SessionData sessionData = getSessionData();
        VoucherTemplateImageVO imageVO = getImageVO(voucherTemplate.getId(), name);
        Long id = applicationHandler.getIdMask().apply(voucherTemplate.getId());
        String lastModified = imageVO.getLastModifiedInMillis();
        lastModified = lastModified != null ? lastModified : initializationService.getResourceCacheKey();
        return StringHelper.removeEnd(sessionData.getRequestData().getBaseUrl(), "/") + "/content/voucherTemplates/" + id + "/image?&name=" + StringHelper.encodeURIComponent(name) + "&mod=" + lastModified;
    }

    public VoucherTemplateImageVO getImageVO(final Long voucherTemplateId, final String name) {
        // The template is loaded first, then the image is matched by that template and the exact
        // name.
        VoucherTemplate voucherTemplate = find(VoucherTemplate.class, voucherTemplateId);
        QVoucherTemplateImage image = QVoucherTemplateImage.voucherTemplateImage;
        VoucherTemplateImage templateImage = from(image).where(image.voucherTemplate().eq(voucherTemplate), image.name.eq(name)).singleResult(image);
        if (templateImage != null) {
            return conversionHandler.convert(VoucherTemplateImageVO.class, templateImage);
        } else {
            throw new EntityNotFoundException(VoucherTemplateImage.class);
        }
    }

    @Override
    public List<VoucherTemplateImageVO> list(final Long voucherTemplateId) {
        QVoucherTemplateImage image = QVoucherTemplateImage.voucherTemplateImage;
        // Projects straight to VOs; a template with no images, or an unknown id, gives an empty
        // list.
        return from(image).where(image.voucherTemplate().id.eq(voucherTemplateId)).list(VoucherTemplateImageVO.class, image);
    }

    @Override
    public VoucherTemplateImage newImage(final NewVoucherTemplateImageParams params) {
        // Image creation goes through saveImage, which save calls directly, so this entry point
        // only throws.
        throw new UnsupportedOperationException("save() was overridden: this method is never invoked");
    }

    @Override
    public byte[] readImageContent(final Long voucherTemplateId, final String name) throws EntityNotFoundException {
        VoucherTemplateImage image = findImage(voucherTemplateId, name);
        if (image != null) {
            return storedFileHandler.getBytes(image);
        } else {
            throw new EntityNotFoundException(VoucherTemplateImage.class);
        }
    }

    @Override
    public void removeAll(final Collection<Long> entityIds) throws FrameworkException {
        if (CollectionHelper.isNotEmpty(entityIds)) {
            // Ids are removed one by one through remove, so each goes through the same per-entity
            // removal path.
            for (Long entityId : entityIds) {
                remove(entityId);
            }
        }
    }

    @Override
    public final VoucherTemplateImageVO save(final NewVoucherTemplateImageParams params, final String fileName, final SerializableInputStream in, final String contentType) throws FrameworkException {
        VoucherTemplate voucherTemplate = find(VoucherTemplate.class, params.getVoucherTemplateId());
        final VoucherTemplateImage image = saveImage(voucherTemplate, fileName, in, contentType);
        return conversionHandler.convert(VoucherTemplateImageVO.class, image);
    }

    @Override
    public VoucherTemplateImage saveImage(final VoucherTemplate voucherTemplate, final String name, final InputStream in, final String contentType) {
        // Looks up the image by template id and name: a match is overwritten in place, and no
        // match creates a new image bound to that template and name.
        VoucherTemplateImage image = findImage(voucherTemplate.getId(), name);
        boolean isNew = image == null;
        if (isNew) {
            image = new VoucherTemplateImage();
            image.setVoucherTemplate(voucherTemplate);
            image.setName(name);
        }
        // Wraps a plain stream so setDataAndPersist always receives a SerializableInputStream; a
        // stream already of that type is passed through as it is.
        final SerializableInputStream data = in instanceof SerializableInputStream ? (SerializableInputStream) in : new SerializableInputStream(in);
        setDataAndPersist(image, data, contentType);
        // Only a new image is added to the template's collection, after it is persisted, so an
        // update does not add it twice.
        if (isNew) {
            voucherTemplate.getImages().add(image);
        }
        return image;
    }

    @Override
    protected void onAfterRemove(final VoucherTemplateImage entity) {
        // Keeps the template's in-memory image list consistent with the removal.
        entity.getVoucherTemplate().getImages().remove(entity);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Images are scoped by the network of their voucher template.
        registry.register($.voucherTemplate().network(), true);
    }

    private VoucherTemplateImage findImage(final Long voucherTemplateId, final String name) {
        final QVoucherTemplateImage images = QVoucherTemplateImage.voucherTemplateImage;
        // Returns null when no image matches, unlike getImageVO.
        return from(images).where(images.voucherTemplate().id.eq(voucherTemplateId), images.name.eq(name)).singleResult(images);
    }

}
