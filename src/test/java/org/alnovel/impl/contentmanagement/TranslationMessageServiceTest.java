/*
 * Tests customized translations and the texts of a notification. One transaction saves a custom
 * value for a key in the default language, checks it through loadKey and through the resource
 * bundle from TranslationHandler, then restores the original. The notification test registers an
 * admin, turns on internal notification of custom system alerts, raises such an alert, and reads
 * the stored texts straight from the notifications table with JdbcTemplate after both transactions
 * have committed.
 */
package org.alnovel.impl.contentmanagement;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.messaging.NotificationSettingsServiceLocal;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.contentmanagement.translations.BasicTranslationKeyDTO;
import org.alnovel.model.contentmanagement.translations.TranslationKeyDTO;
import org.alnovel.model.contentmanagement.translations.TranslationKeyVO;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.messaging.notificationsettings.AdminNotificationSettingsDTO;
import org.alnovel.model.messaging.notificationsettings.AdminNotificationSettingsData;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Translations: a message key customized for a language resolves to the new text until it is restored, and the
 * built-in texts carry the arguments the program passes.
 */
@ExtendWith(ManagedStart.class)
class TranslationMessageServiceTest {

    @Test
    void customizedKeyResolvedAndRestored() {
        asSystem(status -> {
            final TranslationMessageServiceLocal service = bean(TranslationMessageServiceLocal.class);
            final Long languageId = bean(ConfigurationHandler.class).getDefault().getDefaultLanguage().getId();
            final String key = ContentManagementKeys.ContentItems.BANNER_CONTENT.fullKey();
            final TranslationKeyDTO dto = new TranslationKeyDTO();
            dto.setLanguage(new LanguageVO(languageId));
            dto.setKey(key);
            // The newline in the value comes back as <br> in the current translation and in the
            // bundle.
            dto.setValue("Promotion\ntext");
            service.saveKey(dto);

            final TranslationKeyVO customized = service.loadKey(languageId, key);
            assertTrue(customized.isCustomized());
            assertEquals("Promotion<br>text", customized.getCurrentTranslation());
            // The original text stays readable beside the custom one.
            assertEquals("Banner content", customized.getOriginalTranslation());
            // The bundle for the language already serves the custom value in the same transaction,
            // with no reload call made by the test.
            assertEquals("Promotion<br>text", bean(TranslationHandler.class).getResourceBundle(bean(ConfigurationHandler.class).getDefault().getDefaultLanguage()).getString(key));

            final BasicTranslationKeyDTO restore = new BasicTranslationKeyDTO();
            restore.setLanguage(new LanguageVO(languageId));
            restore.setKey(key);
            // Restoring needs only the language and the key, so the basic DTO carries no value.
            service.restoreOriginalTranslation(restore);
            final TranslationKeyVO restored = service.loadKey(languageId, key);
            assertFalse(restored.isCustomized());
            assertEquals("Banner content", restored.getCurrentTranslation());
            return null;
        });
    }

    @Test
    void notificationTextCarriesItsArguments() {
        final Long adminId = ManagedStart.registerAdmin();
        final String argument = "Disk " + System.nanoTime() + " full";
        asSystem(status -> {
            final NotificationSettingsServiceLocal settings = bean(NotificationSettingsServiceLocal.class);
            // The admin's notification settings are loaded and then edited in place on the
            // returned DTO.
            final AdminNotificationSettingsDTO dto = ((AdminNotificationSettingsData) settings.getData(new UserLocatorVO(adminId))).getNotificationSettings();
            dto.setSystemAlerts(Set.of(SystemAlertType.CUSTOM));
            // Only the SYSTEM_ALERT entry is switched to internal notification; the other types
            // keep their settings.
            dto.getNotificationTypeSettings().stream().filter(t -> t.getType() == AdminNotificationType.SYSTEM_ALERT).forEach(t -> t.setNotifyByInternal(true));
            settings.save(dto);
            return null;
        });
        // The alert's argument is the unique text, so finding it in the notification proves the
        // argument reached the message.
        asSystem(status -> bean(AlertServiceLocal.class).create(SystemAlertType.CUSTOM, argument));
        // Exactly one row is expected: the subject is fixed text, while the html and sms texts
        // both put 'Custom: ' before the argument.
        assertEquals(List.of(Map.of("mail_subject", "Notification: System alert", "html_text", "Custom: " + argument, "sms", "Custom: " + argument)),
                bean(JdbcTemplate.class).queryForList("select mail_subject, html_text, sms from notifications where user_id = ? and type = 'SYSTEM_ALERT'", adminId));
    }
}
