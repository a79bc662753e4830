/*
 * Completes the conversion of an EntityLog into an EntityLogVO after the generic fill. It checks
 * whether the owning user and the logged entity still exist, and nulls their ids in the VO when
 * they don't. It also adds type-specific details: the ad type for AD logs, and the configuration
 * and channel ids for CHANNEL_CONFIGURATION logs. The entity class to look up comes from
 * EntityLogRegistry, whose startup check provides a handler for every log type.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.EntityLog;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityLogVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EntityLogVOConverter extends EntityVOConverter<EntityLogVO> {

	@Autowired
	private EntityLogRegistry entityLogRegistry;
	@Autowired
	private RawEntityManagerHandler rawEntityManagerHandler;

	public EntityLogVOConverter() {
		super(EntityLogVO.class);
	}

	@Override
	protected void fill(final Object source, final EntityLogVO target, final Object[] params, final InvocationContext.ConversionContext context) {
		super.fill(source, target, params, context);

		if (source instanceof EntityLog) {
			EntityLog entityLog = (EntityLog) source;
			EntityLogType type = entityLog.getType();

			// Only user-type logs have an owner to check; when that user is gone, the owner id is
			// cleared so the VO doesn't reference a removed user.
			if (type.isUser() && entityLog.getOwnerEntityId() != null) {
				try {
					entityManagerHandler.find(User.class, entityLog.getOwnerEntityId());
				} catch (EntityNotFoundException e) {
					target.setOwnerEntityId(null);
				}
			}

			long entityId = entityLog.getEntityId();
			try {
				// find() is called only for its EntityNotFoundException; the loaded entity is
				// discarded.
				entityManagerHandler.find(entityLogRegistry.getHandler(type).getEntityClass(), entityId);
			} catch (EntityNotFoundException e) {
				target.setEntityId(null);
			}

			if (type == EntityLogType.AD) {
				try {
					// These extra lookups fail silently and leave the matching VO fields unset.
					BasicAd basicAd = rawEntityManagerHandler.find(BasicAd.class, entityId);
					target.setAdType(basicAd.getAdType());
				} catch (final EntityNotFoundException e) {
					// Ad not found - don't set it
				}
			} else if (type == EntityLogType.CHANNEL_CONFIGURATION) {
				try {
					ChannelConfiguration channelConfiguration = rawEntityManagerHandler.find(ChannelConfiguration.class, entityId);
					target.setChannelConfigurationConfigurationId(channelConfiguration.getConfiguration().getId());
					target.setChannelConfigurationChannelId(channelConfiguration.getChannel().getId());
				} catch (final EntityNotFoundException e) {
					// Channel configuration not found - don't set it
				}
			}

		}
	}

}
