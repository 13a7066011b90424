/*
 * Declares LandingPageContract as an empty interface with no members.
 */
package com.velvonia.presentation.activity.contract;

public interface LandingPageContract {
}
