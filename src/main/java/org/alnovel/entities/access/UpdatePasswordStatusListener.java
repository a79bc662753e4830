/*
 * JPA listener that, after a Password is inserted or updated, passes its user to a statically
 * registered callback unless the status is OLD.
 */
package org.alnovel.entities.access;

import java.util.function.Consumer;

import javax.persistence.PostPersist;
import javax.persistence.PostUpdate;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.access.passwords.PasswordStatus;

/**
 * JPA listener that performs post-update hooks to update the {@link BasicUser}
 * password status
 */
public class UpdatePasswordStatusListener {
	private static Consumer<BasicUser> updater;

	public static void register(final Consumer<BasicUser> updater) {
		UpdatePasswordStatusListener.updater = updater;
	}

	@PostPersist
	@PostUpdate
	public void update(final Password password) {
		// Nothing runs before register is called; the single static slot means the last
		// registration wins.
		if (password.getStatus() != PasswordStatus.OLD && updater != null) {
			updater.accept(password.getUser());
		}
	}
}
