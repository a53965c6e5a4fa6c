/*
 * Saves CalvaraChatMessage rows after stamping their created and modified times, and loads them by
 * their long id through the generic base class.
 */
package com.calvara.dao.hibernate;

import com.calvara.dao.CalvaraMessageDao;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.CalvaraChatMessage;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is  data dao class encapsulating for saving user message.
 * 
 */

@Transactional(propagation = Propagation.MANDATORY)
public class MessageDaoHibernate extends GenericDaoHibernate<CalvaraChatMessage, Long> implements CalvaraMessageDao {
	public MessageDaoHibernate() {
		super(CalvaraChatMessage.class);
	}

	public CalvaraChatMessage saveMessage(CalvaraChatMessage m) throws CalvaRaProviderException {
		// Both stamps are reset on every call, so saving an existing message again also replaces
		// its created time. The two clock reads can differ by a millisecond.
		m.setCreatedTs(System.currentTimeMillis());
		m.setModifiedTs(System.currentTimeMillis());
		return super.save(m);
	}

	public CalvaraChatMessage getCalvaraChatMessageById(long messageId) throws CalvaRaProviderException {
		return super.get(messageId);
	}

}
