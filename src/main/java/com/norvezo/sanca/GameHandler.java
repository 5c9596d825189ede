/*
 * Receives the messages switchState posts and calls the matching empty hook on GameActivity;
 * R.id.yy also calls SaveData.markAdFree, while the remaining ids and unknown ones do nothing.
 */
package com.norvezo.sanca;

import android.os.Handler;
import android.os.Message;

final class GameHandler extends Handler {
	final GameActivity activity;
	
	GameHandler(GameActivity gameActivity)
	{
		activity = gameActivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
			case 2131099660:
				break;
			case 2131099663:
				GameActivity.onBowlShown();
				break;
			case 2131099664:
				GameActivity.onBowlShown();
				break;
			case 2131099665:
				break;
			case R.id.yx:
				GameActivity.onMenuShown();
				break;
			case R.id.yy:
				GameActivity.onMenuShown();
				SaveData.markAdFree(activity);
				break;
			default:
				break;
		}
	}

}
