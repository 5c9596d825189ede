package com.norvezo.platform;

import android.content.res.AssetManager;
import android.view.Gravity;

import com.norvezo.graphics.Badge;
import com.norvezo.sanca.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Static access to the shared instance. */
public final class AdManager extends AdBase {

	/**
	 * Null until init runs; every method here except openAsset dereferences it, so init must come
	 * first.
	 */
	private static AdManager instance;

	/** Provides access to encrypted local resource. */
	public static InputStream openAsset(final AssetManager assets, final String assetPath) 
	throws IOException {
		// The whole asset is decoded into memory before the stream is returned.
		return new ByteArrayInputStream(StreamDecoder.decode(
				assets.open(assetPath), "YOUR_16_CHAR_KEY"));
	}

	public static void requestAd(final Badge badge) {
		instance.loadRequest(badge);
	}

	/**
	 * Creates the shared instance and attaches it to the activity.
	 * 
	 * @param owner
	 *            activity
	 */
	public static void init(final GameActivity owner) {
		// Calling init again replaces the shared instance.
		instance = new AdManager();
		instance.attach(owner, "CLNCB");
	}

	/** Refreshes and returns whether the instance is ready. */
	public static boolean isAdReady() {
		// Readiness is read only after a refresh.
		instance.refresh();
		return instance.isReady();
	}

	public static void showAd() {
		instance.refresh();
	}

	/** Shows at the bottom, horizontally centered. */
	public static void showBanner() {
		instance.show(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	/** Shows at the top, horizontally centered. */
	public static void showInterstitial() {
		instance.show(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}

	public static void hideAd() {
		instance.hide();
	}

}
