/*
 * Declares an empty class with no fields or methods.
 */
package com.velvonia.model;

public class AvatarImagesHelper {
}
