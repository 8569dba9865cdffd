/*
 * Holds the preference key under which the fast-mode choice is saved.
 */
package com.lordara.video.search.repository;

public class Constants {

    public static String fastModeKey = "CurrIsFastMode";

}
