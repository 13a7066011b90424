/*
 * Empty class: it declares no fields, methods, constructors or annotations.
 */
package com.velvonia.model.sharedpreferences.services.getRubrica;

public class ContattoDevice {
}
