/*
 * Extends GenericManager with a lookup of one entity by a serializable unique key of type U.
 */
package com.calvara.service;

import java.io.Serializable;

public interface GeneriUniqueFinderManager<T, PK extends Serializable, U extends Serializable>
		extends GenericManager<T, PK> {

	public T findByUnique(U uniqueness);

}
