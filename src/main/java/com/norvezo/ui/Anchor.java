/*
 * Names nine anchor points; setupAnchored keeps the chosen edge or corner in place.
 */
package com.norvezo.ui;

public enum Anchor {
	Center, LT, RT, LB, RB, L, R, T, B
}
