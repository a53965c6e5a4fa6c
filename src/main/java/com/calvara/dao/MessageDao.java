/*
 * A DAO type with no methods, so implementing it requires nothing.
 */
package com.calvara.dao;

public interface MessageDao {

}
