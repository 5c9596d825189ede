/*
 * Single-method contract reporting whether an object is currently active.
 */
package com.norvezo.graphics;

public interface Updatable {
   boolean isActive();
}
