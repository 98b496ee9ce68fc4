/*
 * Declares an empty interface with no methods.
 */
package com.veltavia.photolab2019;

public interface ApiInterface {
}
