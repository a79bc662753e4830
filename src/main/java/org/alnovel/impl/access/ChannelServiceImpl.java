/*
 * Manages channel entities on top of the generic CRUD base: lookups by internal name, accessors
 * for the built-in channels, listing in display order, and save and remove hooks. Built-in
 * channels are looked up with no network, so only global rows match, while load uses the session
 * network so that a network sees global channels plus its own. Saving a new channel also creates a
 * disabled channel configuration on the default configuration, and removal is refused while any
 * configuration still has the channel enabled. A channel counts as built-in when its internal name
 * maps to a BuiltInChannel.
 */
package org.alnovel.impl.access;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QChannelConfiguration;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelDTO;
import org.alnovel.model.access.channels.ChannelData;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ValidationResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChannelServiceImpl extends CRUDServiceImpl<Channel, QChannel, ChannelDTO, ChannelData, Void> implements ChannelServiceLocal {

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    public ChannelServiceImpl() {
        super(Channel.class, QChannel.channel, ChannelDTO.class);
    }

    /**
     * Matches the internal name and scopes by network: with a network, a channel that is either
     * global (null network) or owned by that network matches; with a null network only global
     * channels match.
     */
    public Channel find(final String internalName, final Network network) throws FrameworkException {
        return rawEntityManagerHandler.from(QChannel.channel)
                .where(QChannel.channel.internalName.eq(internalName)
                        .and(network == null ? QChannel.channel.network().isNull() :
                                QChannel.channel.network().isNull().or(QChannel.channel.network().eq(network))))
                .requiredUniqueResult(QChannel.channel);
    }

    @Override
    public Channel getEasyInvoice() {
        // Each built-in accessor goes through the private find(BuiltInChannel), which passes a
        // null network, so only the global channel with that internal name is returned whatever
        // the session network is.
        return find(BuiltInChannel.EASY_INVOICE);
    }

    @Override
    public Channel getMain() {
        return find(BuiltInChannel.MAIN);
    }

    @Override
    public Channel getMobile() throws FrameworkException {
        return find(BuiltInChannel.MOBILE);
    }

    @Override
    public ChannelVO getMobileVO() throws FrameworkException {
        // Converts the global mobile channel entity into its value object through the shared
        // conversion handler.
        return conversionHandler.convert(ChannelVO.class, getMobile());
    }

    public Channel getOidc() {
        return find(BuiltInChannel.OIDC);
    }

    @Override
    public Channel getPos() {
        return find(BuiltInChannel.POS);
    }

    @Override
    public Channel getSms() throws FrameworkException {
        return find(BuiltInChannel.SMS);
    }

    @Override
    public Channel getTicket() {
        return find(BuiltInChannel.TICKET);
    }

    @Override
    public Channel getWebServices() throws FrameworkException {
        return find(BuiltInChannel.WEB_SERVICES);
    }

    @Override
    public List<ChannelVO> list() {
        // Converts the already sorted result of listAll, so the value objects keep the comparator
        // order.
        return conversionHandler.convertList(ChannelVO.class, listAll());
    }

    @Override
    public List<Channel> listAll() throws FrameworkException {
        // Copies the query result into a new list so the sort below works on a list owned by this
        // method.
        final List<Channel> result = new ArrayList(from().list(QChannel.channel));
        // Built-in channels come first in BuiltInChannel order, then global custom channels, then
        // network channels, each custom group by name.
        Collections.sort(result, ChannelsComparator.getInstance());
        return result;
    }

    @Override
    public Channel load(final String internalName) {
        // Outside a network the session network is null, so only global channels can be loaded.
        return find(internalName, getSessionData().getNetwork());
    }

    @Override
    public Channel newEntity(final Void param) {
        return new Channel();
    }

    @Override
    protected void addCustomInternalNameValidations(final Property internalNameProperty, final ChannelDTO dto) {
        // Only a persistent DTO has a stored channel to compare against; for a new DTO the channel
        // is null and isBuiltIn returns false, so the check is skipped.
        final Channel channel = dto.isPersistent() ? find(dto.getId()) : null;
        if (isBuiltIn(channel)) {
            final String internalName = channel.getInternalName();
            // A stored built-in channel cannot be renamed: keeping the same internal name passes,
            // while any other value, including null, marks the property invalid.
            if (!internalName.equals(dto.getInternalName())) {
                internalNameProperty.invalid();
            }
        }
    }

    @Override
    protected ChannelData getData(final Channel entity) {
        final ChannelData data = new ChannelData();
        data.setDto(toDTO(entity));
        // The flag comes from the stored entity's internal name, the same test used when
        // validating renames.
        data.setBuiltIn(isBuiltIn(entity));
        return data;
    }

    @Override
    protected boolean isEntityInternalNameRequired(final ChannelDTO dto) {
        // Always required, because both built-in and per-network lookups go through the internal
        // name.
        return true;
    }

    @Override
    protected void onAfterSave(final Channel entity, final Channel oldEntity, final Object param) {
        // A null old entity means the channel was just created; updates leave configurations
        // untouched.
        if (oldEntity == null) {
            // The session network's default configuration, or the global default outside a
            // network.
            final Configuration configuration = configurationHandler.getDefault();
            final ChannelConfiguration channelConfiguration = new ChannelConfiguration();
            channelConfiguration.setChannel(entity);
            channelConfiguration.setConfiguration(configuration);
            channelConfiguration.setDefined(true);
            // Marked defined but disabled, so a new channel is not usable until a configuration
            // enables it.
            channelConfiguration.setEnabled(false);
            persist(channelConfiguration);
            // Also added to the in-memory collection so the configuration already loaded reflects
            // the new row without a reload.
            configuration.getChannelConfigurations().add(channelConfiguration);
        }
    }

    @Override
    protected void onBeforeRemove(final Channel channel) {
        final QChannelConfiguration channelConfiguration = QChannelConfiguration.channelConfiguration;
        // Collects the names of every configuration on which this channel is currently enabled.
        final List<String> enabledOn = from(channelConfiguration)
                .where(channelConfiguration.channel().eq(channel).and(channelConfiguration.enabled.eq(true)))
                .list(channelConfiguration.configuration().name);
        if (CollectionHelper.isNotEmpty(enabledOn)) {
            // The error names those configurations joined by commas, for example two enabling
            // configurations called A and B give "A, B"; removal proceeds only when the list is
            // empty.
            throw new ValidationException(new ValidationResult(message(AccessKeys.Channels.ERROR_CHANNEL_CANNOT_BE_REMOVED, StringUtils.join(enabledOn, ", "))));
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(QChannel.channel.network(), true);
    }

    @Override
    protected Validator resolveValidator(final ChannelDTO dto) {
        // A built-in channel keeping its internal name is checked in addCustomInternalNameValidations
        return new Validator();
    }

    private Channel find(final BuiltInChannel builtInChannel) {
        return find(builtInChannel.getInternalName(), null);
    }

    private boolean isBuiltIn(final Channel channel) {
        // A null channel, such as the result for a new DTO, is never built-in.
        if (channel == null) {
            return false;
        }
        final String internalName = channel.getInternalName();
        return BuiltInChannel.getByInternalName(internalName) != null;
    }
}
