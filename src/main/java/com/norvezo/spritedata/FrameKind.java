/*
 * Ties each of the nine frame kinds to a folder and a label, with index kept as the constant's
 * position.
 */
package com.norvezo.spritedata;

/**
 * The nine drawable kinds in FrameTable's order: each names its asset folder under game/.
 */
public enum FrameKind {
	fish("settings", "settings"), second("menu", "menus"), third("hud", "hud"), fourth("fishes", "fishes"),
	predator("tools", "tools"), sixth("intro", "intro"), seventh("help", "help"), eighth("bowl", "bowl"),
	ninth("shop", "shop");

	public final String folder;
	public final String label;
	public final int index;

	FrameKind(String folder, String label) {
		this.folder = folder;
		this.label = label;
		// index is the ordinal, so moving a constant changes its index and which folder a numeric
		// kind, such as 8 for shop, picks up.
		this.index = ordinal();
	}
}
