/*
 * Converts quick access items between the QuickAccess entity and QuickAccessDTO, matches them, and
 * builds runnable DTOs.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.users.QuickAccess;
import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.utils.QuickAccessDTO;

/**
 * Handles the quick access items shown to users.
 */
public interface QuickAccessHandler {

    /**
     * matches is declared in both argument orders, entity first or DTO first.
     */
    boolean matches(QuickAccess entity, QuickAccessDTO vo);

    boolean matches(QuickAccessDTO vo, QuickAccess entity);

    ConfigurationEntity toEntity(QuickAccessDTO vo);

    ConfigurationEntityVO toEntityVO(QuickAccess entity);

    QuickAccessDTO toRunnableDTO(QuickAccess entity);

}
