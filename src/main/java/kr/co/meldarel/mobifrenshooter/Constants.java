/*
 * Holds the shared preference keys, defaults and command strings for the vibration settings, and
 * turns stored pattern strings into phone vibration timings. A pattern is a run of four-character
 * entries that carry a mode letter (P, R, L or D) and end in two digits giving a duration step.
 * processPattern runs first and inserts a short pause between back-to-back vibration entries.
 * makePhoneVibPattern then turns each entry into a duration for Vibrator, which reads the array as
 * alternating off and on times.
 */
package kr.co.meldarel.mobifrenshooter;

import android.util.Log;

public class Constants {
	private static final String TAG = "Constants";
    
    public static final String MODE_P_STR = "P";
    public static final String MODE_R_STR = "R";
    public static final String MODE_L_STR = "L";
    public static final String MODE_D_STR = "D";
    
    public static final String INTENSITYMODE_W_STR = "W";
    public static final String INTENSITYMODE_N_STR = "N";
    public static final String INTENSITYMODE_S_STR = "S";
    
    /**
     * Every pattern entry is exactly this many characters; both parsing methods slice the string
     * in steps of it and ignore any trailing remainder.
     */
    public static final int PATTEN_LANGTH = 4;
      
    /**
     * Pattern GameActivity uses when an event string matches no known command.
     */
    public static final String DEFAULT_VALUE = "DN01";
    
    public static final int IMG_RES_ID = 0;
    public static final int MODE_COLOR = 1;
            
    // Vibration ON/OFF
    public static final String PREFERENCE_VIBRATION_ONOFF = "preference_vib_onoff";
    public static final String PREFERENCE_VIBRATION_PHONE_ONOFF = "preference_vib_phone_onoff";
    
    // Vibration Pattern
    public static final String PREFERENCE_VIBRATION_ENEMYSHIP_PATTERN = "preference_enemy_ship";
    /**
     * Each preference key here is paired with the default returned when nothing has been saved
     * under it.
     */
    public static final String DEFAULT_ENEMYSHIP_VALUE = "DN05"; 
    public static final String PREFERENCE_VIBRATION_BOLTENEMY_PATTERN = "preference_bolt_enemy";
    public static final String DEFAULT_BOLTENEMY_VALUE = "DN05"; 
    public static final String PREFERENCE_VIBRATION_ASTEROID01_PATTERN = "preference_asteroid01";
    public static final String DEFAULT_ASTEROID01_VALUE = "DN03"; 
    public static final String PREFERENCE_VIBRATION_ASTEROID02_PATTERN = "preference_asteroid02";
    public static final String DEFAULT_ASTEROID02_VALUE = "DN03"; 
    public static final String PREFERENCE_VIBRATION_ASTEROID03_PATTERN = "preference_asteroid03";
    public static final String DEFAULT_ASTEROID03_VALUE = "DN03"; 
    public static final String PREFERENCE_VIBRATION_GAMESTART_PATTERN = "preference_game_start";
    public static final String DEFAULT_GAMESTART_VALUE = "DN10";
    public static final String PREFERENCE_VIBRATION_GAMEOVER_PATTERN = "preference_game_over";
    public static final String DEFAULT_GAMEOVER_VALUE = "DN10"; 
    public static final String PREFERENCE_VIBRATION_MULTI_PATTERN1 = "preference_multi_pattern1";
    public static final String DEFAULT_MULTI_PATTERN1_VALUE = "DN05"; 
    public static final String PREFERENCE_VIBRATION_MULTI_PATTERN2 = "preference_multi_pattern2";
    public static final String DEFAULT_MULTI_PATTERN2_VALUE = "DN05"; 
    
    // save Pattern 
    public static final String PREFERENCE_SAVE_PATTERN_COUNT = "preference_save_pattern_cnt";
    public static final String PREFERENCE_SAVE_PATTERN_KEY = "preference_save_pattern_key"; 
    
    /**
     * Broadcast actions sent by GameActivity: SppOff before it starts its own Bluetooth
     * connection, SppOn after it stops that connection.
     */
    public static final String RECEIVE_SPP_ON = "com.gt.android.BTService.SppOn"; 
    public static final String RECEIVE_SPP_OFF = "com.gt.android.BTService.SppOff"; 
    
    public static final String SYS_PREF = "SYS_Pref";
    
    /**
     * GameActivity matches these with contains, so a message only needs to include one of them.
     */
    public static final String API_VIBRATION_ENEMYSHIP_COMMAND = "Enemy Ship";
    public static final String API_VIBRATION_BOLTENEMY_COMMAND = "Bolt Enemy";
    public static final String API_VIBRATION_ASTEROID01_COMMAND = "Asteroid01";
    public static final String API_VIBRATION_ASTEROID02_COMMAND = "Asteroid02";
    public static final String API_VIBRATION_ASTEROID03_COMMAND = "Asteroid03";
    public static final String API_VIBRATION_GAMESTART_COMMAND = "gameStart";
    public static final String API_VIBRATION_GAMEOVER_COMMAND = "gameOver";
    
    public static final int VIB_D_MODE = 0;
    public static final int VIB_L_MODE = 1;
    public static final int VIB_R_MODE = 2;
    public static final int VIB_S_MODE = 3;
    
    public static final int VIB_INTENSITY_W_MODE = 0;
    public static final int VIB_INTENSITY_N_MODE = 1;
    public static final int VIB_INTENSITY_S_MODE = 2;
    
    /**
     * Returns the pattern with "PN01" placed between any two consecutive entries that contain D, L
     * or R, so two on-times never sit next to each other in the alternating array built later.
     * Example: "DN05DN03" becomes "DN05PN01DN03". With no full entry, as for null or fewer than
     * four characters, the input is returned unchanged; otherwise characters past the last full
     * entry are dropped.
     */
    public static String processPattern(String str)
    {
    	boolean bfront = false;
    	String out = "";
    	if (str != null)
    	{
    		Log.d(TAG, "processPattern : str.length() : "+str.length());
    		int points = str.length() / Constants.PATTEN_LANGTH;
    		if (points > 0)
    		{
    			for (int i=0; i<points; i++)
    			{
    				String value = (String) str.subSequence(i*Constants.PATTEN_LANGTH, (i*Constants.PATTEN_LANGTH)+Constants.PATTEN_LANGTH);
    				
    				if (value != null)
    				{
    					// insert a pause between two consecutive vibration entries
    					if (bfront == true && (value.contains(Constants.MODE_D_STR) || value.contains(Constants.MODE_L_STR) || value.contains(Constants.MODE_R_STR)))
    					{
    						out = out+"PN01";
    					}
    					out = out+value;
    					// Reset for each entry, so only an immediately preceding vibration entry
    					// triggers the pause.
    					bfront = false;
    					if (value.contains(Constants.MODE_D_STR) || value.contains(Constants.MODE_L_STR) || value.contains(Constants.MODE_R_STR))
    					{
    						bfront = true;
    					}
    				}
    			}
    		}
    	}
    	if (out.length() > 0)
    	{
    		str = out;
    	}
    	
    	return str;
    }
    
    /**
     * Builds the long[] for Vibrator: the last two characters of each entry are parsed as an
     * integer and multiplied by 50 milliseconds. Example: "DN05PN01DN03" gives [0, 250, 50, 150].
     * Returns null for null input, and non-numeric digits throw NumberFormatException.
     */
    public static long[] makePhoneVibPattern(String str) 
    {
    	long[] out = null;
    	int offset = 0;
    	if (str != null)
    	{
    		Log.d(TAG, "makePhoneVibPattern str.length() : "+str.length());
    		// a pattern starting with a vibration needs a leading zero delay
    		if (str.substring(0,1).compareTo("D") == 0 || str.substring(0,1).compareTo("L") == 0 || str.substring(0,1).compareTo("R") == 0)
    		{
    			offset = 1;
    		}
    		int count = str.length() / Constants.PATTEN_LANGTH;
    		Log.d(TAG, "makePhoneVibPattern count : "+count + " offset : "+offset);
    		// One slot per entry plus the optional leading zero, which is written only once, while
    		// k is 0.
    		out = new long[count+offset];
    		int k = 0;
    		for (int i = 0; i<count; i++)
    		{
    			String value = (String) str.subSequence(i*Constants.PATTEN_LANGTH, (i*Constants.PATTEN_LANGTH)+Constants.PATTEN_LANGTH);
    			
    			if (value != null)
    			{
    				if (k == 0 && offset == 1)
    				{
    					out[k] = 0;
    					k++;		
    				}
    				// Duration step times 50, so "10" gives 500.
    				out[k] = (Integer.parseInt(value.substring(value.length()-2)) * 50);
    				k++;
    			}
    		}
    	}
    	return out;
    }
}
