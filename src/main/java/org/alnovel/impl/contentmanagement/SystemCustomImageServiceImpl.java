/*
 * Manages system-wide custom images grouped into system image categories, building on the generic
 * custom image base class. The read methods take category lists from the category service or from
 * the session's admin product, query the images, and convert entities to value objects through the
 * shared conversion handler. On application upgrade it imports image files bundled under the
 * resource folder and records each imported file name in a separate table, so later upgrades skip
 * it. New images go into the default category, which is created on first need. The overrides at
 * the end tell the base class that every category is active and how images map to networks.
 */
package org.alnovel.impl.contentmanagement;

import com.querydsl.sql.SQLQuery;
import com.querydsl.sql.dml.SQLInsertClause;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.entities.contentmanagement.QSystemCustomImage;
import org.alnovel.entities.contentmanagement.SystemCustomImage;
import org.alnovel.entities.contentmanagement.SystemImageCategory;
import org.alnovel.impl.ApplicationUpgradeInitializationListener;
import org.alnovel.impl.sql.postgresql.querydsl.QuerydslConfiguration;
import org.alnovel.impl.sql.postgresql.querytypes.SImportedSystemImages;
import org.alnovel.impl.system.BaseCustomImageServiceImpl;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;
import org.alnovel.model.system.images.AccessibleSystemImageCategoriesData;
import org.alnovel.model.system.images.FullSystemImageCategoryListData;
import org.alnovel.model.system.images.FullSystemImagesListData;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.SystemCustomImageDTO;
import org.alnovel.model.system.images.SystemCustomImageQuery;
import org.alnovel.model.system.images.SystemCustomImageVO;
import org.alnovel.model.system.images.SystemCustomImagesSearchData;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.server.utils.ServerImageHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MutableObject;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class SystemCustomImageServiceImpl
        extends BaseCustomImageServiceImpl<SystemCustomImage, SystemImageCategory, QSystemCustomImage, SystemImageCategoryVO>
        implements SystemCustomImageServiceLocal, ApplicationUpgradeInitializationListener {

    /**
     * Resource folder that onApplicationUpgradeInitialization scans for bundled images to import.
     */
    private static final String DEFAULT_SYSTEM_IMAGES_DIR = "/systemImages";

    @Autowired
    private SystemImageCategoryServiceLocal systemImageCategoryService;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    public SystemCustomImageServiceImpl() {
        // Passes the image nature, the entity classes, the Querydsl root and the category path, so
        // the base class can build its queries for this entity.
        super(ImageNature.SYSTEM_CUSTOM, SystemCustomImage.class, SystemImageCategory.class, QSystemCustomImage.systemCustomImage, QSystemCustomImage.systemCustomImage.category());
    }

    public AccessibleSystemImageCategoriesData getAccessibleImageCategories() throws FrameworkException {
        AccessibleSystemImageCategoriesData data = new AccessibleSystemImageCategoriesData();
        // Both lists come from the category service, so system and global admins get every
        // category, while other admins get only their product's categories.
        data.setCategoriesView(conversionHandler.convertList(SystemImageCategoryVO.class, systemImageCategoryService.listVisible()));
        data.setCategoriesManage(conversionHandler.convertList(SystemImageCategoryVO.class, systemImageCategoryService.listManageable()));
        return data;
    }

    public FullSystemImagesListData getFullListData() throws FrameworkException {
        FullSystemImagesListData data = new FullSystemImagesListData();
        data.setCategories(new ArrayList<FullSystemImageCategoryListData>());

        ProductsAccessor products = getSessionData().getProducts();
        // Unlike getAccessibleImageCategories, these lists come straight from the session's admin
        // product, with no shortcut for global admins.
        List<SystemImageCategory> categoriesView = products.admin().getSystemImageCategoriesView();
        List<SystemImageCategory> categoriesManage = products.admin().getSystemImageCategoriesManage();
        // With no viewable categories, the result keeps an empty category list and no image query
        // runs.
        if (CollectionHelper.isNotEmpty(categoriesView)) {
            // Load all images in a single query
            List<SystemCustomImage> images = from($).where($.category().in(categoriesView))
                    .orderBy($.category().order.asc(), $.name.asc()).list($);

            // Segregate the images per category
            for (SystemImageCategory category : categoriesView) {
                FullSystemImageCategoryListData categoryData = new FullSystemImageCategoryListData();
                categoryData.setCategory(conversionHandler.convert(SystemImageCategoryVO.class, category));
                // A category is editable only when it is also in the manage list; a category that
                // is only manageable and not viewable is not shown at all.
                categoryData.setEditable(categoriesManage.contains(category));
                // Each category takes the images whose category equals it and keeps the query's
                // name order, so images named B and A in one category come out as A, B; categories
                // appear in the order of categoriesView.
                List<ImageVO> categoryImages = images.stream().filter(i -> category.equals(i.getCategory())).map(conversionHandler.convertingFunction(ImageVO.class)).collect(Collectors.toList());
                categoryData.setImages(categoryImages);
                data.getCategories().add(categoryData);
            }
        }
        return data;
    }

    public SystemCustomImagesSearchData getSearchData() throws FrameworkException {
        SystemCustomImagesSearchData data = new SystemCustomImagesSearchData();
        List<SystemImageCategoryVO> categoriesView = conversionHandler.convertList(SystemImageCategoryVO.class, systemImageCategoryService.listVisible());
        List<SystemImageCategoryVO> categoriesManage = conversionHandler.convertList(SystemImageCategoryVO.class, systemImageCategoryService.listManageable());
        data.setCategoriesView(categoriesView);
        data.setCategoriesManage(categoriesManage);
        SystemCustomImageQuery query = QueryHelper.newQuery(SystemCustomImageQuery.class);
        // The initial search preselects the first visible category, so the first page shows that
        // category's images rather than all images.
        if (!StringHelper.isBlank(categoriesView)) {
            query.setCategory(CollectionHelper.first(categoriesView));
        }
        data.setQuery(query);
        return data;
    }

    /**
     * Imports the new default system images
     */
    @Override
    public void onApplicationUpgradeInitialization() {
        // Querydsl table of file names already imported; it is read once up front and gets one row
        // after each new image is saved.
        final SImportedSystemImages importedSystemImages = SImportedSystemImages.importedSystemImages;
        // Holds the default category once it is resolved, because the lambda below cannot reassign
        // a local. Only the first new image calls ensureDefaultImageCategory, and the holder stays
        // empty when nothing new is found, so no default category is created then.
        final MutableObject<SystemImageCategoryVO> category = new MutableObject<SystemImageCategoryVO>();
        // See which system images were already imported
        List<String> importedNames = jdbcTemplate.execute(new ConnectionCallback<List<String>>() {
            @Override
            public List<String> doInConnection(Connection con) throws SQLException, DataAccessException {
                // This read runs outside the try block below, so a failure here propagates without
                // the IllegalStateException wrapper.
                return new SQLQuery<Void>(con, QuerydslConfiguration.get()).from(importedSystemImages).select(importedSystemImages.name).fetch();
            }
        });

        try {
            // Find all images in /systemImages
            ResourceHelper.listResources(DEFAULT_SYSTEM_IMAGES_DIR).stream().filter(r -> {
                // A file is kept only if its name has an image extension and is not in
                // importedNames; for example, an already recorded logo.png is skipped, and
                // readme.txt is always skipped.
                String name = ResourceHelper.getName(r);
                // Keep only images, and ignore those already imported before
                return ServerImageHelper.ImageType.hasImageExtension(name) && !importedNames.contains(name);
            }).forEach(r -> {
                // New system image to import
                if (!category.isPresent()) {
                    // Create the default category if needed
                    category.set(new SystemImageCategoryVO(systemImageCategoryService.ensureDefaultImageCategory().getId()));
                }
                String name = ResourceHelper.getName(r);
                SerializableInputStream is;
                // Opening the resource can throw a checked IOException, which the lambda cannot
                // declare, so it is rethrown unchecked and then wrapped by the outer catch.
                try {
                    is = new SerializableInputStream(ResourceHelper.openStream(r));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                // Only the last extension is dropped from the stored image name, so
                // photo.large.png becomes photo.large.
                String baseName = name.substring(0, name.lastIndexOf("."));
                // Save the image
                save(category.get(), baseName, is, ServerImageHelper.ImageType.getByFileName(name).getContentType());

                // Register the import
                jdbcTemplate.execute(new ConnectionCallback<Void>() {
                    @Override
                    public Void doInConnection(Connection con) throws SQLException, DataAccessException {
                        // The name is recorded only after save returns, so an image whose save
                        // throws is not recorded and is tried again on the next upgrade.
                        new SQLInsertClause(con, QuerydslConfiguration.get(), importedSystemImages)
                                .set(importedSystemImages.name, name).execute();
                        return null;
                    }
                });
            });
        } catch (Exception e) {
            // Any failure stops the import of the remaining files and surfaces as an
            // IllegalStateException carrying the cause.
            throw new IllegalStateException("Error importing default system images", e);
        }
    }

    public void saveCategory(Long image, SystemImageCategoryVO category) throws FrameworkException {
        // Finds the image by id through the base class and replaces its category with the entity
        // converted from the value object.
        SystemCustomImage systemCustomImage = find(image);
        SystemImageCategory entity = conversionHandler.convert(SystemImageCategory.class, category);
        systemCustomImage.setCategory(entity);
    }

    public Long saveDetails(SystemCustomImageDTO image) throws FrameworkException {
        // Returns the id of the entity that the conversion handler produces from the DTO.
        SystemCustomImage systemCustomImage = conversionHandler.convert(SystemCustomImage.class, image);
        return systemCustomImage.getId();
    }

    public Page<SystemCustomImageVO> search(SystemCustomImageQuery query) throws FrameworkException {
        SystemImageCategory category = conversionHandler.convert(SystemImageCategory.class, query.getCategory());
        // A null category in the query converts to null and selects every image through the
        // always-true id check. Otherwise only that category's images are selected. Either way the
        // result is ordered by name and paged by the query's page settings.
        return from($).where(
                category == null ? $.id.isNotNull() : $.category().eq(category)).orderBy($.name.asc())
                .page(SystemCustomImageVO.class, query, $);
    }

    @Override
    protected boolean isCategoryActive(SystemImageCategory category) {
        // Every system image category counts as active for the base class, with no per-category
        // check.
        return true;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Images map to networks through their category's network path, registered with the same
        // flag the category service uses for its own path.
        registry.register($.category().network(), true);
    }

    @Override
    protected int resolveMaxImages(SystemImageCategory category) {
        return -1;
    }
}
