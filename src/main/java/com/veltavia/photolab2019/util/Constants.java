/*
 * Declares a public class with no declared fields or methods.
 */
package com.veltavia.photolab2019.util;

public class Constants {
}
