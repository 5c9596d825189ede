/*
 * Keeps four unlock flags as ints alongside a string of '0'/'1' characters that SaveData persists.
 * loadFlags must run first: it fills the buffer, and charAt needs at least four characters, so
 * "0101" becomes {0,1,0,1}. setFlag edits one character, saves the whole string and sets the
 * matching int.
 */
package com.norvezo.sanca;

import android.app.Activity;

public final class ProgressFlags {
    private int[] flags;
    private final GameActivity activity;
    private StringBuffer bits;

    public ProgressFlags(GameActivity activity) {
        this.flags = new int[4];
        this.bits = new StringBuffer();
        this.activity = activity;
    }

    public final void setFlag(int index) {
        this.bits.replace(index, index + 1, "1");
        SaveData.setFishUnlock(this.activity, this.bits.toString());
        this.flags[index] = 1;
    }

    public final void loadFlags(Activity activity) {
        if (this.bits.length() > 0)
            this.bits.delete(0, this.bits.length());
        this.bits.append(SaveData.getFishUnlock(activity));
        int i = -1 + this.flags.length;
        while (i >= 0) {
            this.flags[i] = Integer.valueOf(this.bits.charAt(i) - '0');
            i--;
        }
    }

    public final int[] getFlags() {
        return this.flags;
    }
}
