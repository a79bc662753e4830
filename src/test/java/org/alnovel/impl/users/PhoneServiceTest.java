/*
 * Saves mobile and land line phones for new admins and checks the stored normalized numbers. It
 * also checks that invalid and repeated numbers are refused, and that a verification code is
 * refused. The phone helper fills a DTO of the given subtype; phones are saved through the phone
 * service inside asSystem and read back with JdbcTemplate.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.alnovel.model.ValidationException;
import org.alnovel.model.users.phones.LandLinePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.phones.PhoneDTO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Phones of a user: numbers stored normalized, invalid numbers refused and a land line held once per user; a verification
 * code refused while SMS is off.
 */
@ExtendWith(ManagedStart.class)
class PhoneServiceTest {

    @Test
    void savesPhonesNormalized() {
        final Long user = registerAdmin();
        // Mobile numbers are unique in the network
        final String digits = String.format("%06d", System.nanoTime() % 1000000);
        asSystem(status -> bean(PhoneServiceLocal.class).save(phone(new MobilePhoneDTO(), user, "Mobile", "+598 99 " + digits)));
        asSystem(status -> bean(PhoneServiceLocal.class).save(phone(new LandLinePhoneDTO(), user, "Home", "+598 2400 1234")));

        // The normalized number drops the spaces and is prefixed with the subclass column.
        // Ordering by subclass puts LANDLINE before MOBILE.
        assertEquals(List.of("LANDLINE:+59824001234", "MOBILE:+59899" + digits), bean(JdbcTemplate.class).queryForList(
                "select subclass || ':' || normalized_number from phones where user_id = ? order by subclass", String.class, user));
    }

    @Test
    void invalidAndRepeatedNumbersAreRefused() {
        final Long user = registerAdmin();
        final ValidationException invalid = assertThrows(ValidationException.class,
                () -> asSystem(status -> bean(PhoneServiceLocal.class).save(phone(new MobilePhoneDTO(), user, "Mobile", "12"))));
        assertEquals(List.of("rawNumber"), invalid.getValidation().getProperties(), invalid::toString);

        asSystem(status -> bean(PhoneServiceLocal.class).save(phone(new LandLinePhoneDTO(), user, "Home", "+598 2400 1234")));
        final ValidationException repeated = assertThrows(ValidationException.class,
                () -> asSystem(status -> bean(PhoneServiceLocal.class).save(phone(new LandLinePhoneDTO(), user, "Office", "+59824001234"))));
        assertEquals(List.of("rawNumber"), repeated.getValidation().getProperties(), repeated::toString);
    }

    @Test
    void verificationCodeRefusedWithSmsOff() {
        final Long user = registerAdmin();
        final Long phone = asSystem(status -> bean(PhoneServiceLocal.class).save(phone(new MobilePhoneDTO(), user, "Mobile",
                "+598 98 " + String.format("%06d", System.nanoTime() % 1000000))));

        // The code is refused with a general error rather than a property error.
        final ValidationException refused = assertThrows(ValidationException.class, () -> asSystem(status -> bean(PhoneServiceLocal.class).sendVerificationCode(phone)));
        assertEquals(List.of("Can not send sms"), refused.getValidation().getGeneralErrors(), refused::toString);
    }

    /**
     * Takes an already created DTO, so one helper serves both subtypes, and returns it for the
     * save call.
     */
    private PhoneDTO phone(final PhoneDTO dto, final Long user, final String name, final String number) {
        dto.setUser(new UserVO(user));
        dto.setName(name);
        dto.setRawNumber(number);
        return dto;
    }
}
