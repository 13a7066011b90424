/*
 * Declares an empty interface in this package, with no methods or constants.
 */
package com.velvonia.model.persistence.services.saveOperation;

public interface LastOperation {
}
