/*
 * Holds three mutable static strings that any code may read or reassign.
 */
package com.privovan.lhc.kha.Utils;

public class AppConstants2 {

    public static String primaryValue = "";
    public static String secondaryValue = "";
    public static String tertiaryValue = "";

}
