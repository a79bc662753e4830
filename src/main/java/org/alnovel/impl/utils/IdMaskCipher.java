/*
 * Id mask whose cipher rounds are loaded from the database once the bean is built; apply ciphers
 * an id and remove reverses it.
 */
package org.alnovel.impl.utils;

import java.util.List;

import javax.annotation.PostConstruct;

import org.alnovel.entities.IdCipherRound;
import org.alnovel.entities.QIdCipherRound;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Id mask which ciphers ids using the rounds stored in the database
 */
public class IdMaskCipher extends AbstractIdMask {

	@Autowired
	private EntityManagerHandler entityManagerHandler;

	private IdCipher idCipher;

	@Override
	public long apply(final long id) {
		// Relies on initialize having run first, otherwise idCipher is still null.
		return idCipher.cipher(id);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@PostConstruct
	public void initialize() {
		final QIdCipherRound cipherRound = QIdCipherRound.idCipherRound;

		idCipher = new IdCipher();
		// Rounds are sorted by their order column ascending, so ciphering and unciphering see the
		// same sequence.
		final DBQuery query = (DBQuery) entityManagerHandler.from(cipherRound).orderBy(cipherRound.order.asc());
		final List<IdCipherRound> rounds = query.list(cipherRound);
		for (final IdCipherRound round : rounds) {
			idCipher.addRound(round.getMask(), round.getRotateBits());
		}
	}

	@Override
	public long remove(final long id) {
		return idCipher.uncipher(id);
	}

}
