/*
 * Stores and edits the configuration of SMS operations, where each operation belongs to one SMS
 * channel configuration and has a nature that decides its entity subclass. A static bidirectional
 * map ties entity subclasses to DTO subclasses for the generic CRUD base, and a second map picks
 * the entity class when a new operation is created. getData adds lookup lists that depend on the
 * subtype, such as account types, payment types, groups or scripts. Aliases are normalized by one
 * rule in two places: in onBeforeSave before storing, and in resolveValidator before the
 * uniqueness query, so stored and submitted aliases compare alike. Validation also locks each
 * normalized alias within its channel configuration.
 */
package org.alnovel.impl.system;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.AcceptPaymentRequestSmsOperationConfiguration;
import org.alnovel.entities.system.AccountInformationSmsOperationConfiguration;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.CustomSmsOperationConfiguration;
import org.alnovel.entities.system.DenyPaymentRequestSmsOperationConfiguration;
import org.alnovel.entities.system.HelpSmsOperationConfiguration;
import org.alnovel.entities.system.PaymentSmsOperationConfiguration;
import org.alnovel.entities.system.PerformExternalPaymentSmsOperationConfiguration;
import org.alnovel.entities.system.QSmsOperationConfiguration;
import org.alnovel.entities.system.QTextSmsOperationConfiguration;
import org.alnovel.entities.system.RedeemVoucherSmsOperationConfiguration;
import org.alnovel.entities.system.RegisterSmsOperationConfiguration;
import org.alnovel.entities.system.SendPaymentRequestSmsOperationConfiguration;
import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.system.TextSmsOperationConfiguration;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.banking.AccountTypeServiceLocal;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeQuery;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.system.smsoperationconfigurations.AcceptPaymentRequestSmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.AccountInformationSmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.AccountInformationSmsOperationConfigurationData;
import org.alnovel.model.system.smsoperationconfigurations.CustomSmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.CustomSmsOperationConfigurationData;
import org.alnovel.model.system.smsoperationconfigurations.CustomizableSmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.DenyPaymentRequestSmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.HelpSmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.PaymentSmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.PaymentSmsOperationConfigurationData;
import org.alnovel.model.system.smsoperationconfigurations.PerformExternalPaymentSmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.PerformExternalPaymentSmsOperationConfigurationData;
import org.alnovel.model.system.smsoperationconfigurations.RedeemVoucherSmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.RegisterSmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.RegisterSmsOperationConfigurationData;
import org.alnovel.model.system.smsoperationconfigurations.SendPaymentRequestSmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.SendPaymentRequestSmsOperationConfigurationData;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationData;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationDataParams;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationVO;
import org.alnovel.model.system.smsoperationconfigurations.SmsTextsListData;
import org.alnovel.model.system.smsoperationconfigurations.TextSmsOperationConfigurationDTO;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.groups.BasicGroupQuery;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds on the generic CRUD base, overriding its hooks for form data, save preparation,
 * validation, network path registration and subclass mapping.
 */
@Service
public class SmsOperationConfigurationServiceImpl extends
        CRUDServiceImpl<SmsOperationConfiguration, QSmsOperationConfiguration, SmsOperationConfigurationDTO, SmsOperationConfigurationData, SmsOperationConfigurationDataParams> implements
        SmsOperationConfigurationServiceLocal {

    /**
     * Upper bound for the help message length, applied in resolveValidator.
     */
    private static final int MAX_HELP_LENGTH = 140;
    /**
     * Highest number of whitespace-separated words an alias may have: "pay to user" (3 words)
     * passes, "pay now to user" (4 words) fails.
     */
    private static final int MAX_ALIAS_WORDS_COUNT = 3;

    /**
     * Property validation attached to the ALIASES property in resolveValidator; it fails with the
     * invalid-alias-words-count error when any alias has too many words.
     */
    private class AliasValidation extends BasePropertyValidation {
        public AliasValidation() {
            super(new ValidationError(SystemKeys.SmsOperationConfigurations.ERROR_INVALID_ALIAS_WORDS_COUNT));
        }

        @Override
        protected boolean isValid(final Object obj, final Object source, final Object property) {
            // The validated object is the DTO that resolveValidator built this validator for, so
            // the cast matches the type that is validated.
            SmsOperationConfigurationDTO dto = (SmsOperationConfigurationDTO) obj;
            Set<String> aliases = dto.getAliases();
            // A null or empty alias set passes here; whether any alias is present at all is
            // checked separately by required() on the same property.
            if (CollectionHelper.isEmpty(aliases)) {
                return true;
            }
            for (String alias : aliases) {
                // Split with no separator breaks on whitespace and drops empty tokens, so "  pay
                // now " counts as 2 words; null or empty aliases are skipped and never fail this
                // check.
                if (StringUtils.isNotEmpty(alias) &&
                        StringUtils.split(alias).length > MAX_ALIAS_WORDS_COUNT) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Eleven entity-to-DTO pairs returned by subClassMappings. Because the map is bidirectional,
     * each DTO class must be distinct; putting the same DTO class under a second entity would drop
     * the earlier pair.
     */
    private static final BidiMap<Class<? extends SmsOperationConfiguration>, Class<? extends SmsOperationConfigurationDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<>();
    /**
     * Read by newEntity to choose the entity class; a nature without an entry here makes newEntity
     * throw IllegalStateException.
     */
    private static final Map<SmsOperationConfigurationNature, Class<? extends SmsOperationConfiguration>> NATURE_MAPPINGS = new HashMap<>();
    static {
        SUBCLASS_MAPPINGS.put(AccountInformationSmsOperationConfiguration.class,
                AccountInformationSmsOperationConfigurationDTO.class);
        SUBCLASS_MAPPINGS.put(PaymentSmsOperationConfiguration.class, PaymentSmsOperationConfigurationDTO.class);
        SUBCLASS_MAPPINGS.put(PerformExternalPaymentSmsOperationConfiguration.class,
                PerformExternalPaymentSmsOperationConfigurationDTO.class);
        SUBCLASS_MAPPINGS.put(RegisterSmsOperationConfiguration.class, RegisterSmsOperationConfigurationDTO.class);
        SUBCLASS_MAPPINGS.put(CustomSmsOperationConfiguration.class, CustomSmsOperationConfigurationDTO.class);
        SUBCLASS_MAPPINGS.put(TextSmsOperationConfiguration.class, TextSmsOperationConfigurationDTO.class);
        SUBCLASS_MAPPINGS.put(HelpSmsOperationConfiguration.class, HelpSmsOperationConfigurationDTO.class);
        SUBCLASS_MAPPINGS.put(DenyPaymentRequestSmsOperationConfiguration.class, DenyPaymentRequestSmsOperationConfigurationDTO.class);
        SUBCLASS_MAPPINGS.put(AcceptPaymentRequestSmsOperationConfiguration.class,
                AcceptPaymentRequestSmsOperationConfigurationDTO.class);
        SUBCLASS_MAPPINGS.put(SendPaymentRequestSmsOperationConfiguration.class, SendPaymentRequestSmsOperationConfigurationDTO.class);
        SUBCLASS_MAPPINGS.put(RedeemVoucherSmsOperationConfiguration.class, RedeemVoucherSmsOperationConfigurationDTO.class);

        NATURE_MAPPINGS.put(SmsOperationConfigurationNature.ACCOUNT_INFORMATION,
                AccountInformationSmsOperationConfiguration.class);
        NATURE_MAPPINGS.put(SmsOperationConfigurationNature.PAYMENT, PaymentSmsOperationConfiguration.class);
        NATURE_MAPPINGS.put(SmsOperationConfigurationNature.PERFORM_EXTERNAL_PAYMENT,
                PerformExternalPaymentSmsOperationConfiguration.class);
        NATURE_MAPPINGS.put(SmsOperationConfigurationNature.REGISTER, RegisterSmsOperationConfiguration.class);
        NATURE_MAPPINGS.put(SmsOperationConfigurationNature.TEXT, TextSmsOperationConfiguration.class);
        NATURE_MAPPINGS.put(SmsOperationConfigurationNature.CUSTOM, CustomSmsOperationConfiguration.class);
        NATURE_MAPPINGS.put(SmsOperationConfigurationNature.HELP, HelpSmsOperationConfiguration.class);
        NATURE_MAPPINGS.put(SmsOperationConfigurationNature.DENY_PAYMENT_REQUEST, DenyPaymentRequestSmsOperationConfiguration.class);
        NATURE_MAPPINGS.put(SmsOperationConfigurationNature.ACCEPT_PAYMENT_REQUEST, AcceptPaymentRequestSmsOperationConfiguration.class);
        NATURE_MAPPINGS.put(SmsOperationConfigurationNature.SEND_PAYMENT_REQUEST, SendPaymentRequestSmsOperationConfiguration.class);
        NATURE_MAPPINGS.put(SmsOperationConfigurationNature.REDEEM_VOUCHER, RedeemVoucherSmsOperationConfiguration.class);
    }

    @Autowired
    private AccountTypeServiceLocal accountTypeService;
    @Autowired
    private TransferTypeServiceLocal transferTypeService;
    @Autowired
    private GroupServiceLocal groupService;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private BeanHandler beanHandler;
    @Autowired
    private LockHandler lockHandler;

    /**
     * Hands the base class the root entity class, its query root and the root DTO class; the
     * subtypes are resolved through subClassMappings.
     */
    public SmsOperationConfigurationServiceImpl() {
        super(SmsOperationConfiguration.class, QSmsOperationConfiguration.smsOperationConfiguration, SmsOperationConfigurationDTO.class);
    }

    @Override
    public SmsTextsListData getSmsTextsListData(final Long channelConfigId) throws FrameworkException {
        SmsTextsListData data = new SmsTextsListData();
        final SmsChannelConfiguration channelConfig = find(SmsChannelConfiguration.class, channelConfigId);
        data.setConfiguration(conversionHandler.convert(ConfigurationVO.class,
                channelConfig.getConfiguration()));
        data.setSmsTexts(listSmsTexts(channelConfigId));
        return data;
    }

    @Override
    public List<SmsOperationConfigurationVO> listSmsTexts(Long channelConfigId) throws FrameworkException {
        // Looks up the channel configuration, delegates to the entity overload, then converts each
        // text operation to a VO in the same order.
        List<TextSmsOperationConfiguration> list = listSmsTexts(find(SmsChannelConfiguration.class,
                channelConfigId));
        return conversionHandler.convertList(SmsOperationConfigurationVO.class, list);
    }

    @Override
    public List<TextSmsOperationConfiguration> listSmsTexts(final SmsChannelConfiguration channelConfig) {
        final QTextSmsOperationConfiguration configuration = QTextSmsOperationConfiguration.textSmsOperationConfiguration;
        // Only text operations of the given channel configuration are returned, sorted by name
        // ascending; other natures are not included.
        return from(configuration).where(configuration.channelConfiguration().eq(channelConfig))
                .orderBy(configuration.name.asc()).list(configuration);
    }

    @Override
    public SmsOperationConfiguration newEntity(final SmsOperationConfigurationDataParams dataParams) {
        SmsChannelConfiguration channelConfiguration = find(SmsChannelConfiguration.class,
                dataParams.getChannelConfigurationId());
        // A request with no nature creates a custom operation.
        final SmsOperationConfigurationNature nature = ObjectHelper.defaultValue(dataParams.getNature(),
                SmsOperationConfigurationNature.CUSTOM);
        Class<? extends SmsOperationConfiguration> entityClass = NATURE_MAPPINGS.get(nature);
        if (entityClass == null) {
            throw new IllegalStateException("Unhandled sms operation nature: " + nature);
        }
        // The entity is created through beanHandler from the mapped class, then enabled and bound
        // to the channel configuration loaded above.
        SmsOperationConfiguration entity = beanHandler.instantiate(entityClass);
        entity.setEnabled(true);
        entity.setChannelConfiguration(channelConfiguration);
        // New custom operations start with plain SMS logging on; the cast holds because CUSTOM
        // maps to CustomSmsOperationConfiguration in NATURE_MAPPINGS.
        if (SmsOperationConfigurationNature.CUSTOM == nature) {
            ((CustomSmsOperationConfiguration) entity).setLogPlainSms(true);
        }
        return entity;
    }

    @Override
    protected SmsOperationConfigurationData getData(final SmsOperationConfiguration entity) {
        SmsOperationConfigurationData data;
        if (entity instanceof AccountInformationSmsOperationConfiguration) {
            AccountInformationSmsOperationConfigurationData d = new AccountInformationSmsOperationConfigurationData();
            AccountTypeQuery accountTypeDataParams = new AccountTypeQuery();
            // Unlimited queries return every match on a single page, so getPageItems holds the
            // full list.
            accountTypeDataParams.setUnlimited();
            accountTypeDataParams.setNature(AccountTypeNature.USER);
            // Offers only account types of USER nature.
            d.setAccountTypes(accountTypeService.search(AccountTypeVO.class, accountTypeDataParams).getPageItems());
            data = d;
        } else if (entity instanceof PaymentSmsOperationConfiguration) {
            PaymentSmsOperationConfigurationData d;
            if (entity instanceof SendPaymentRequestSmsOperationConfiguration) {
                d = new SendPaymentRequestSmsOperationConfigurationData();
            } else if (entity instanceof PerformExternalPaymentSmsOperationConfiguration) {
                d = new PerformExternalPaymentSmsOperationConfigurationData();
            } else if (entity instanceof PaymentSmsOperationConfiguration) {
                d = new PaymentSmsOperationConfigurationData();
            } else {
                throw new IllegalArgumentException();
            }
            TransferTypeQuery transferType = new TransferTypeQuery();
            transferType.setUnlimited();
            // Payment types are narrowed to payment nature, starting from user accounts and
            // enabled on the SMS channel, whose id comes from channelService.getSms().
            transferType.setNatures(EnumSet.of(TransferTypeNature.PAYMENT));
            transferType.setFromNature(AccountTypeNature.USER);
            transferType.setChannel(new ChannelVO(channelService.getSms().getId()));
            d.setPaymentTypes(transferTypeService.search(transferType).getPageItems());
            data = d;
        } else if (entity instanceof RegisterSmsOperationConfiguration) {
            RegisterSmsOperationConfigurationData d = new RegisterSmsOperationConfigurationData();
            BasicGroupQuery groupParams = new BasicGroupQuery();
            groupParams.setUnlimited();
            // Offers both member and broker groups.
            groupParams.setNatures(EnumSet.of(BasicGroupNature.MEMBER_GROUP, BasicGroupNature.BROKER_GROUP));
            d.setGroups(groupService.search(groupParams).getPageItems());
            data = d;
        } else if (entity instanceof CustomSmsOperationConfiguration) {
            CustomSmsOperationConfigurationData d = new CustomSmsOperationConfigurationData();
            // Offers only scripts of the SMS_OPERATION type, matching the check resolveValidator
            // applies to the chosen script.
            d.setScripts(conversionHandler.convertList(CustomScriptVO.class,
                    customScriptService.listByType(ScriptType.SMS_OPERATION)));
            data = d;
        } else {
            // Any other entity type gets plain data carrying only the DTO and configuration set
            // below.
            data = new SmsOperationConfigurationData();
        }
        data.setDto(toDTO(entity));
        data.setConfigurationVO(conversionHandler.convert(ConfigurationVO.class, entity.getChannelConfiguration()
                .getConfiguration()));
        return data;
    }

    @Override
    protected Object onBeforeSave(SmsOperationConfiguration entity, SmsOperationConfiguration old) {
        List<String> aliases = entity.getAliases();
        Set<String> normalizedAliases = new TreeSet<>();
        for (String alias : aliases) {
            alias = StringHelper.trimToNull(alias);
            if (alias != null) {
                // Split-and-join turns "pay    now" into "pay now", so aliases differing only in
                // spacing become equal.
                alias = StringUtils.join(StringUtils.split(alias), " ");
                alias = alias.toLowerCase();
                normalizedAliases.add(alias);
            }
        }
        // Clearing and refilling keeps the same list instance the entity holds instead of setting
        // a new one.
        aliases.clear();
        aliases.addAll(normalizedAliases);
        return null;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Registers the path from an operation through its channel configuration and configuration
        // to the network.
        registry.register($.channelConfiguration().configuration().network());
    }

    @Override
    protected Validator resolveValidator(final SmsOperationConfigurationDTO dto) {
        // Null entries are removed before any check, so required, unique and AliasValidation never
        // see them.
        CollectionHelper.removeNulls(dto.getAliases());

        Validator validator = new Validator();

        // The help message is limited to MAX_HELP_LENGTH (140) characters.
        validator.property(SmsOperationConfigurationDTO.HELP_MESSAGE, SystemKeys.SmsOperationConfigurations.HELP_MESSAGE)
                .maxLength(MAX_HELP_LENGTH);
        validator.property(SmsOperationConfigurationDTO.CHANNEL_CONFIGURATION, SystemKeys.SmsOperationConfigurations.CHANNEL_CONFIGURATION)
                .required();

        // validate unique alias only in the same channel / network
        SmsChannelConfiguration channelConfiguration = conversionHandler.convert(SmsChannelConfiguration.class,
                dto.getChannelConfiguration());
        // The query stays null when the DTO names no channel configuration or has no non-blank
        // alias, and in that case it is passed as null to unique().
        DBQuery query = null;
        if (channelConfiguration != null) {
            // Aliases are normalized the same way as in onBeforeSave, so they match the stored ones.
            Set<String> normalizedAliases = new TreeSet<>();
            if (CollectionHelper.isNotEmpty(dto.getAliases())) {
                for (String alias : dto.getAliases()) {
                    alias = StringHelper.trimToNull(alias);
                    if (alias != null) {
                        // Same rule as onBeforeSave: " Pay  NOW " becomes "pay now", so it matches
                        // the stored form.
                        normalizedAliases.add(StringUtils.join(StringUtils.split(alias), " ").toLowerCase());
                    }
                }
            }
            if (!normalizedAliases.isEmpty()) {
                // Matches other operations of the same channel configuration that already use any
                // of the normalized aliases; when editing, the operation's own id is excluded, and
                // for a new one the id-not-null condition matches every row.
                query = from().where($.channelConfiguration().eq(channelConfiguration), dto
                        .isPersistent() ? $.id.ne(dto.getId()) : $.id.isNotNull(), $.aliases.any().in(
                                normalizedAliases));
                // Takes one lock per normalized alias, keyed by channel configuration id and alias
                // (for example "smsAlias_5_pay now"), so concurrent validations of the same alias
                // in the same channel configuration take turns instead of both passing the
                // uniqueness check.
                final Long channelConfigurationId = SimpleEntity.id(channelConfiguration);
                normalizedAliases.forEach(s -> lockHandler
                        .lock(LockType.UNIQUE_VALIDATION.key("smsAlias_" + channelConfigurationId + "_" + s)));
            }
        }
        // At least one alias is required, none may clash with another operation through the query
        // above, and each must pass the word-count limit.
        validator.property(SmsOperationConfigurationDTO.ALIASES, SystemKeys.SmsOperationConfigurations.ALIASES)
                .required()
                .unique((String) null, query)
                .add(new AliasValidation());

        // Each branch adds the fields required by one subtype; DTOs that match none of the
        // branches get only the common rules above.
        if (dto instanceof AccountInformationSmsOperationConfigurationDTO) {
            validator.property(AccountInformationSmsOperationConfigurationDTO.ACCOUNT_TYPE, SystemKeys.SmsOperationConfigurations.ACCOUNT_TYPE)
                    .required();
        } else if (dto instanceof PaymentSmsOperationConfigurationDTO) {
            validator.property(PaymentSmsOperationConfigurationDTO.PAYMENT_TYPE, SystemKeys.SmsOperationConfigurations.PAYMENT_TYPE).required();
            if (dto instanceof SendPaymentRequestSmsOperationConfigurationDTO) {
                // The expiration interval must be present and a valid time interval.
                validator.property(SendPaymentRequestSmsOperationConfigurationDTO.EXPIRATION_INTERVAL,
                        SystemKeys.SmsOperationConfigurations.SEND_PAYMENT_REQUEST_EXPIRATION).required().timeInterval();
            }
        } else if (dto instanceof RegisterSmsOperationConfigurationDTO) {
            validator.property(RegisterSmsOperationConfigurationDTO.GROUP, SystemKeys.SmsOperationConfigurations.GROUP).required();
        } else if (dto instanceof CustomizableSmsOperationConfigurationDTO) {
            if (dto instanceof TextSmsOperationConfigurationDTO) {
                // Text operations must have text of at most 160 characters.
                validator.property(TextSmsOperationConfigurationDTO.TEXT, SystemKeys.SmsOperationConfigurations.TEXT)
                        .required()
                        .maxLength(160);
            } else if (dto instanceof CustomSmsOperationConfigurationDTO) {
                // The script must be present and resolve to a CustomScript entity whose type is
                // SMS_OPERATION.
                validator.property(CustomSmsOperationConfigurationDTO.SCRIPT, SystemKeys.SmsOperationConfigurations.SCRIPT).required()
                        .entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                            @Override
                            protected boolean isValid(Object obj, Object source, CustomScript entity) {
                                return entity.getType() == ScriptType.SMS_OPERATION;
                            }
                        });
            }
        }

        return validator;
    }

    @Override
    protected BidiMap<Class<? extends SmsOperationConfiguration>, Class<? extends SmsOperationConfigurationDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }

}
