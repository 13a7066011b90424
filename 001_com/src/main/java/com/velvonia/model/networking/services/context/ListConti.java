/*
 * Declares an empty class with no fields or methods.
 */
package com.velvonia.model.networking.services.context;

public class ListConti {
}
