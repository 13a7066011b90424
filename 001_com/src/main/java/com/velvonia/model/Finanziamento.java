/*
 * Declares an empty model class with no fields or methods.
 */
package com.velvonia.model;

public class Finanziamento {

}
