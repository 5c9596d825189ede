/*
 * Keeps game progress and settings in the default SharedPreferences through static getters and
 * setters that share one lazily loaded prefs instance, each write using its own editor and commit.
 * Unlock levels, fish bowl unlocks, the selected map and the score are each paired with a stored
 * MD5 of getAndroidId() concatenated with the value. Their getters and setters recompute that hash
 * and, on a mismatch, call resetProgress, which writes defaults for all four together with
 * matching hashes. Every method calls initPrefs first, so any of them may be the first call.
 */
package com.norvezo.sanca;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norvezo.data.FishType;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class SaveData
{
	public static final String[] skillNames	 = new String[] { "absorb", "growup", "rainbow" };
	public static final String[] fishNames	 = new String[] { "fish1", "fish2", "fish3", "fish4", "shell1", "shell2", "coin" };

	private static SharedPreferences prefs = null;  
	
	/** Loads the default shared preferences on first use. */
	private static void initPrefs(Context context)
	{
		// The first Context passed in loads the prefs; later Context arguments are not used to
		// reload them.
		if( prefs == null )
			prefs = PreferenceManager.getDefaultSharedPreferences( context );
	}
	 
	public static void setLevelTask( Context context, String taskList )
	{	
		initPrefs( context );
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("levelTask", taskList);
		// commit() persists synchronously before returning, so a following read sees the new
		// value.
		editor.commit();
	}
	
	public static String getLevelTask( Context context )
	{
		initPrefs( context );		 
		return prefs.getString("levelTask", "000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
	} 
	
	public static void setHelpSleepfish( Context context, int count )
	{	
		initPrefs( context );
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("helpSleepfish", count);
		editor.commit();
	}
	
	public static int getHelpSleepfish( Context context )
	{
		initPrefs( context );
		return prefs.getInt( "helpSleepfish", 0);
	}
	
	public static void setShellNum( Context context, int num )
	{	
		initPrefs( context );
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("shellnum", num);
		editor.commit();
	}

	public static void setFishUnlock( Context context, String taskList )
	{	
		initPrefs( context );
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("fishUnlock", taskList);
		editor.commit();
	}
	
	public static String getFishUnlock( Context context )
	{
		initPrefs( context );		
		return prefs.getString("fishUnlock", "1000");
	} 
	
	public static int getUnlockLevel( GameActivity context, int modeType )
	{
		initPrefs( context );
		 
			// The key is the prefix plus the mode number, e.g. modeType 2 reads "unlockLevel2",
			// with 1 when nothing is stored.
			int n = prefs.getInt("unlockLevel" + modeType, 1);
			String md5Level = getMd5UnlockLevel( context, modeType );
			// The expected hash is built from the id followed by the level as text, e.g. level 5
			// hashes the id then "5"; it has to equal what setUnlockLevel or resetProgress stored.
			String m2 = md5( context.getAndroidId() + n );
			if(!md5Level.equals(m2)) 
			{ 
				// A mismatch resets all guarded progress, not only this mode, and the caller gets
				// level 1, which matches the hash resetProgress writes for it.
				resetProgress( context ); 
				n = 1;
			} 
			return n;
		 
	}
	
	/**레벨*/
	public static void setUnlockLevel( GameActivity context, int modeType, int modeUnlock )
	{
		initPrefs( context );		 
		SharedPreferences.Editor editor = prefs.edit();

		String md5Level = getMd5UnlockLevel( context, modeType );
			// The currently stored level is verified before anything is written, so a value that
			// fails its check is not re-hashed into a valid pair.
			String m2 = md5( context.getAndroidId() + prefs.getInt("unlockLevel" + modeType, 1) );
			if(md5Level.equals(m2))
			{
				editor.putInt("unlockLevel" + modeType, modeUnlock);
				// The new hash is taken over the new level, so later getUnlockLevel calls verify
				// it.
				md5Level = md5( context.getAndroidId() + modeUnlock);
				
				setUnlockLevelMd5( context, modeType, md5Level );
				editor.commit();
			} 
			else
				resetProgress( context ); 
		 
	}	
	 
	/**MD5*/
	public static void setUnlockLevelMd5( Context context, int modeType, String md5Value )
	{
		initPrefs(context); 
		SharedPreferences.Editor editor = prefs.edit();  
		editor.putString("Md5UnlockLevel" + modeType, md5Value);
		editor.commit();
	}
	
	/**MD5*/
	private static String getMd5UnlockLevel( Context context, int modeType )
	{
		initPrefs( context ); 
		return prefs.getString("Md5UnlockLevel" + modeType, null);
	}
	
	/** Fish bowl unlock flags. */
	public static String getFishBowlUnlock( GameActivity context )
	{
		initPrefs( context );		
 
			String n = prefs.getString("fishBowlUnlock", "000000000000000000000000000000");
			String md5 = getMd5UnlockFishbowl( context );
			// Same check as getUnlockLevel, except the whole unlock string is appended to the id
			// and hashed.
			String m2 = md5( context.getAndroidId() + n );
			if(!md5.equals(m2)) 
			{  
				resetProgress( context ); 
				n = "000000000000000000000000000000";
			}
			return n;
	}
	
	/** Fish bowl unlock flags. */
	public static void setFishBowlUnlock( GameActivity context,  String modeUnlock )
	{
		initPrefs( context ); 
		SharedPreferences.Editor editor = prefs.edit();  
		String md5 = getMd5UnlockFishbowl( context ); 

			// The stored string is verified before the new one and its hash are written; otherwise
			// progress is reset and modeUnlock is discarded.
			String m2 = md5( context.getAndroidId() +  prefs.getString("fishBowlUnlock", "000000000000000000000000000000") );
			if( md5.equals(m2) )
			{
				editor.putString("fishBowlUnlock", modeUnlock);
				md5 = md5( context.getAndroidId() + modeUnlock );
				
				setMd5UnlockFishbowl( context, md5 );
				editor.commit();
			}
			else
				resetProgress( context ); 
	}
	
	public static String getFishBowlGrayUnlock( Context context )
	{
		initPrefs( context );
		
		// Stored without a hash, so it is never checked and resetProgress leaves it as it is.
		return prefs.getString("fishBowlGrayUnlock", "000000000000000000000000000000");
	}
	
	public static void setFishBowlGrayUnlock( Context context, String fishbowlStates )
	{
		initPrefs( context ); 
		SharedPreferences.Editor editor = prefs.edit();  
		
		editor.putString("fishBowlGrayUnlock", fishbowlStates);
		
		editor.commit();
	}
	
	/**clearing*/
	private static void resetProgress( GameActivity context )
	{ 
		initPrefs( context ); 
		SharedPreferences.Editor editor = prefs.edit();  
		editor.putString("fishBowlUnlock", "000000000000000000000000000000");
		editor.commit();
		 							
		// Only modes 0 to 3 are reset; a level kept under any other mode number keeps its value
		// and hash.
		for( int i = 0; i < 4; i++ )
		{
			initPrefs( context );		 
			SharedPreferences.Editor tedit = prefs.edit();
			tedit.putInt("unlockLevel"+i, 1);
			tedit.commit();
		}
		
		initPrefs( context );
		SharedPreferences.Editor methis = prefs.edit();
		methis.putInt("selectmap", 0);
		methis.commit();
		initPrefs( context );
		SharedPreferences.Editor dethis = prefs.edit();
		dethis.putInt("score", 0);
		dethis.commit();
    
		// The hashes are written after the values and from the same defaults (level 1, map 0,
		// score 0, the default fish bowl string), so each guarded getter passes its check right
		// after a reset.
		for( int i = 0; i < 4; i++)
		{
			setUnlockLevelMd5( context, i, md5( context.getAndroidId() + 1 ) );
		}
            
		setMd5UnlockMap( context, md5( context.getAndroidId() + 0 ) );
		setMd5Coin( context, md5( context.getAndroidId() + 0 ) );
		setMd5UnlockFishbowl( context, md5( context.getAndroidId() + "000000000000000000000000000000" ) );
	}

	/** Selected map. */
	public static int getSelectedMap( GameActivity context )
	{
		initPrefs( context );		 
			int n = prefs.getInt("selectmap", 0);
			String md5 = getMd5UnlockMap( context );
			// Map selection uses the same id-plus-value hash, here under the Md5UnlockMap key.
			String m2 = md5( context.getAndroidId() + n );
			if( !md5.equals(m2) )
			{ 
			   resetProgress( context ); 
			   n = 0;
			}
			return n;
		
	}

	/** Selected map MD5. */
	private static String getMd5UnlockMap( GameActivity context )
	{
		initPrefs( context );		 
		return prefs.getString("Md5UnlockMap", null);
	}

	/** Selected map MD5. */
	public static void setMd5UnlockMap( Context context, String string )
	{
		initPrefs( context ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putString("Md5UnlockMap", string);
		editor.commit();
	}
	
	/** Selected map. */
	public static void setSelectedMap( GameActivity context, int modeUnlock )
	{
		initPrefs( context ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		String md5 = getMd5UnlockMap( context );
			// Like the other guarded setters, the old map value must verify before the new one is
			// stored.
			String m2 = md5( context.getAndroidId() + prefs.getInt("selectmap", 0) );
			if( md5.equals(m2) )
			{
				editor.putInt("selectmap", modeUnlock);
				md5 = md5( context.getAndroidId() + modeUnlock );
				setMd5UnlockMap(context, md5);
				editor.commit();
			}
			else
				resetProgress( context );
	}

	/**coin*/
	public static int getScore( GameActivity context )
	{
		initPrefs( context );		 
			int n = prefs.getInt("score", 0);
			String md5 = getMd5Coin( context );
			// A failed score check resets the unlock levels, map and fish bowl flags as well, not
			// only the score.
			String m2 = md5( context.getAndroidId() + n );
			if( !md5.equals(m2) )
			{
				resetProgress( context );
				n = 0; 
			}
			return n;
		 
	}
	
	/**coin*/
	public static void setScore( GameActivity context, int score )
	{
		initPrefs( context );
		SharedPreferences.Editor editor = prefs.edit();  
		String md5 = getMd5Coin(context); 

			// The new score is stored only if the old one verified; otherwise progress is reset
			// and the score argument is dropped.
			String m2 = md5( context.getAndroidId() + prefs.getInt("score", 0) );
			if( md5.equals( m2 ) )
			{
				editor.putInt("score", score);
				md5 = md5( context.getAndroidId() + score);
				setMd5Coin( context, md5 );
				editor.commit();
			}
			else
				resetProgress( context );
		 
	}

	/**coin md5*/
	private static String getMd5Coin( Context context )
	{
		initPrefs( context );
		return prefs.getString("Md5Coin", null);
	}

	/**coinmd5*/
	public static void setMd5Coin( Context context, String string )
	{
		initPrefs( context ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putString("Md5Coin", string);
		editor.commit();
	}

	/**锁定*/
	private static String getMd5UnlockFishbowl( Context context )
	{
		initPrefs( context );
		
		return prefs.getString("Md5UnlockFishbowl", null);
	}

	/**锁定*/
	public static void setMd5UnlockFishbowl( Context context, String string )
	{
		initPrefs( context ); 
		SharedPreferences.Editor editor = prefs.edit();  
		editor.putString("Md5UnlockFishbowl", string);
		editor.commit();
	}
	
	public static int getBowlShopFishTarget( Context context )
	{
		initPrefs( context );
	  
		return prefs.getInt( "BowlShopFishTarget", 0 );
	}

	public static int getControlMode(Context context)
	{
		initPrefs(context);		
		// Control mode defaults to 3 when none has been saved.
		return prefs.getInt( "controlMode", 3 );
	}
	
	public static void setControlMode(Context context, int mode)
	{
		initPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("controlMode", mode);
		editor.commit();
	}
	
	public static void setBowlShopFishTarget( Context context, int target )
	{
		initPrefs( context );
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putInt("BowlShopFishTarget", target);
		editor.commit();
	}
	
	public static int getSkillValue( Context context, int skill )
	{
		initPrefs( context );
	 
		// skill must be 0 to 2, the indices of skillNames. Anything else throws
		// ArrayIndexOutOfBoundsException.
		return prefs.getInt( skillNames[ skill ], 0 );
	}

	/**技能*/
	public static void setSkillValue( Context context, int value, int skill )
	{
		initPrefs( context );
		SharedPreferences.Editor editor = prefs.edit(); 
		// skill indexes skillNames under the same bounds as getSkillValue.
		editor.putInt(skillNames[skill], value);
		editor.commit();
	}	

	public static int getIntForKey( Context context, FishType fishType )
	{
		initPrefs( context );
	 
		// The key is the FishType's toString(), so this reads the same entry as getIntByName given
		// that string.
		return prefs.getInt( fishType.toString(), 0 );
	}
	
	public static int getIntByName( Context context, String key )
	{
		initPrefs( context );
	 
		return prefs.getInt( key, 0 );
	}

	public static void setIntByName( Context context, int value, String key )
	{
		initPrefs( context );
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putInt(key, value);
		editor.commit();
	}

	 
	public static boolean isComboHelpEnabled( Context context )
	{
		initPrefs( context ); 
		// Defaults to true, so combo help stays on until disableComboHelp stores false.
		return prefs.getBoolean("helpCombo", true);
	}
	
	
	public static void disableComboHelp( Context context )
	{
		initPrefs( context ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putBoolean("helpCombo", false);
		editor.commit();
	}

	public static boolean isLifeHelpEnabled( Context context )
	{
		initPrefs( context ); 
		return prefs.getBoolean("helpLife", true);
	}
	
	public static void disableLifeHelp( Context context )
	{
		initPrefs( context ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putBoolean("helpLife", false);
		editor.commit();
	}

	public static int getSettingValue( Context context )
	{
		initPrefs( context ); 
		return prefs.getInt( "settingc", 0 );
	}
	
	/**设置*/
	public static void setSettingValue( Context context, int value )
	{
		initPrefs( context ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putInt("settingc", value);
		editor.commit(); 
	}
	 
	public static int getLife( Context context )
	{
		initPrefs( context );		
		// Starts at 3 lives when nothing has been saved.
		return prefs.getInt( "life", 3 );
	}

	 
	public static void setLife( Context context, int life )
	{
		initPrefs( context );
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putInt("life", life);
		editor.commit(); 
	}

	 
	public static boolean shouldShowHelp( Context context )
	{
		initPrefs( context );  
		return prefs.getBoolean("showhelp", true);
	}

	 
	public static void hideHelp( Context context )
	{
		initPrefs( context ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putBoolean("showhelp", false);
		editor.commit();
	}

	 
	public static boolean isFirstTimeStart( Context context )
	{
		initPrefs( context ); 
		// Reads true until markFirstTimeStartDone stores false.
		return prefs.getBoolean("isFirstTimeStartGame", true);
	}
	
	public static void markAdFree( Context context )
	{
		initPrefs( context ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putBoolean("adfree", true );
		editor.commit();
	}
	
	/** Marks the first start as done. */
	public static void markFirstTimeStartDone( Context context )
	{
		initPrefs( context ); 
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putBoolean("isFirstTimeStartGame", false);
		editor.commit();
	}	
	
	public final static String md5(final String s) 
	{
		byte[] input = null;
		try {
			input = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// On failure the digest is taken over an empty input instead.
			input = new byte[0];
		}
		try 
		{ 
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(input);
			byte messageDigest[] = digest.digest();

			// Create Hex String
			char[] str = new char[32];
			char[] hexChar = { '0', '1', '2', '3', '4',
					'5', '6', '7', '8', '9',
					'a', 'b', 'c', 'd', 'e', 'f' };
			int k = 0;
			// MD5 gives 16 bytes, each written as two lowercase hex digits into the 32-character
			// buffer; e.g. byte 0xA3 gives 'a' then '3'.
			for ( int i = 0; i < 16; i++ ) {
				byte byte0 = messageDigest[i];
				// The byte is sign-extended to int before shifting: 0xA3 becomes 0xFFFFFFA3, >>> 4
				// gives 0x0FFFFFFA, and the mask keeps 0xA.
				str[k++] = hexChar[(byte0 >>> 4) & 0x0f];
				str[k++] = hexChar[byte0 & 0x0f];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			// A null result never equals a stored hash, so the guarded getters and setters then
			// treat it as a mismatch and reset progress.
			return null;
		}
	}

}
