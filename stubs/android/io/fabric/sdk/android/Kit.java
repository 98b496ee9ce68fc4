/*
 * Stand-in for a Fabric kit (see Fabric in this folder).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
