/*
 * Configures the shared owned-image service for images that belong to imported files. The
 * constructor hands the base class the IMPORTED nature, the owner and image entity classes, the
 * image query path and the path from an image to its imported file. The overrides then fill in the
 * owner-specific hooks. Temporary images are never accepted for an imported file, the maximum is
 * reported as -1 for every file, and a new image becomes the file's main image only when the
 * supplier from the base class returns true.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.EntityPathBase;

import java.util.function.Supplier;

import org.alnovel.entities.system.ImportedFile;
import org.alnovel.entities.system.ImportedImage;
import org.alnovel.entities.system.QImportedImage;
import org.alnovel.entities.system.TempImage;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.imports.ImportedFileVO;
import org.springframework.stereotype.Service;

@Service
public class ImportedImageServiceImpl extends
        BaseOwnedImageServiceImpl<ImportedFile, ImportedImage, QImportedImage, ImportedFileVO> implements ImportedImageServiceLocal {

    public ImportedImageServiceImpl() {
        super(ImageNature.IMPORTED, ImportedFile.class, ImportedImage.class,
                (EntityPath) QImportedImage.importedImage,
                (EntityPathBase) QImportedImage.importedImage.importedFile());
    }

    @Override
    protected boolean isTempValid(ImportedFile file, TempImage image) {
        // The result does not depend on either argument, so no temporary image is accepted for any
        // imported file.
        return false;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // The path goes from the image through its imported file to that file's network, so the
        // registry can match images to a network through their owning file.
        registry.register($.importedFile().network());
    }

    @Override
    protected int resolveMaxImages(ImportedFile file) {
        // The same -1 is returned for every file; how the base class reads this value is decided
        // there.
        return -1;
    }

    @Override
    protected void setFirstImage(ImportedImage image, ImportedFile file, Supplier<Boolean> supplier) {
        // The supplier is evaluated exactly once per call. When it returns false, the file keeps
        // whatever image it already has.
        if (supplier.get()) {
            file.setImage(image);
        }
    }

    @Override
    protected void setImageName(String name, ImportedImage image) {
        image.setName(name);
    }

}
