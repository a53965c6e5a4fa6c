/*
 * Loads EmailTemplate rows by their long primary key through the generic base class, inside a
 * transaction that must already be open.
 */
package com.calvara.dao.hibernate;

import com.calvara.dao.EmailTemplateDao;
import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.EmailTemplate;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is data dao class encapsulating for email templates.
 * 
 */
@Transactional(propagation = Propagation.MANDATORY)
public class EmailTemplateDaoHibernate extends GenericDaoHibernate<EmailTemplate, Long> implements EmailTemplateDao {

	public EmailTemplateDaoHibernate() {
		super(EmailTemplate.class);
	}

	/**
	 * The argument is boxed to Long and used as the EmailTemplate primary key.
	 */
	public EmailTemplate getEmailTemplateById(long invitationId) throws CalvaRaProviderException {
		return super.get(invitationId);
	}

}
