package com.quateren.aotp.lib;

import java.util.Hashtable;

/**
 * A job that takes caller attributes (mode, challenge, time ...) and hands back, in the same table,
 * the ones it produces (such as the time left in the current TOTP step).
 */
abstract class AttributedJob extends Job {

    Hashtable attributes;
}
