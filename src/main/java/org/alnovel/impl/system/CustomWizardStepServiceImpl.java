/*
 * Manages custom wizard steps as a CRUD service whose entity and DTO types vary by step nature,
 * paired through SUBCLASS_MAPPINGS. newEntity picks the concrete step from the requested nature.
 * toEntity rebuilds a form step's fields and parks them on the step as transient fields, and
 * onAfterSave persists them and installs them as the step's fields, so both must run for the same
 * save. onBeforeSave checks the step against its wizard's nature and puts new steps after the
 * highest existing order. resolveValidator and isValid decide which form fields a wizard may use,
 * while getData and getAllFields list the fields an editor can choose from.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.CustomWizardStep;
import org.alnovel.entities.system.EmailVerificationWizardStep;
import org.alnovel.entities.system.FormFieldsWizardStep;
import org.alnovel.entities.system.FormFieldsWizardStepField;
import org.alnovel.entities.system.GroupSelectionWizardStep;
import org.alnovel.entities.system.IdentityProviderWizardStep;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.PhoneVerificationWizardStep;
import org.alnovel.entities.system.QCustomWizardStep;
import org.alnovel.entities.system.RegistrationWizard;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.wizards.CustomWizardNature;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.system.wizardsteps.CustomWizardStepDTO;
import org.alnovel.model.system.wizardsteps.CustomWizardStepData;
import org.alnovel.model.system.wizardsteps.CustomWizardStepDataParams;
import org.alnovel.model.system.wizardsteps.CustomWizardStepFieldDefinitionType;
import org.alnovel.model.system.wizardsteps.CustomWizardStepNature;
import org.alnovel.model.system.wizardsteps.CustomWizardStepVO;
import org.alnovel.model.system.wizardsteps.EmailVerificationWizardStepDTO;
import org.alnovel.model.system.wizardsteps.FormFieldsWizardStepDTO;
import org.alnovel.model.system.wizardsteps.FormFieldsWizardStepData;
import org.alnovel.model.system.wizardsteps.FormFieldsWizardStepFieldDTO;
import org.alnovel.model.system.wizardsteps.GroupSelectionWizardStepDTO;
import org.alnovel.model.system.wizardsteps.IdentityProviderWizardStepDTO;
import org.alnovel.model.system.wizardsteps.PhoneVerificationWizardStepDTO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.utils.CollectionHelper;
import org.springframework.stereotype.Service;

@Service
public class CustomWizardStepServiceImpl extends CRUDServiceImpl<CustomWizardStep, QCustomWizardStep, CustomWizardStepDTO, CustomWizardStepData, CustomWizardStepDataParams>
        implements CustomWizardStepServiceLocal {

    /**
     * Skipped by the generic DTO-to-entity copy, through getExcludedPropertiesToEntity, because
     * toEntity converts form fields itself and sets their step, order and flags.
     */
    private static final Object[] EXCLUDED_PROPERTIES = new Object[]{FormFieldsWizardStepDTO.FIELDS};
    /**
     * Five entity/DTO class pairs for the concrete step kinds, handed to the base class through
     * subClassMappings; because the map is bidirectional, each entity class has exactly one DTO
     * class and each DTO class exactly one entity class.
     */
    private static final BidiMap<Class<? extends CustomWizardStep>, Class<? extends CustomWizardStepDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<>();

    static {
        SUBCLASS_MAPPINGS.put(GroupSelectionWizardStep.class, GroupSelectionWizardStepDTO.class);
        SUBCLASS_MAPPINGS.put(IdentityProviderWizardStep.class, IdentityProviderWizardStepDTO.class);
        SUBCLASS_MAPPINGS.put(FormFieldsWizardStep.class, FormFieldsWizardStepDTO.class);
        SUBCLASS_MAPPINGS.put(EmailVerificationWizardStep.class, EmailVerificationWizardStepDTO.class);
        SUBCLASS_MAPPINGS.put(PhoneVerificationWizardStep.class, PhoneVerificationWizardStepDTO.class);
    }

    public CustomWizardStepServiceImpl() {
        super(CustomWizardStep.class, QCustomWizardStep.customWizardStep, CustomWizardStepDTO.class);
    }

    /**
     * Resolves the VO to its wizard entity and returns that wizard's steps sorted by ascending
     * order, as VOs.
     */
    @Override
    public List<CustomWizardStepVO> list(final CustomWizardVO customWizard) throws FrameworkException {
        final CustomWizard wizard = conversionHandler.convert(CustomWizard.class, customWizard);
        return from().where($.wizard().eq(wizard)).orderBy($.order.asc()).list(CustomWizardStepVO.class, $);
    }

    /**
     * Builds an unsaved step of the subclass matching the requested nature, attached to the given
     * wizard; a null nature, or one outside the five handled cases, ends in
     * IllegalActionException.
     */
    @Override
    public CustomWizardStep newEntity(CustomWizardStepDataParams params) {
        CustomWizard wizard = conversionHandler.convert(CustomWizard.class, params.getWizard());

        // Create the new entity
        CustomWizardStep step = null;
        CustomWizardStepNature nature = params.getNature();
        if (nature != null) {
            switch (nature) {
                case GROUP:
                    step = new GroupSelectionWizardStep();
                    break;
                case IDENTITY_PROVIDER:
                    step = new IdentityProviderWizardStep();
                    break;
                case FORM_FIELDS:
                    step = new FormFieldsWizardStep();
                    break;
                case EMAIL_VERIFICATION:
                    step = new EmailVerificationWizardStep();
                    break;
                case PHONE_VERIFICATION:
                    step = new PhoneVerificationWizardStep();
                    break;
            }
        }
        if (step == null) {
            throw new IllegalActionException("Invalid nature: " + nature);
        }

        // Assign wizard
        step.setWizard(wizard);

        // Assign default name
        if (wizard instanceof RegistrationWizard) {
            // Only registration wizards get a default name, the message for the nature the
            // subclass reports; steps of other wizards are left without a name here.
            step.setName(message(step.getNature().getMessageKey()));
        }
        return step;
    }

    /**
     * After the base conversion, a form step has its stored fields removed and replaced by freshly
     * converted ones from the DTO, since EXCLUDED_PROPERTIES keeps the base from copying them.
     */
    @SuppressWarnings("unchecked")
    @Override
    public CustomWizardStep toEntity(CustomWizardStepDTO dto) {
        CustomWizardStep entity = super.toEntity(dto);
        if (entity instanceof FormFieldsWizardStep) {
            FormFieldsWizardStep formStep = (FormFieldsWizardStep) entity;
            FormFieldsWizardStepDTO formDto = (FormFieldsWizardStepDTO) dto;
            // Remove the current fields and convert the new ones
            CollectionHelper.orEmpty(formStep.getFields()).forEach(field -> remove(field));
            List<FormFieldsWizardStepField> fields = conversionHandler.convertList(FormFieldsWizardStepField.class, formDto.getFields());
            for (int i = 0; i < fields.size(); i++) {
                FormFieldsWizardStepField field = fields.get(i);
                field.setStep(formStep);
                // Order follows the position in the DTO list, so fields [A, B, C] get orders 0, 1
                // and 2, and these are rewritten on every save.
                field.setOrder(i);

                // Ensure fields that can't be read-only are read write
                CustomWizardStepFieldDefinitionType type = field.getType();
                if (!type.supportsReadOnly()) {
                    field.setReadOnly(false);
                }
                // Verification is kept when the field is the e-mail basic field or has mobile
                // phone nature; a landline phone field sent with requireVerification true is saved
                // with false.
                if (field.getBasicProfileField() != BasicProfileField.EMAIL && field.getPhoneNature() != PhoneNature.MOBILE) {
                    field.setRequireVerification(false); // Only e-mail and mobile phone fields can require verification
                }
            }
            // Defer fields persistence since it should be done only after creating the entity
            formStep.setTransientFields(fields);
        }
        return entity;
    }

    @Override
    protected void addCustomInternalNameValidations(Property property, CustomWizardStepDTO dto) {
        // "next" is a reserved internal name
        property.noneOf("next");
    }

    /**
     * Builds the editing data: form steps also get the accessible basic user groups, sorted, and
     * every field the wizard could offer from getAllFields, while other steps get plain data. Both
     * get the nature and the DTO.
     */
    @Override
    protected CustomWizardStepData getData(CustomWizardStep step) {
        CustomWizardStepData data;
        if (step instanceof FormFieldsWizardStep) {
            FormFieldsWizardStepData formData = new FormFieldsWizardStepData();
            formData.setGroups(groupsHandler.accessibles().basicUsers().sorted());
            formData.setAllFields(getAllFields(step.getWizard()));
            data = formData;
        } else {
            data = new CustomWizardStepData();
        }
        data.setNature(step.getNature());
        CustomWizardStepDTO dto = toDTO(step);
        data.setDto(dto);
        // Show the display name of each field
        if (dto instanceof FormFieldsWizardStepDTO) {
            // The cast relies on SUBCLASS_MAPPINGS pairing FormFieldsWizardStepDTO with
            // FormFieldsWizardStep, the only case in which form data was created above. Each
            // chosen field takes the display of the first available field it equals; a field with
            // no match keeps no display.
            FormFieldsWizardStepData formData = (FormFieldsWizardStepData) data;
            ((FormFieldsWizardStepDTO) dto).getFields().forEach(field -> {
                formData.getAllFields().stream()
                        .filter(f -> f.equals(field))
                        .findFirst()
                        .ifPresent(f -> field.setDisplay(f.getDisplay()));
            });

        }
        return data;
    }

    @Override
    protected Object[] getExcludedPropertiesToEntity(CustomWizardStepDTO dto) {
        return EXCLUDED_PROPERTIES;
    }

    /**
     * Persists each field parked by toEntity, now that the step has been saved, and then makes
     * that same list the step's fields.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onAfterSave(CustomWizardStep entity, CustomWizardStep old, Object context) {
        if (entity instanceof FormFieldsWizardStep) {
            FormFieldsWizardStep formStep = (FormFieldsWizardStep) entity;
            formStep.getTransientFields().forEach(field -> persist(field));
            formStep.setFields(formStep.getTransientFields());
        }
    }

    /**
     * Rejects a step whose nature doesn't list the wizard's nature, clears form settings that only
     * registration wizards use, and for new steps sets the order and adds the step to the wizard's
     * list; no context object is returned.
     */
    @Override
    protected Object onBeforeSave(CustomWizardStep entity, CustomWizardStep old) {
        CustomWizard w = entity.getWizard();

        // Sanity check for the step and wizard compatibility
        if (!entity.getNature().wizardNatures().contains(w.getNature())) {
            throw new IllegalActionException("Step isn't compatible with wizard: " + entity + ", " + w);
        }

        if (entity instanceof FormFieldsWizardStep) {
            FormFieldsWizardStep formStep = (FormFieldsWizardStep) entity;
            // Only registration wizards can specify field visibility and groups
            if (w.getNature() != CustomWizardNature.REGISTRATION) {
                formStep.setFieldVisibility(false);
                formStep.setGroups(null);
            }
        }

        // Following code applies only to creations
        if (old == null) {
            // New steps go after the current highest order: existing orders 1, 2 and 5 give 6, and
            // a wizard with no steps gives 0 + 1 = 1.
            int maxOrder = w.getSteps().stream()
                    .map(s -> s.getOrder())
                    .collect(Collectors.maxBy(Comparator.naturalOrder()))
                    .orElse(0);
            entity.setOrder(maxOrder + 1);
            w.getSteps().add(entity);
        }
        return null;
    }

    @Override
    protected void preProcessCurrentCopy(CustomWizardStepDTO dto, CustomWizardStep entity) {
        if (entity instanceof FormFieldsWizardStep) {
            FormFieldsWizardStep formStep = (FormFieldsWizardStep) entity;
            formStep.getFields().size(); // Ensure lazy fields in the current copy are loaded before any possible modification
        }
    }

    /**
     * Registers the step's network as the path through its wizard.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.wizard().network());
    }

    /**
     * For new steps the wizard comes from the DTO and is required; for existing ones it is read
     * from the stored step, so a wizard sent in the DTO is not used. Form DTOs then get per-field
     * checks, plus a general error when any field is both read-only and requires verification.
     */
    @Override
    protected Validator resolveValidator(CustomWizardStepDTO dto) {
        Validator validator = new Validator();
        final CustomWizard wizard;
        if (dto.isTransient()) {
            wizard = conversionHandler.convert(CustomWizard.class, dto.getWizard());
            validator.property(CustomWizardStepDTO.WIZARD, SystemKeys.WizardSteps.WIZARD).required();
            if (wizard == null) {
                // The wizard is invalid - will give field validation error
                return validator;
            }
        } else {
            CustomWizardStep step = find(dto.getId());
            wizard = step.getWizard();
        }

        // Ensure the fields are valid
        if (dto instanceof FormFieldsWizardStepDTO) {
            // Checked when the validator runs: it reads the DTO's field list and the wizard
            // captured above, and a null or empty list passes.
            validator.property(FormFieldsWizardStepDTO.FIELDS, SystemKeys.WizardSteps.FIELDS).add(new BasePropertyValidation() {
                @Override
                protected boolean isValid(Object object, Object field, Object params) {
                    List<FormFieldsWizardStepFieldDTO> fields = ((FormFieldsWizardStepDTO) dto).getFields();
                    if (CollectionHelper.isEmpty(fields)) {
                        // Empty fields are allowed
                        return true;
                    }
                    return fields.stream().allMatch(f -> CustomWizardStepServiceImpl.this.isValid(wizard, f));
                }
            });

            // orEmpty lets a form DTO with a null field list get through this check without an
            // error.
            if (CollectionHelper.orEmpty(((FormFieldsWizardStepDTO) dto).getFields()).stream().anyMatch(f -> {
                return f.isReadOnly() && f.isRequireVerification();
            })) {
                validator.general(GeneralValidations.invalid(SystemKeys.WizardSteps.FIELDS_ERROR_READ_ONLY_AND_VERIFICATION));
            }
        }
        return validator;
    }

    @Override
    protected BidiMap<Class<? extends CustomWizardStep>, Class<? extends CustomWizardStepDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }

    /**
     * Returns all the fields available to the given wizard
     */
    private List<FormFieldsWizardStepFieldDTO> getAllFields(CustomWizard wizard) {
        // Lists choosable fields, with displays in the session configuration's language, in this
        // order: profile fields, then the wizard's own custom fields, then the special field
        // types; profile and special fields appear only for registration wizards.
        Language language = getSessionData().getConfiguration().getLanguage();
        List<FormFieldsWizardStepFieldDTO> fields = new ArrayList<>();
        boolean showProfileFields = wizard.getNature() == CustomWizardNature.REGISTRATION;
        if (showProfileFields) {
            List<ProfileField> profileFields = profileFieldHandler.getAllProfileFields();
            for (ProfileField field : profileFields) {
                if (field == BasicProfileField.ACCOUNT_NUMBER) {
                    // Account number is not a user editable field
                    continue;
                }
                // PHONE is tested before the general BasicProfileField branch, which would
                // otherwise give it one entry without a phone nature; here it becomes a mobile
                // entry and a landline entry.
                if (field == BasicProfileField.PHONE) {
                    // Special case phone - generate two DTOs, mobile and landline
                    FormFieldsWizardStepFieldDTO mobile = new FormFieldsWizardStepFieldDTO();
                    mobile.setType(CustomWizardStepFieldDefinitionType.BASIC_PROFILE_FIELD);
                    mobile.setBasicProfileField(BasicProfileField.PHONE);
                    mobile.setPhoneNature(PhoneNature.MOBILE);
                    mobile.setDisplay(message(language, UsersKeys.Users.MOBILE_PHONE));
                    fields.add(mobile);

                    FormFieldsWizardStepFieldDTO landline = new FormFieldsWizardStepFieldDTO();
                    landline.setType(CustomWizardStepFieldDefinitionType.BASIC_PROFILE_FIELD);
                    landline.setBasicProfileField(BasicProfileField.PHONE);
                    landline.setPhoneNature(PhoneNature.LANDLINE);
                    landline.setDisplay(message(language, UsersKeys.Users.LAND_LINE_PHONE));
                    fields.add(landline);

                } else if (field instanceof BasicProfileField) {
                    BasicProfileField basic = (BasicProfileField) field;
                    FormFieldsWizardStepFieldDTO dto = new FormFieldsWizardStepFieldDTO();
                    dto.setType(CustomWizardStepFieldDefinitionType.BASIC_PROFILE_FIELD);
                    dto.setBasicProfileField(basic);
                    dto.setDisplay(message(language, basic.getMessageKey()));
                    fields.add(dto);
                } else if (field instanceof UserCustomField) {
                    // Custom profile fields are referenced by their converted VO and shown by
                    // their translated name.
                    UserCustomField ucf = (UserCustomField) field;
                    FormFieldsWizardStepFieldDTO dto = new FormFieldsWizardStepFieldDTO();
                    dto.setType(CustomWizardStepFieldDefinitionType.CUSTOM_PROFILE_FIELD);
                    dto.setCustomProfileField(conversionHandler.convert(CustomFieldVO.class, ucf));
                    dto.setDisplay(dataTranslationHandler.getName(language, ucf));
                    fields.add(dto);
                }
            }
        }

        // Add the wizard fields
        for (CustomWizardField field : wizard.getCustomFields()) {
            // Wizard fields are listed for every wizard nature, which matches isValid, where
            // WIZARD_FIELD is the only type allowed for wizards other than registration.
            FormFieldsWizardStepFieldDTO dto = new FormFieldsWizardStepFieldDTO();
            dto.setType(CustomWizardStepFieldDefinitionType.WIZARD_FIELD);
            dto.setWizardField(conversionHandler.convert(CustomFieldVO.class, field));
            dto.setDisplay(dataTranslationHandler.getName(language, field));
            fields.add(dto);
        }

        // Special fields (available to registration wizards only)
        if (showProfileFields) {
            // EnumSet iterates in the enum's declaration order, not the order written here, so the
            // declaration order decides how the special fields are listed.
            Set<CustomWizardStepFieldDefinitionType> types = EnumSet.of(
                    CustomWizardStepFieldDefinitionType.CONTACT_INFO,
                    CustomWizardStepFieldDefinitionType.PASSWORDS,
                    CustomWizardStepFieldDefinitionType.SECURITY_QUESTION,
                    CustomWizardStepFieldDefinitionType.AGREEMENTS,
                    CustomWizardStepFieldDefinitionType.CAPTCHA
            );
            for (CustomWizardStepFieldDefinitionType type : types) {
                FormFieldsWizardStepFieldDTO dto = new FormFieldsWizardStepFieldDTO();
                dto.setType(type);
                dto.setDisplay(message(language, type.getMessageKey()));
                fields.add(dto);
            }
        }

        return fields;
    }

    /**
     * Checks whether the given field is valid
     */
    private boolean isValid(CustomWizard wizard, FormFieldsWizardStepFieldDTO dto) {
        // A field is valid only when its type is set, allowed for the wizard's nature and fully
        // specified: a basic field must be present and not ACCOUNT_NUMBER, a custom profile field
        // must convert to a non-null UserCustomField, and a wizard field must belong to this same
        // wizard. Remaining types such as PASSWORDS or CAPTCHA need nothing more.
        CustomWizardStepFieldDefinitionType type = dto.getType();
        if (type == null) {
            return false;
        }
        if (wizard.getNature() != CustomWizardNature.REGISTRATION && type != CustomWizardStepFieldDefinitionType.WIZARD_FIELD) {
            // Only registration wizards can use other fields than wizard fields
            return false;
        }
        switch (type) {
            case BASIC_PROFILE_FIELD:
                BasicProfileField basic = dto.getBasicProfileField();
                // PHONE without a phone nature fails, while EMAIL passes whatever its phone nature
                // is.
                return basic != null && basic != BasicProfileField.ACCOUNT_NUMBER && (basic != BasicProfileField.PHONE || dto.getPhoneNature() != null);
            case CUSTOM_PROFILE_FIELD:
                return conversionHandler.convert(UserCustomField.class, dto.getCustomProfileField()) != null;
            case WIZARD_FIELD:
                CustomWizardField field = conversionHandler.convert(CustomWizardField.class, dto.getWizardField());
                // Comparing wizards rejects a field that converts to a custom field of some other
                // wizard.
                return field != null && wizard.equals(field.getWizard());
            default:
                return true;
        }
    }
}
