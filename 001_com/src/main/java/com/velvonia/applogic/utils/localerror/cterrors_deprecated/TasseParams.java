/*
 * Declares an empty deprecated class with no fields or behaviour.
 */
package com.velvonia.applogic.utils.localerror.cterrors_deprecated;

@Deprecated
public class TasseParams {
}
