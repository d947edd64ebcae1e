/*
 * Edits, stores and plays vibration patterns for nine game events. Each pattern is kept in
 * SharedPreferences as a string of fixed-length tokens and shown as a row of small TextViews
 * inside that event's RelativeLayout. Every tap reaches onClick, which sets focusDynamicLayout to
 * the chosen slot and opens one of three overlays: the token editor (inputVib), the name box
 * (inputPattern) or the saved-pattern list (applyPattern). Any change to a slot's views is
 * followed by savePreference, which rebuilds the stored string from the views; loading or deleting
 * goes the other way, clearing the slot and recreating its views from a string through
 * initCreateDynamicView. Stored patterns are sent as commands over BTConnection, which is started
 * in onResume and stopped in onPause.
 */
package kr.co.meldarel.mobifrenshooter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import kr.co.meldarel.mobifrenshooter.view.PatternView;

/**
 * Every listener interface is served by this activity itself, so button, seek bar, list and
 * generated-view events all arrive at the methods below and branch on the view id.
 */
public class SettingActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener{
	private static final String TAG = "SettingActivity";
	private SharedPreferences mPref;
	private ImageButton vibonoff, vibphoneonoff;
	private LinearLayout llVibInfo;
	private Button vibInfoShow;
	private RelativeLayout[] dynamicLayout;		// Dynamic Layout View
	/**
	 * Upper bound on saved named patterns; once the list holds this many, saving switches to
	 * overwriting an entry the user picks.
	 */
	private static final int MAX_PREFERENCE = 10;
	/**
	 * Per-slot cap on token views; it is also the id stride, so slot s uses ids DYNAMIC_ID + s*50
	 * through DYNAMIC_ID + s*50 + 49.
	 */
	private static final int MAX_VIEW = 50;
	/**
	 * Occupancy flags per slot and index: true means id DYNAMIC_ID + slot*MAX_VIEW + index is
	 * taken. createDynamicView claims the first false entry, and every full rebuild of a slot
	 * resets its row to false.
	 */
	private boolean[][] mList = new boolean[DYNAMIC_LAYOUT][MAX_VIEW];
	/**
	 * Token views of each slot in the order they were added; createDynamicView reads it to place
	 * the next view and deleteDialogBox rebuilds the string from it, so it has to mirror the
	 * layout's children.
	 */
	private ArrayList<TextView>[] mGroupList = new ArrayList[]{
		new ArrayList<TextView>(),
		new ArrayList<TextView>(),
		new ArrayList<TextView>(),
		new ArrayList<TextView>(),
		new ArrayList<TextView>(),
		new ArrayList<TextView>(),
		new ArrayList<TextView>(),
		new ArrayList<TextView>(),
		new ArrayList<TextView>(),
	};
	/**
	 * Preference key of each slot, indexed by slot number 0 to 8 in the same order as
	 * dynamicLayout and strDefault.
	 */
	private String[] strPreferences = new String[] {
			"preference_game_start",
			"preference_game_over",
			"preference_asteroid01",
			"preference_asteroid02",
			"preference_asteroid03",
			"preference_bolt_enemy",
			"preference_enemy_ship",
			"preference_multi_pattern1",
			"preference_multi_pattern2",
		};
	/**
	 * Fallback pattern of each slot, used when nothing is stored and written back by
	 * setBasePattern; each is one token of mode letter, intensity letter and two-digit time.
	 */
	private String[] strDefault = new String[] {
			"DN10",
			"DN10",
			"DN03",
			"DN03",
			"DN03",
			"DN05",
			"DN05",
			"DN05",
			"DN05",
		};
	ViewFlipper page;
	Animation animFlipInForeward;
	Animation animFlipOutForeward;
	Animation animFlipInBackward;
	Animation animFlipOutBackward;
	private static final int GAMEPATTERNPAGE = 0;
	private static final int MULTIPATTERNPAGE = 1;
	private Button initPattern;
	private Button game_settings;
	private Button multi_settings;
	private PatternView pattern_view;
	private RelativeLayout inputPattern;
	private RelativeLayout applyPattern;
	private EditText inputName;
	private ListView applyList;
	private TextView applytitle;
	private TextView applyInfo;
	private ArrayAdapter<String> adapter;
	
	// dynamic layout	
	private static final int DYNAMIC_LAYOUT = 9;
	/**
	 * Mode letters written into tokens, indexed by mode value; getVibMode reads "P" back as
	 * VIB_S_MODE.
	 */
	private String[] strVibMode = new String[] {"D", "L", "R", "P"};
	/**
	 * Per mode value: the [IMG_RES_ID] entry is the icon of the mode button and the [MODE_COLOR]
	 * entry the text colour of a token view.
	 */
	private int[][] residVibMode = new int[][] {
			{R.drawable.img_d, R.color.DMode},
			{R.drawable.img_l, R.color.LMode},
			{R.drawable.img_r, R.color.RMode},
			{R.drawable.img_s, R.color.SMode},
	};
	/**
	 * Intensity letters indexed by intensity value; getVibIntensityMode maps them back.
	 */
	private String[] strVibIntensityMode = new String[] {"W", "N", "S"};
	private int[][] residVibIntensityMode = new int[][] {
			{R.drawable.img_vib_power_weak, R.color.IntensityWMode},
			{R.drawable.img_vib_power_normal, R.color.IntensityNMode},
			{R.drawable.img_vib_power_strong, R.color.IntensitySMode},
	};
	private RelativeLayout inputVib;
	private ImageButton inputVibMode;
	private ImageView inputVibModeL;
	private ImageView inputVibModeR;
	private ImageButton inputVibIntensity;
	private TextView inputVibTime;	
	private TextView inputVibTimeLabel;	
	private SeekBar inputVibTimeSeekBar;
	private ImageButton inputVibTimeUp;
	private ImageButton inputVibTimeDown;
	private ImageButton inputVibSet;
	/**
	 * First id given to generated token views; onClick and onLongClick treat any id from here up
	 * to DYNAMIC_ID + DYNAMIC_LAYOUT*MAX_VIEW - 1 as a token and recover its slot as (id -
	 * DYNAMIC_ID) / MAX_VIEW, e.g. DYNAMIC_ID + 103 is slot 2, index 3.
	 */
	private final int DYNAMIC_ID = 0x8001;
	/**
	 * Slot the open overlay acts on; it is set when a slot's button or token is tapped and read
	 * only when the overlay is confirmed, so it must be set before any overlay opens.
	 */
	private int focusDynamicLayout = 0;
	/**
	 * True while inputVib edits an existing token whose id is in editModeViewID; false when the
	 * editor adds a new token.
	 */
	private boolean editMode = false;
	private int editModeViewID = -1;
	private int mInputVibMode = Constants.VIB_D_MODE;
	private int mInputVibIntensityMode = Constants.VIB_INTENSITY_N_MODE;
	/**
	 * Tokens per visual row; createDynamicView starts a new row each time the count reaches a
	 * multiple of this.
	 */
	private int	mItemsInLine = 6;
	/**
	 * Name and pattern waiting to overwrite a saved entry because the list is full; a non-empty
	 * value switches onItemClick to overwrite mode.
	 */
	private String strPattern = null;
	
	BTConnection mBTConnection;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		mBTConnection = new BTConnection(this);
		
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_setting);
		mPref  = getSharedPreferences("SYS_Pref", Context.MODE_PRIVATE);
		dynamicLayout = new RelativeLayout[] {
			(RelativeLayout)findViewById(R.id.startPattern),
			(RelativeLayout)findViewById(R.id.gameOverPattern),
			(RelativeLayout)findViewById(R.id.asteroid01Pattern),
			(RelativeLayout)findViewById(R.id.asteroid02Pattern),
			(RelativeLayout)findViewById(R.id.asteroid03Pattern),
			(RelativeLayout)findViewById(R.id.boltEnemyPattern),
			(RelativeLayout)findViewById(R.id.enemyShipPattern),
			(RelativeLayout)findViewById(R.id.multiPattern1),
			(RelativeLayout)findViewById(R.id.multiPattern2),
		};
		
		// Frees every id index before initPreference creates the stored views.
		for(int i = 0; i < mList.length; i++) {
			for(int j = 0; j < mList[i].length; j++) {
				mList[i][j] = false;
			}
		}
		
		// Finds every view and attaches listeners; it has to run before the seek bar, pattern_view
		// and indicator calls below, which use the fields it fills.
		setFindViewListener();
		
		inputVibTimeSeekBar.setProgress(0);
		// Draws the two multi-slot patterns (slots 7 and 8); savePreference, openPattern and
		// initBasePattern redraw it after those slots change.
		pattern_view.setPatternData(mPref.getString("preference_multi_pattern1", "DN05"), 
									mPref.getString("preference_multi_pattern2", "DN05"));
		changeIndicator(GAMEPATTERNPAGE);
		// Builds each slot's token views from its stored string, or from its default when none is
		// stored.
		initPreference();
	}
	
	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		// Pausing undoes onResume: the link is stopped and the SppOn action is broadcast, so the
		// connection is only live while this screen is in front.
		mBTConnection.stop();
		sendSPPBroadcast("com.gt.android.BTService.SppOn");
		super.onPause();
	}	
	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		// The SppOff action is broadcast before the connection is started.
		sendSPPBroadcast("com.gt.android.BTService.SppOff");
		mBTConnection.startTry();
		super.onResume();
	}	
	
	@Override
	public void onClick(View v) {
		Log.d(TAG, "onClick : " + v.getId());
		Intent intent = null;
		
		switch (v.getId()) {
		case R.id.startGame:
			intent = new Intent(this, GameActivity.class);				
			startActivity(intent);
			break;
		case R.id.vibonoff:
			SharedPreferences.Editor ed = mPref.edit();
			// Stores the negation of the current selection and then flips the selection the same
			// way, keeping the saved flag equal to the button state; e.g. a selected button stores
			// false and is deselected.
			ed.putBoolean("preference_vib_onoff", !vibonoff.isSelected());
			ed.commit();
			vibonoff.setSelected(!vibonoff.isSelected() ? true : false);
			break;
		case R.id.vibphoneonoff:
			ed = mPref.edit();
			ed.putBoolean("preference_vib_phone_onoff", !vibphoneonoff.isSelected());
			ed.commit();
			vibphoneonoff.setSelected(!vibphoneonoff.isSelected() ? true : false);
			break;
		case R.id.vibInfoShow:
			if(llVibInfo.getVisibility() == View.VISIBLE) {
				llVibInfo.setVisibility(View.GONE);
			}
			else if(llVibInfo.getVisibility() == View.GONE) {
				llVibInfo.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.game_settings:
			SwipeGamePattern();
			break;
		case R.id.multi_settings:
			SwipeMultiPattern();
			break;
		case R.id.initPattern:
			initBaseDialogBox();
			break;
		case R.id.inputVibMode:
			// Cycles D, L, R, S and back to D by incrementing; since the value also indexes
			// residVibMode and strVibMode, the mode constants have to be consecutive indices from
			// VIB_D_MODE to VIB_S_MODE.
			if(mInputVibMode >= Constants.VIB_S_MODE) { mInputVibMode = Constants.VIB_D_MODE; } else { mInputVibMode++; }
			setImageToMode(mInputVibMode);
			inputVibMode.setImageResource(residVibMode[mInputVibMode][Constants.IMG_RES_ID]);									
			break;
		case R.id.inputVibIntensity:
			// Same cycle for intensity, W to N to S and back to W, with the value indexing
			// residVibIntensityMode.
			if(mInputVibIntensityMode >= Constants.VIB_INTENSITY_S_MODE) { mInputVibIntensityMode = Constants.VIB_INTENSITY_W_MODE; } else { mInputVibIntensityMode++; }
			inputVibIntensity.setImageResource(residVibIntensityMode[mInputVibIntensityMode][Constants.IMG_RES_ID]);					
			break;
		case R.id.inputVibTimeDown:
			// Steps the seek bar by one, staying within 0 and its max; onProgressChanged then
			// updates the two-digit time and the millisecond label.
			if(inputVibTimeSeekBar.getProgress() > 0) { inputVibTimeSeekBar.setProgress(inputVibTimeSeekBar.getProgress() - 1); }
			break;
		case R.id.inputVibTimeUp:
			if(inputVibTimeSeekBar.getProgress() < inputVibTimeSeekBar.getMax()) { inputVibTimeSeekBar.setProgress(inputVibTimeSeekBar.getProgress() + 1); }
			break;
		case R.id.inputVibSet:
			// The token text is the current mode letter, intensity letter and inputVibTime's
			// digits; savePreference then rewrites the focused slot's whole string from all its
			// views.
			if(editMode) {
				editDynamicView(focusDynamicLayout, mInputVibMode, mInputVibIntensityMode, inputVibTime.getText().toString(), editModeViewID);							
				savePreference(focusDynamicLayout);
			}
			else {
				createDynamicView(focusDynamicLayout, mInputVibMode, mInputVibIntensityMode, inputVibTime.getText().toString());							
				savePreference(focusDynamicLayout);
			}
			break;
		case R.id.setPatternName:
			String pattern = null;
			// Reads the focused slot's stored pattern, which inputPatternName files under the
			// typed name; a focus outside 0 to 8 falls back to the game start pattern.
			if(focusDynamicLayout == 0) {
				pattern = mPref.getString("preference_game_start", "DN10");
			}
			else if(focusDynamicLayout == 1) {
				pattern = mPref.getString("preference_game_over", "DN10");
			}
			else if(focusDynamicLayout == 2) {
				pattern = mPref.getString("preference_asteroid01", "DN03");
			}
			else if(focusDynamicLayout == 3) {
				pattern = mPref.getString("preference_asteroid02", "DN03");
			}
			else if(focusDynamicLayout == 4) {
				pattern = mPref.getString("preference_asteroid03", "DN03");
			}
			else if(focusDynamicLayout == 5) {
				pattern = mPref.getString("preference_bolt_enemy", "DN05");
			}
			else if(focusDynamicLayout == 6) {
				pattern = mPref.getString("preference_enemy_ship", "DN05");
			}
			else if(focusDynamicLayout == 7) {
				pattern = mPref.getString("preference_multi_pattern1", "DN05");
			}
			else if(focusDynamicLayout == 8) {
				pattern = mPref.getString("preference_multi_pattern2", "DN05");
			}
			else {
				pattern = mPref.getString("preference_game_start", "DN10");
			}
			inputPatternName(pattern);					
			break;
		case R.id.gameStartTitle:
		case R.id.gameOverTitle:
		case R.id.asteroid01Title:
		case R.id.asteroid02Title:
		case R.id.asteroid03Title:
		case R.id.boltEnemyTitle:
		case R.id.enemyShipTitle:
		case R.id.pattern1Title:
		case R.id.pattern2Title:
			testPattern(v.getId());
			break;
		case R.id.gameStartSave:
		case R.id.gameOverSave:
		case R.id.asteroid01Save:
		case R.id.asteroid02Save:
		case R.id.asteroid03Save:
		case R.id.boltEnemySave:
		case R.id.enemyShipSave:
		case R.id.savePattern1:
		case R.id.savePattern2:
			// Clears any pending overwrite and the name box, then records which slot is being
			// saved; an empty stored string, left when every token was deleted, shows an error
			// instead of the name box.
			strPattern = null;
			inputName.setText("");
			String pattern1 = null;
			if(v.getId() == R.id.gameStartSave) {
				focusDynamicLayout = 0;
				pattern1 = mPref.getString("preference_game_start", "DN10");
			}
			else if(v.getId() == R.id.gameOverSave) {
				focusDynamicLayout = 1;
				pattern1 = mPref.getString("preference_game_over", "DN10");
			}
			else if(v.getId() == R.id.asteroid01Save) {
				focusDynamicLayout = 2;
				pattern1 = mPref.getString("preference_asteroid01", "DN03");				
			}
			else if(v.getId() == R.id.asteroid02Save) {
				focusDynamicLayout = 3;
				pattern1 = mPref.getString("preference_asteroid02", "DN03");				
			}
			else if(v.getId() == R.id.asteroid03Save) {
				focusDynamicLayout = 4;
				pattern1 = mPref.getString("preference_asteroid03", "DN03");				
			}
			else if(v.getId() == R.id.boltEnemySave) {
				focusDynamicLayout = 5;
				pattern1 = mPref.getString("preference_bolt_enemy", "DN05");				
			}
			else if(v.getId() == R.id.enemyShipSave) {
				focusDynamicLayout = 6;
				pattern1 = mPref.getString("preference_enemy_ship", "DN05");				
			}
			else if(v.getId() == R.id.savePattern1) {
				focusDynamicLayout = 7;
				pattern1 = mPref.getString("preference_multi_pattern1", "DN05");				
			}
			else if(v.getId() == R.id.savePattern2) {
				focusDynamicLayout = 8;
				pattern1 = mPref.getString("preference_multi_pattern2", "DN05");				
			}
			
			// pattern1 stays null only if the id matched none of the branches, which the case
			// labels above rule out.
			if(pattern1.length() > 0) {
				inputPattern.setVisibility(View.VISIBLE);
			}
			else {
				dialogBox(getString(R.string.dialog_error_warning), getString(R.string.dialog_not_pattern));					
			}			
			break;
		case R.id.gameStartLoad:
		case R.id.gameOverLoad:
		case R.id.asteroid01Load:
		case R.id.asteroid02Load:
		case R.id.asteroid03Load:
		case R.id.boltEnemyLoad:
		case R.id.enemyShipLoad:
		case R.id.loadPattern1:
		case R.id.loadPattern2:
			// Reloads the list from preferences before showing it. focusDynamicLayout is set
			// below, but it is only read when the dialog's OK is pressed. Clearing strPattern drops
			// an overwrite left pending, so a list click opens the entry.
			strPattern = null;
			applyPatternNv();
			applytitle.setText(R.string.str_pattern_open);
			applyInfo.setText(R.string.dialog_open_pattern_select);
			applyPattern.setVisibility(View.VISIBLE);			
			if(v.getId() == R.id.gameStartLoad) {
				focusDynamicLayout = 0;
			}
			else if(v.getId() == R.id.gameOverLoad) {
				focusDynamicLayout = 1;
			}
			else if(v.getId() == R.id.asteroid01Load) {
				focusDynamicLayout = 2;
			}			
			else if(v.getId() == R.id.asteroid02Load) {
				focusDynamicLayout = 3;
			}			
			else if(v.getId() == R.id.asteroid03Load) {
				focusDynamicLayout = 4;
			}			
			else if(v.getId() == R.id.boltEnemyLoad) {
				focusDynamicLayout = 5;
			}			
			else if(v.getId() == R.id.enemyShipLoad) {
				focusDynamicLayout = 6;
			}			
			else if(v.getId() == R.id.loadPattern1) {
				focusDynamicLayout = 7;
			}			
			else if(v.getId() == R.id.loadPattern2) {
				focusDynamicLayout = 8;
			}
			break;
		case R.id.setStartPattern:
		case R.id.setGameOverPattern:
		case R.id.setAsteroid01Pattern:
		case R.id.setAsteroid02Pattern:
		case R.id.setAsteroid03Pattern:
		case R.id.setBoltEnemyPattern:
		case R.id.setEnemyShipPattern:
		case R.id.setMultiPattern1:
		case R.id.setMultiPattern2:
			addPattern(v.getId());
			break;
		case R.id.startMultiPattern:
			{
				// Sends the two multi-slot patterns as two separate commands, one after the other,
				// skipping any that are empty.
				String str = mPref.getString("preference_multi_pattern1", "DN05");
				if(str != null && str.length() > 0) {
					mBTConnection.sendCommand(str);
				}
				str = mPref.getString("preference_multi_pattern2", "DN05");
				if(str != null && str.length() > 0) {
					mBTConnection.sendCommand(str);
				}
			}
			break;
		default:
			// Only a tap on a token that is in its slot's group opens the delete dialog; taps
			// during an edit are ignored, which covers the click that can follow a long press that
			// opened the editor.
			if(!editMode && v.getId() >= DYNAMIC_ID && v.getId() < DYNAMIC_ID + (DYNAMIC_LAYOUT * MAX_VIEW)) {
				focusDynamicLayout = (v.getId() - DYNAMIC_ID) / MAX_VIEW;
				for(int i = 0; i < mGroupList[focusDynamicLayout].size(); i++) {	
					TextView tv = mGroupList[focusDynamicLayout].get(i);
					if(v == tv) {
						deleteDialogBox(v);
						break;
					}
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> list, View v, int position, long id) {
		String title;
		String message;
		boolean bedit = false;
		// A pending strPattern means the list was opened because it was full, so the chosen row is
		// offered for overwrite; otherwise the row is offered for loading into the focused slot.
		if(strPattern != null && strPattern.length() > 0) {
			bedit = true;
			title = getString(R.string.str_pattern_overwrite);
			message = strPattern + "\n\n" + getString(R.string.dialog_selected_pattern_edit);
		}
		else {
			title = getString(R.string.str_pattern_open);
			message = getString(R.string.dialog_open_select_pattern);			
		}
		selectPatternDialogBox(title, message, position, id, bedit);
	}	
	
	/**
	 * Highlights the tab button of the given page; any value other than GAMEPATTERNPAGE selects
	 * the multi tab.
	 */
	void changeIndicator(int page) {
		switch (page) {
		case GAMEPATTERNPAGE :
			game_settings.setSelected(true);
			multi_settings.setSelected(false);
			break;
		case MULTIPATTERNPAGE :
		default :
			game_settings.setSelected(false);
			multi_settings.setSelected(true);
			break;	
		}									
	}
	
	private void SwipeGamePattern() {
		// Child 0 of the flipper is the game page and child 1 the multi page; nothing happens when
		// the requested page is already shown.
		if(page.getDisplayedChild() != GAMEPATTERNPAGE) {
			page.setInAnimation(animFlipInBackward);
			page.setOutAnimation(animFlipOutBackward);
			page.setDisplayedChild(GAMEPATTERNPAGE);
			changeIndicator(GAMEPATTERNPAGE);
		}
	}

	private void SwipeMultiPattern() {
		if(page.getDisplayedChild() != MULTIPATTERNPAGE) {
			page.setInAnimation(animFlipInForeward);
			page.setOutAnimation(animFlipOutForeward);
			page.setDisplayedChild(MULTIPATTERNPAGE);
			changeIndicator(MULTIPATTERNPAGE);
		}
	}	
	
	/**
	 * Shows the left and right indicators for the mode: D both, L left only, R right only, S
	 * neither; other values leave them unchanged.
	 */
	private void setImageToMode(int mode) {
		if(mode == Constants.VIB_D_MODE) {		
			inputVibModeL.setVisibility(View.VISIBLE);
			inputVibModeR.setVisibility(View.VISIBLE);
		}
		else if(mode == Constants.VIB_L_MODE) {						
			inputVibModeL.setVisibility(View.VISIBLE);
			inputVibModeR.setVisibility(View.INVISIBLE);
		}
		else if(mode == Constants.VIB_R_MODE) {					
			inputVibModeL.setVisibility(View.INVISIBLE);
			inputVibModeR.setVisibility(View.VISIBLE);					
		}
		else if(mode == Constants.VIB_S_MODE) {
			inputVibModeL.setVisibility(View.INVISIBLE);
			inputVibModeR.setVisibility(View.INVISIBLE);
		}					
	}
	
	@Override
	public boolean onLongClick(View v) {
		Log.d(TAG, "onLongClick : " + v.getId());	
		// Opens the editor preloaded from the held token. Returning false leaves the long press
		// unconsumed, so a click may also follow, which onClick ignores because editMode is now
		// set.
		if(v.getId() >= DYNAMIC_ID && v.getId() < DYNAMIC_ID + (DYNAMIC_LAYOUT * MAX_VIEW)) {						
			focusDynamicLayout = (v.getId() - DYNAMIC_ID) / MAX_VIEW;
			inputVib(focusDynamicLayout, true, v.getId());
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown : " + keyCode);
		
	    // Back closes the topmost open overlay in the order editor, name box, list, and returns
	    // before super so the activity stays; with no overlay open the default handling runs.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
	    	if(inputVib.getVisibility() == View.VISIBLE) {
	    		inputVib.setVisibility(View.GONE);
	    		editMode = false;
	    		return false;
	    	}
	    	if(inputPattern.getVisibility() == View.VISIBLE) {
	    		inputPattern.setVisibility(View.GONE);
	    		return false;
	    	}
	    	if(applyPattern.getVisibility() == View.VISIBLE) {
	    		applyPattern.setVisibility(View.GONE);
	    		return false;
	    	}
	    }	    
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress p is stored as p+1 in two digits and shown as (p+1)*50 ms; e.g. progress 9
		// gives "10" and "500 ms", progress 0 gives "01" and "50 ms".
		inputVibTime.setText(String.format("%02d", progress + 1));
		inputVibTimeLabel.setText(String.valueOf((progress + 1) * 50) + " ms");		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}	
	
	/**
	 * Maps the slot's add button to its slot index and opens the editor in add mode; an unknown id
	 * keeps the previous focus.
	 */
	private void addPattern(int resid) {
		Log.d(TAG, "addPattern : " + resid);
		
		if(resid == R.id.setStartPattern) {
			focusDynamicLayout = 0;
		}
		else if(resid == R.id.setGameOverPattern) {
			focusDynamicLayout = 1;
		}
		else if(resid == R.id.setAsteroid01Pattern) {
			focusDynamicLayout = 2;
		}
		else if(resid == R.id.setAsteroid02Pattern) {
			focusDynamicLayout = 3;
		}
		else if(resid == R.id.setAsteroid03Pattern) {
			focusDynamicLayout = 4;
		}
		else if(resid == R.id.setBoltEnemyPattern) {
			focusDynamicLayout = 5;
		}
		else if(resid == R.id.setEnemyShipPattern) {
			focusDynamicLayout = 6;
		}
		else if(resid == R.id.setMultiPattern1) {
			focusDynamicLayout = 7;
		}
		else if(resid == R.id.setMultiPattern2) {
			focusDynamicLayout = 8;					
		}
		
		inputVib(focusDynamicLayout, false, -1);		
	}
	
	private void testPattern(int resid) {
		Log.d(TAG, "testPattern : " + resid);
		// Sends "DN01" if resid matches none of the titles. This local strPattern hides the field,
		// so a pending overwrite is not touched.
		String strPattern = "DN01";
		if(resid == R.id.gameStartTitle) {
			strPattern = mPref.getString("preference_game_start", "DN10");
		}
		else if(resid == R.id.gameOverTitle) {
			strPattern = mPref.getString("preference_game_over", "DN10");
		}
		else if(resid == R.id.asteroid01Title) {
			strPattern = mPref.getString("preference_asteroid01", "DN03");
		}
		else if(resid == R.id.asteroid02Title) {
			strPattern = mPref.getString("preference_asteroid02", "DN03");
		}
		else if(resid == R.id.asteroid03Title) {
			strPattern = mPref.getString("preference_asteroid03", "DN03");
		}
		else if(resid == R.id.boltEnemyTitle) {
			strPattern = mPref.getString("preference_bolt_enemy", "DN05");
		}
		else if(resid == R.id.enemyShipTitle) {
			strPattern = mPref.getString("preference_enemy_ship", "DN05");
		}
		else if(resid == R.id.pattern1Title) {
			strPattern = mPref.getString("preference_multi_pattern1", "DN05");
		}
		else if(resid == R.id.pattern2Title) {
			strPattern = mPref.getString("preference_multi_pattern2", "DN05");
		}
		if(strPattern != null && strPattern.length() > 0) {
			mBTConnection.sendCommand(strPattern);
		}
	}

	private void inputPatternName(String pattern) {
		Log.d(TAG, "inputPatternName : ");
		
		// An empty name becomes "Pattern", and the saved entry is name, newline, pattern, e.g.
		// "Pattern\nDN10DN03"; loading later splits on the newline and takes the last part as the
		// pattern.
		String name = inputName.getText().toString();
		if(name.contentEquals("")) {
			name = name + "Pattern";
		}			
		name = name + "\n";
		name = name + pattern;
		
		// Hides the keyboard before the entry is saved and the list may be shown.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputName.getWindowToken(), 0);
		savePatternPreferences(name);
	}

	private void applyPatternNv() {
		Log.d(TAG, "applyPatternNv : ");
		loadPatternPreferences();
	}
	
	private void inputVib(int dynamicLayoutPos, boolean editmode, int id) {
		Log.d(TAG, "inputVib : " + dynamicLayoutPos + " : " + editmode + " : " + id);
		editMode = editmode;
		editModeViewID = id;
		inputVib.setVisibility(View.VISIBLE);
		
		// In edit mode the token text is parsed back: first character mode, second intensity, last
		// two digits minus one as seek progress; e.g. "LS07" gives L mode, S intensity and
		// progress 6. Add mode resets to D, N and progress 0.
		if(editMode) {
			TextView editView = (TextView)dynamicLayout[dynamicLayoutPos].findViewById(id);
			String value = editView.getText().toString();						
			mInputVibMode = getVibMode(value.substring(0, 1));
			setImageToMode(mInputVibMode);
			inputVibMode.setImageResource(residVibMode[mInputVibMode][Constants.IMG_RES_ID]);
			mInputVibIntensityMode = getVibIntensityMode(value.substring(1, 2));
			inputVibIntensity.setImageResource(residVibIntensityMode[mInputVibIntensityMode][Constants.IMG_RES_ID]);
			inputVibTimeSeekBar.setProgress(Integer.parseInt(value.substring(value.length() - 2)) - 1);											
		}
		else {
			mInputVibMode = Constants.VIB_D_MODE;
			setImageToMode(mInputVibMode);
			inputVibMode.setImageResource(residVibMode[mInputVibMode][Constants.IMG_RES_ID]);
			mInputVibIntensityMode = Constants.VIB_INTENSITY_N_MODE;
			inputVibIntensity.setImageResource(residVibIntensityMode[mInputVibIntensityMode][Constants.IMG_RES_ID]);
			inputVibTimeSeekBar.setProgress(0);
		}

	}
	
	private void editDynamicView(int dynamicLayoutPos, int mode, int intensitymode, String value, int id) {
		Log.d(TAG, "editDynamicView : " + dynamicLayoutPos + " : " + mode + " : " + intensitymode + " : " + value + " : " + id);
		
		inputVib.setVisibility(View.GONE);
		
		// Reuses the existing view and id, so neighbours' position rules that point at it stay
		// valid; only text, colour and background change.
		TextView editView = (TextView)dynamicLayout[dynamicLayoutPos].findViewById(id);				
		editView.setText(strVibMode[mode] + strVibIntensityMode[intensitymode] + value);
		editView.setTextColor(getResources().getColor(residVibMode[mode][Constants.MODE_COLOR]));
		editView.setBackgroundResource(getBackgroundResourceToView(mode));
		
		editMode = false;
		
	}	
	
	private void createDynamicView(int dynamicLayoutPos, int mode, int intensitymode, String value) {			
		Log.d(TAG, "createDynamicView : " + dynamicLayoutPos + " : " + mode + " : " + intensitymode + " : " + value);
		
		inputVib.setVisibility(View.GONE);
		
		// Claims the first free index, so after a rebuild the ids run from index 0 upward; if all
		// MAX_VIEW indexes of the slot are taken, no view is added.
		for(int i = 0; i < MAX_VIEW; i++) {
			if(!mList[dynamicLayoutPos][i]) {
				mList[dynamicLayoutPos][i] = true;
				TextView addView = new TextView(this);
				addView.setId(DYNAMIC_ID + dynamicLayoutPos * MAX_VIEW + i);
				addView.setText(strVibMode[mode] + strVibIntensityMode[intensitymode] + value);
				addView.setTextColor(getResources().getColor(residVibMode[mode][Constants.MODE_COLOR]));
				addView.setBackgroundResource(getBackgroundResourceToView(mode));						
				addView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				addView.setOnClickListener(this);
				addView.setOnLongClickListener(this);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				// The first view gets no rule and sits at the top-left. When the count is a
				// multiple of mItemsInLine, the new view goes below the first view of the previous
				// row; otherwise it goes right of the last view, baseline-aligned. E.g. with 6
				// views the 7th goes below view 0, and with 8 views the 9th goes right of view 7.
				if(mGroupList[dynamicLayoutPos].size() > 0) {
					if(mGroupList[dynamicLayoutPos].size() % mItemsInLine == 0) {
						TextView tv = mGroupList[dynamicLayoutPos].get(mGroupList[dynamicLayoutPos].size() - mItemsInLine);
						param.addRule(RelativeLayout.BELOW, tv.getId());
					}
					else {
						TextView tv = mGroupList[dynamicLayoutPos].get(mGroupList[dynamicLayoutPos].size() - 1);						
						param.addRule(RelativeLayout.RIGHT_OF, tv.getId()); 
						param.addRule(RelativeLayout.ALIGN_BASELINE, tv.getId());
					}
				}
								
				param.setMargins(5, 10, 5, 10);
				dynamicLayout[dynamicLayoutPos].addView(addView, param);
				mGroupList[dynamicLayoutPos].add(addView);
				break;
			}
		}
	}
	
	/**
	 * Chooses the token background for the mode; modes outside the four get the D shape.
	 */
	private int getBackgroundResourceToView(int mode) {
		Log.d(TAG, "createDynamicView : " + mode);
		
		int resid = R.drawable.shape_d;
		if(mode == Constants.VIB_D_MODE) {
			resid = R.drawable.shape_d;
		}
		else if(mode == Constants.VIB_L_MODE) {
			resid = R.drawable.shape_l;
		}
		else if(mode == Constants.VIB_R_MODE) {
			resid = R.drawable.shape_r;
		}
		else if(mode == Constants.VIB_S_MODE) {
			resid = R.drawable.shape_s;					
		}
		return resid;		
	}
	
	/**
	 * Resets only the slots on the shown page: 0 to 6 on the game page, or 7 and 8 on the multi
	 * page, whose pattern_view is then redrawn.
	 */
	private void initBasePattern() {
		Log.d(TAG, "initBasePattern");
		
		if(page.getDisplayedChild() == GAMEPATTERNPAGE) {
			setBasePattern(0);
			setBasePattern(1);
			setBasePattern(2);
			setBasePattern(3);
			setBasePattern(4);
			setBasePattern(5);
			setBasePattern(6);
		}
		else {
			setBasePattern(7);
			setBasePattern(8);
			pattern_view.setPatternData(mPref.getString("preference_multi_pattern1", "DN05"), 
										mPref.getString("preference_multi_pattern2", "DN05"));			
		}
		
	}
	
	/**
	 * Stores str as the slot's pattern, then rebuilds the slot from it. Clearing the group list,
	 * removing the views and freeing all indexes comes first, so the new views reuse ids from
	 * index 0.
	 */
	private void openPattern(int dynamicLayoutPos, String str) {
		Log.d(TAG, "openPattern");

		// preference에 있는 정보를 화면에도 바꾸고 painter에도 그려준다.
		// str 값인 string 값을 indexing 해서 값을 만들어준다.		
		SharedPreferences.Editor editor = mPref.edit();
		editor.putString(strPreferences[dynamicLayoutPos], str);
		editor.commit();		
		
		mGroupList[dynamicLayoutPos].clear();
		dynamicLayout[dynamicLayoutPos].removeAllViews();
		for(int j = 0; j < MAX_VIEW; j++) mList[dynamicLayoutPos][j] = false;	
		
		initCreateDynamicView(dynamicLayoutPos, str);
		
		pattern_view.setPatternData(mPref.getString("preference_multi_pattern1", "DN05"), 
									mPref.getString("preference_multi_pattern2", "DN05"));
	}
	
	/**
	 * Writes the slot's default and shows it as a single view; only the first two characters and
	 * the last two are read, which fits the one-token defaults.
	 */
	private void setBasePattern(int dynamicLayoutPos) {
		Log.d(TAG, "setBasePattern : " + dynamicLayoutPos);
		
		SharedPreferences.Editor editor = mPref.edit();
		editor.putString(strPreferences[dynamicLayoutPos], strDefault[dynamicLayoutPos]);
		editor.commit();		
		
		mGroupList[dynamicLayoutPos].clear();
		dynamicLayout[dynamicLayoutPos].removeAllViews();
		for(int j = 0; j < MAX_VIEW; j++) mList[dynamicLayoutPos][j] = false; 
		
		String str = mPref.getString(strPreferences[dynamicLayoutPos], strDefault[dynamicLayoutPos]);

		int mode = getVibMode(str.substring(0, 1));
		int intensitymode = getVibIntensityMode(str.substring(1, 2));
		String value = str.substring(str.length() - 2);		
		
		createDynamicView(dynamicLayoutPos, mode, intensitymode, value);
	}
	
	/**
	 * Finds every control and sends its events to this activity; both vibration switches read
	 * their saved state, defaulting to on.
	 */
	private void setFindViewListener() {
		llVibInfo = (LinearLayout)findViewById(R.id.llVibInfo);
		vibInfoShow = (Button)findViewById(R.id.vibInfoShow);
		vibInfoShow.setOnClickListener(this);
		page = (ViewFlipper) findViewById(R.id.view_flipper);
		animFlipInForeward = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		animFlipOutForeward = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		animFlipInBackward = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		animFlipOutBackward = AnimationUtils.loadAnimation(this, R.anim.fade_out);		
		((TextView)findViewById(R.id.gameStartTitle)).setOnClickListener(this);
		((TextView)findViewById(R.id.gameOverTitle)).setOnClickListener(this);
		((TextView)findViewById(R.id.asteroid01Title)).setOnClickListener(this);
		((TextView)findViewById(R.id.asteroid02Title)).setOnClickListener(this);
		((TextView)findViewById(R.id.asteroid03Title)).setOnClickListener(this);
		((TextView)findViewById(R.id.enemyShipTitle)).setOnClickListener(this);
		((TextView)findViewById(R.id.boltEnemyTitle)).setOnClickListener(this);
		((TextView)findViewById(R.id.pattern1Title)).setOnClickListener(this);
		((TextView)findViewById(R.id.pattern2Title)).setOnClickListener(this);
		((TextView)findViewById(R.id.gameStartSave)).setOnClickListener(this);
		((TextView)findViewById(R.id.gameOverSave)).setOnClickListener(this);
		((TextView)findViewById(R.id.asteroid01Save)).setOnClickListener(this);
		((TextView)findViewById(R.id.asteroid02Save)).setOnClickListener(this);
		((TextView)findViewById(R.id.asteroid03Save)).setOnClickListener(this);
		((TextView)findViewById(R.id.enemyShipSave)).setOnClickListener(this);
		((TextView)findViewById(R.id.boltEnemySave)).setOnClickListener(this);
		((TextView)findViewById(R.id.savePattern1)).setOnClickListener(this);
		((TextView)findViewById(R.id.savePattern2)).setOnClickListener(this);
		((TextView)findViewById(R.id.gameStartLoad)).setOnClickListener(this);
		((TextView)findViewById(R.id.gameOverLoad)).setOnClickListener(this);
		((TextView)findViewById(R.id.asteroid01Load)).setOnClickListener(this);
		((TextView)findViewById(R.id.asteroid02Load)).setOnClickListener(this);
		((TextView)findViewById(R.id.asteroid03Load)).setOnClickListener(this);
		((TextView)findViewById(R.id.enemyShipLoad)).setOnClickListener(this);
		((TextView)findViewById(R.id.boltEnemyLoad)).setOnClickListener(this);
		((TextView)findViewById(R.id.loadPattern1)).setOnClickListener(this);
		((TextView)findViewById(R.id.loadPattern2)).setOnClickListener(this);
		((Button)findViewById(R.id.setPatternName)).setOnClickListener(this);					
		((Button)findViewById(R.id.setStartPattern)).setOnClickListener(this);
		((Button)findViewById(R.id.setGameOverPattern)).setOnClickListener(this);
		((Button)findViewById(R.id.setAsteroid01Pattern)).setOnClickListener(this);
		((Button)findViewById(R.id.setAsteroid02Pattern)).setOnClickListener(this);
		((Button)findViewById(R.id.setAsteroid03Pattern)).setOnClickListener(this);
		((Button)findViewById(R.id.setBoltEnemyPattern)).setOnClickListener(this);
		((Button)findViewById(R.id.setEnemyShipPattern)).setOnClickListener(this);
		((Button)findViewById(R.id.startGame)).setOnClickListener(this);		
		((Button)findViewById(R.id.setMultiPattern1)).setOnClickListener(this);			
		((Button)findViewById(R.id.setMultiPattern2)).setOnClickListener(this);			
		((Button)findViewById(R.id.startMultiPattern)).setOnClickListener(this);					
		vibonoff = (ImageButton)findViewById(R.id.vibonoff);
		vibonoff.setSelected(mPref.getBoolean("preference_vib_onoff", true));
		vibonoff.setOnClickListener(this);
		vibphoneonoff = (ImageButton)findViewById(R.id.vibphoneonoff);
		vibphoneonoff.setSelected(mPref.getBoolean("preference_vib_phone_onoff", true));
		vibphoneonoff.setOnClickListener(this);
		inputVib = (RelativeLayout)findViewById(R.id.inputVib);
		inputVibMode = (ImageButton)findViewById(R.id.inputVibMode);
		inputVibMode.setOnClickListener(this);
		inputVibModeL = (ImageView)findViewById(R.id.inputVibModeL);
		inputVibModeR = (ImageView)findViewById(R.id.inputVibModeR);
		inputVibIntensity = (ImageButton)findViewById(R.id.inputVibIntensity);	
		inputVibIntensity.setOnClickListener(this);
		inputVibTime = (TextView)findViewById(R.id.inputVibTime);	
		inputVibTimeLabel = (TextView)findViewById(R.id.inputVibTimeLabel);	
		inputVibTimeSeekBar = (SeekBar)findViewById(R.id.inputVibTimeSeekBar);
		inputVibTimeSeekBar.setOnSeekBarChangeListener(this);
		initPattern = (Button)findViewById(R.id.initPattern);
		initPattern.setOnClickListener(this);
		inputVibTimeUp = (ImageButton)findViewById(R.id.inputVibTimeUp);	
		inputVibTimeUp.setOnClickListener(this);
		inputVibTimeDown = (ImageButton)findViewById(R.id.inputVibTimeDown);	
		inputVibTimeDown.setOnClickListener(this);
		inputVibSet = (ImageButton)findViewById(R.id.inputVibSet);	
		inputVibSet.setOnClickListener(this);
		
		game_settings = (Button)findViewById(R.id.game_settings);		
		game_settings.setOnClickListener(this);
		multi_settings = (Button)findViewById(R.id.multi_settings);		
		multi_settings.setOnClickListener(this);
		pattern_view = (PatternView)findViewById(R.id.pattern_view);
		inputPattern = (RelativeLayout)findViewById(R.id.inputPattern);
		applyPattern = (RelativeLayout)findViewById(R.id.applyPattern);
		inputName = (EditText)findViewById(R.id.inputName);
		// Holds saved entries as "name\npattern" strings, refilled by loadPatternPreferences.
		adapter = new ArrayAdapter<String>(this, R.layout.list_item);
		applytitle = (TextView)findViewById(R.id.applytitle);
		applyInfo = (TextView)findViewById(R.id.applyInfo);
		applyList = (ListView)findViewById(R.id.applyList);
		applyList.setAdapter(adapter);
		applyList.setOnItemClickListener(this);
	}

	private void initPreference() {
		Log.d(TAG, "initPreference");
		for(int i = 0 ; i < DYNAMIC_LAYOUT; i++) {
			String str = mPref.getString(strPreferences[i], strDefault[i]);
			initCreateDynamicView(i, str);
		}
	}
	
	/**
	 * Splits str into chunks of Constants.PATTEN_LANGTH characters and creates one view per chunk.
	 * Each chunk is read as mode letter, intensity letter, then its last two characters as the
	 * time. Trailing characters shorter than a chunk are ignored, and null or shorter strings
	 * create nothing.
	 */
	private void initCreateDynamicView(int dynamicLayoutPos, String str) {
		if(str != null) {  
			Log.d(TAG, "initPreference str.length() : " + str.length());
			int count = str.length() / Constants.PATTEN_LANGTH;			
			if(count > 0) {
				for(int i = 0; i < count; i++) {
					int pos = i * Constants.PATTEN_LANGTH;
					String value = str.substring(pos, pos + Constants.PATTEN_LANGTH);
					if(value != null) {
						Log.d(TAG, "initPreference pos : " + pos + " mode : " + value.contains("P") + " value : " + value.substring(1) + " str : " + value);
						createDynamicView(dynamicLayoutPos, getVibMode(value.substring(0, 1)), getVibIntensityMode(value.substring(1, 2)), value.substring(value.length() - 2));
					}
				}
			}
		}		
	}
	
	/**
	 * Letters other than D, L, R or P map to D.
	 */
	private int getVibMode(String strmode) {
		Log.d(TAG, "getVibMode : " + strmode);
		
		int mode = Constants.VIB_D_MODE;
		if(strmode.contentEquals("D")) {
			mode = Constants.VIB_D_MODE;
		}
		else if(strmode.contentEquals("L")) {
			mode = Constants.VIB_L_MODE;
		}
		else if(strmode.contentEquals("R")) {
			mode = Constants.VIB_R_MODE;
		}
		else if(strmode.contentEquals("P")) {
			mode = Constants.VIB_S_MODE;
		}
		return mode;
	}	
	
	/**
	 * Letters other than W, N or S map to N.
	 */
	private int getVibIntensityMode(String strmode) {
		Log.d(TAG, "getVibIntensityMode : " + strmode);
		
		int mode = Constants.VIB_INTENSITY_N_MODE;
		if(strmode.contentEquals("W")) {
			mode = Constants.VIB_INTENSITY_W_MODE;
		}
		else if(strmode.contentEquals("N")) {
			mode = Constants.VIB_INTENSITY_N_MODE;
		}
		else if(strmode.contentEquals("S")) {
			mode = Constants.VIB_INTENSITY_S_MODE;
		}
		return mode;
	}	
	
	/**
	 * Joins the texts of the slot's layout children in child order, which is the order they were
	 * added since views are only appended; an empty slot stores "". Only slots 7 and 8 redraw
	 * pattern_view.
	 */
	private void savePreference(int dynamicLayoutPos) {
		Log.d(TAG, "savePreference : " + dynamicLayoutPos);
		String str = "";
		for(int i = 0; i < dynamicLayout[dynamicLayoutPos].getChildCount(); i++) {
			TextView childView = (TextView)dynamicLayout[dynamicLayoutPos].getChildAt(i);					
			str += childView.getText().toString();
		}
		SharedPreferences.Editor editor = mPref.edit();
		editor.putString(strPreferences[dynamicLayoutPos], str);
		editor.commit();		
		if(dynamicLayoutPos == 7 || dynamicLayoutPos == 8) {
			pattern_view.setPatternData(mPref.getString("preference_multi_pattern1", "DN05"), 
										mPref.getString("preference_multi_pattern2", "DN05"));
		}
	}
	
	/**
	 * Shows a plain message dialog that only has an OK button.
	 */
	private void dialogBox(String title, String message) {
    	new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int id){
                dialog.dismiss();
            }
        }).show();
	}
	/**
	 * The arguments are copied to finals for the listener. On OK the saved row at position is
	 * either overwritten with strPattern, or its last newline-separated part is loaded into the
	 * focused slot; the list then closes.
	 */
	private void selectPatternDialogBox(String title, String message, int pos, long id, boolean edit) {
	    final int position = pos;
	    final boolean bedit = edit;
    	new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int id){
                dialog.dismiss();
                if(bedit) {
                	editPatternPreferences(strPattern, position);
                }
                else {
            		String[] data = ((String)applyList.getItemAtPosition(position)).split("\n");
            		if(data.length > 0) {
            			openPattern(focusDynamicLayout, data[data.length - 1]);
            		}            	
                }
        		applyPattern.setVisibility(View.GONE);                
            }
        }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int id){
                dialog.dismiss();
            }
        }).show();
	}
	private void initBaseDialogBox() {
    	new AlertDialog.Builder(this)
        .setTitle(getString(R.string.dialog_initbase_title))
        .setMessage(getString(R.string.dialog_initbase_message))
        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int id){
                dialog.dismiss();
                // Runs only after the user confirms, because it overwrites the shown page's stored
                // patterns with defaults.
                initBasePattern();
            }
        }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int id){
                dialog.dismiss();
            }
        }).show();
	}	
	private void deleteDialogBox(View v) {
		final View delView = v;
		
		if(delView != null) {
	    	new AlertDialog.Builder(this)
	        .setTitle(getString(R.string.dialog_delete_title))
	        .setMessage(getString(R.string.dialog_delete_message))
	        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener(){
	            @Override
	            public void onClick(DialogInterface dialog, int id){
	                dialog.dismiss();					
					Log.d(TAG, "onClick");
					String str = "";
					// The slot is rebuilt, not edited in place: the remaining texts are joined in
					// order, everything is cleared and recreated, so the remaining views get fresh
					// ids and position rules, and the result is then stored.
					mGroupList[focusDynamicLayout].remove(delView);
					for(int i = 0; i < mGroupList[focusDynamicLayout].size(); i++) {
						TextView tv = mGroupList[focusDynamicLayout].get(i);					
						str += tv.getText().toString();
					}
					
					mGroupList[focusDynamicLayout].clear();
					dynamicLayout[focusDynamicLayout].removeAllViews();
					for(int i = 0; i < mList[focusDynamicLayout].length; i++) mList[focusDynamicLayout][i] = false;					
					initCreateDynamicView(focusDynamicLayout, str);
					
					// savePreference also redraws pattern_view when the slot is 7 or 8.
					savePreference(focusDynamicLayout);					
	            }
	        }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener(){
	            @Override
	            public void onClick(DialogInterface dialog, int id){
	                dialog.dismiss();
	            }
	        }).show();
		}
	}
	
	/**
	 * Sends a broadcast that carries only the given action, with no extras.
	 */
	private void sendSPPBroadcast(String cmd) {
		Log.d(TAG, "sendSPPBroadcast : " + cmd);
		Intent intent = new Intent();
		intent.setAction(cmd);
		sendBroadcast(intent);		
	}	

	/**
	 * Reloads the list first so the count is current. Below MAX_PREFERENCE the entry is appended
	 * and the count plus every key from 0 to count-1 is rewritten. At the cap nothing is saved
	 * yet: the entry waits in strPattern and the list opens so a row can be chosen for overwrite.
	 */
	private void savePatternPreferences(String pattern) {
		loadPatternPreferences();
		if(adapter.getCount() < MAX_PREFERENCE) {
			adapter.add(pattern);
	
			SharedPreferences.Editor editor = mPref.edit();
			editor.putInt("preference_save_pattern_cnt", adapter.getCount());
			for(int i = 0; i < adapter.getCount(); i++) {
				editor.remove("preference_save_pattern_key" + i);
				editor.putString("preference_save_pattern_key" + i, adapter.getItem(i));
			}
			editor.commit();
			inputPattern.setVisibility(View.GONE);
		}
		else {
			// set edit mode pattern name
			strPattern = pattern;
			// overwrite
			inputPattern.setVisibility(View.GONE);			
			applyPatternNv();
			applytitle.setText(R.string.str_pattern_overwrite);
			applyInfo.setText(getString(R.string.dialog_pattern_over) + "\n\n" + pattern);
			applyPattern.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Replaces only the entry at position and leaves the count as it is; clearing strPattern
	 * returns later list clicks to load mode.
	 */
	private void editPatternPreferences(String pattern, int position) {
		SharedPreferences.Editor editor = mPref.edit();
		editor.putString("preference_save_pattern_key" + position, pattern);
		editor.commit();
		
		strPattern = null;
		applyPattern.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the adapter from the stored count and the indexed keys; a missing key adds a null
	 * entry.
	 */
	private void loadPatternPreferences() {
		int size = mPref.getInt("preference_save_pattern_cnt", 0);
		adapter.clear();
		for(int i = 0; i < size; i++) {
			adapter.add(mPref.getString("preference_save_pattern_key" + i, null));
		}
	}	
}
