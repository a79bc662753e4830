/*
 * Converts content item VOs into ContentItem entities, mapping each VO type to its entity subtype.
 * The instantiate override lets a VO without an id point to an existing entity by its internal
 * name instead of creating a new one; every other source takes the base conversion.
 */
package org.alnovel.impl.contentmanagement;

import org.alnovel.entities.contentmanagement.Banner;
import org.alnovel.entities.contentmanagement.ContentItem;
import org.alnovel.entities.contentmanagement.FloatingPage;
import org.alnovel.entities.contentmanagement.MenuEntry;
import org.alnovel.entities.contentmanagement.MenuGroup;
import org.alnovel.entities.contentmanagement.MenuItem;
import org.alnovel.entities.contentmanagement.QBanner;
import org.alnovel.entities.contentmanagement.QContentItem;
import org.alnovel.entities.contentmanagement.QMenuEntry;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.contentmanagement.contentitems.BannerVO;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVO;
import org.alnovel.model.contentmanagement.contentitems.FloatingPageVO;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryVO;
import org.alnovel.model.contentmanagement.contentitems.MenuGroupVO;
import org.alnovel.model.contentmanagement.contentitems.MenuItemVO;
import org.alnovel.utils.StringHelper;
import org.springframework.stereotype.Component;

/**
 * Conversions for {@link ContentItem}
 */
@Component
public class ContentItemConverter extends BaseEntityConverter<ContentItem> {

    public ContentItemConverter() {
        super(ContentItem.class);

        // Each VO class is paired with the concrete entity type the base converter creates for it.
        this.registerMapping(BannerVO.class, Banner.class);
        this.registerMapping(MenuEntryVO.class, MenuEntry.class);
        this.registerMapping(MenuGroupVO.class, MenuGroup.class);
        this.registerMapping(MenuItemVO.class, MenuItem.class);
        this.registerMapping(FloatingPageVO.class, FloatingPage.class);
    }

    /**
     * When no ID is specified, we actually need to search for internal name
     */
    @Override
    protected ContentItem instantiate(final Class<ContentItem> beanType,
            final Object source, final InvocationContext.ConversionContext context) {
        if (source instanceof ContentItemVO) {
            ContentItemVO vo = (ContentItemVO) source;
            String internalName = vo.getInternalName();
            // The name lookup applies only when the id is null and the internal name is not blank;
            // otherwise the base class instantiates as usual.
            if (vo.getId() == null && StringHelper.isNotBlank(internalName)) {
                QContentItem ci;
                String tableName;
                // Only banners and menu entries can be found by internal name; any other content
                // item VO without an id but with a name throws IllegalStateException.
                if (vo instanceof BannerVO) {
                    ci = QBanner.banner._super;
                    tableName = "banners";
                } else if (vo instanceof MenuEntryVO) {
                    ci = QMenuEntry.menuEntry._super;
                    tableName = "menu_entries";
                } else {
                    throw new IllegalStateException(
                            "Unhandled content item: " + source);
                }
                // Queries through the subtype's superclass path for the first match on internal
                // name, passing the table name as a SQL hint.
                ContentItem item = entityManagerHandler.selectFrom(ci)
                        .setHint("eclipselink.sql.hint",
                                "/* table: " + tableName + " */")
                        .where(ci.internalName.eq(internalName)).fetchFirst();
                // A name that matches no row throws EntityNotFoundException carrying the entity
                // type and the name.
                if (item == null) {
                    throw new EntityNotFoundException(ci.getType(),
                            internalName);
                }
                return item;
            }
        }

        return super.instantiate(beanType, source, context);
    }
}
