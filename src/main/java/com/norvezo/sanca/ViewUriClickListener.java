/*
 * Handles a dialog click by starting an ACTION_VIEW intent for the stored Uri from the activity,
 * whichever button was pressed.
 */
package com.norvezo.sanca;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ViewUriClickListener implements DialogInterface.OnClickListener {
	private final Uri uri;
	final GameActivity activity;

	ViewUriClickListener(GameActivity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.intent.action.VIEW",uri);
		activity.startActivity(intent);
	}

}
