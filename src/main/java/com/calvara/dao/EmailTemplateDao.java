package com.calvara.dao;

import com.calvara.exception.CalvaRaProviderException;
import com.calvara.model.EmailTemplate;

/**
 * Lookup declares CalvaRaProviderException so a missing template can be reported by throwing.
 */
public interface EmailTemplateDao {

	/**
	 * Fetches the email template with given id.
	 * 
	 * @param emailtemplateId
	 *            of the required object
	 * @return object
	 */
	public EmailTemplate getEmailTemplateById(long emailtemplateId) throws CalvaRaProviderException;
}
