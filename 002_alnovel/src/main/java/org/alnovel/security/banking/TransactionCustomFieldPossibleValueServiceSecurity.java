package org.alnovel.security.banking;

/**
 * The transaction custom field possible value service security.
 */
public class TransactionCustomFieldPossibleValueServiceSecurity {

}
