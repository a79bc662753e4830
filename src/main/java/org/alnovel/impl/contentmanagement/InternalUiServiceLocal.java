package org.alnovel.impl.contentmanagement;

import com.querydsl.core.types.dsl.StringPath;

import java.util.function.Supplier;

import org.alnovel.AlnovelVersion;
import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.contentmanagement.BaseHelpContent;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.TranslatableUIElementResultVO;
import org.alnovel.model.TranslatableVersionedVO;
import org.alnovel.model.VersionedVO;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.alnovel.model.contentmanagement.GetVersionedDataParams;
import org.alnovel.model.contentmanagement.ThemeResultVO;
import org.alnovel.model.contentmanagement.themes.ThemeType;
import org.alnovel.server.model.contentmanagement.UiData;
import org.alnovel.services.contentmanagement.InternalUiService;
import org.alnovel.utils.ObjectHelper;

public interface InternalUiServiceLocal extends InternalUiService {

    /**
     * @see InternalUiServiceLocal#changed(Supplier, VersionedVO, String)
     */
    public static boolean changed(final Supplier<BaseEntity> supplier, final VersionedVO param) {
        // Passing the running version makes only force, id and version decide.
        return changed(supplier, param, AlnovelVersion.get());
    }

    /**
     * Like {@link #changed(Supplier, VersionedVO)}, and when the given param is an element result
     * which carries the hash of the content the caller has, also checks whether the content hash
     * differs from the given one
     */
    public static boolean changed(final Supplier<BaseEntity> supplier, final String contentHash, final VersionedVO param) {
        if (changed(supplier, param)) {
            return true;
        }
        return param instanceof TranslatableUIElementResultVO && !ObjectHelper.equalsOrBothNull(contentHash, ((TranslatableUIElementResultVO) param).getContentHash());
    }

    /**
     * Checks if the given called version is different to the current one, or the given
     * id and version are different from the given entity. <br>
     * If param is null, it always returns true (If param has not been passed, we
     * cant know if the page is rendered or not)
     */
    public static boolean changed(final Supplier<BaseEntity> supplier, final VersionedVO param, final String alnovelVersion) throws FrameworkException {
        if (param == null) {
            return true;
        }
        // An explicit force value overrides every comparison, in either direction: false reports
        // unchanged even if the entity differs.
        if (param.getForce() != null) {
            return param.getForce();
        } else {
            // The entity is fetched only when needed and must not be null.
            BaseEntity entity = supplier.get();
            // Any difference counts as changed: param id 5 with version 3 against an entity at
            // version 4 gives true.
            return !ObjectHelper.equalsOrBothNull(AlnovelVersion.get(), alnovelVersion) || !ObjectHelper.equalsOrBothNull(param.getId(), entity.getId())
                    || !ObjectHelper.equalsOrBothNull(param.getVersion(), entity.getVersion());
        }

    }

    /**
     * Converts the given theme to a result VO
     */
    ThemeResultVO toThemeResultVO(Theme theme, boolean brandingTheme, VersionedVO param, String alnovelVersion);

    /**
     * Returns a TranslatableUIElementResultVO for a help content, optionally checking the called
     * version. A help content which uses the original help shows the original text
     */
    TranslatableUIElementResultVO toTranslatableUIElementResultVO(BaseHelpContent helpContent, TranslatableVersionedVO params);

    /**
     * Returns a TranslatableUIElementResultVO optionally check the call version and updates the
     * <code>unchanged</code> boolean if appropriate
     */
    TranslatableUIElementResultVO toTranslatableUIElementResultVO(BaseStaticContent entity, TranslatableVersionedVO params);

    UiData getData(ThemeType themeType, boolean adminTheme, Long guestGroupId, PinLocatorVO pinToBeCheckedForLoginWizard, GetVersionedDataParams params);
}
