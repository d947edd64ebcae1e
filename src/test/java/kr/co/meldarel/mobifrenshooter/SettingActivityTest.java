/*
 * Robolectric tests of the settings screen. Each test writes to the "SYS_Pref" preferences, opens
 * the screen, acts on its views and then checks both the row texts it shows and the strings it
 * stores. In a stored pattern, each element is four characters: mode, intensity and two digits of
 * time in 50 ms units. The shared panels are the element editor (inputVib), the name prompt
 * (inputPattern) and the saved list (applyPattern), and dialogs are confirmed through their
 * positive button.
 */
package kr.co.meldarel.mobifrenshooter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	ActivityController<SettingActivity> controller;
	SettingActivity a;

	static SharedPreferences pref() {
		// Mode 0 is Context.MODE_PRIVATE; this is the file the screen reads its rows and flags
		// from.
		return RuntimeEnvironment.getApplication().getSharedPreferences("SYS_Pref", 0);
	}

	static void store(String... keyValues) {
		SharedPreferences.Editor e = pref().edit();
		// Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException.
		// commit writes synchronously, so a screen opened afterwards sees the values.
		for(int i = 0; i < keyValues.length; i += 2) e.putString(keyValues[i], keyValues[i + 1]);
		e.commit();
	}

	void open() {
		controller = Robolectric.buildActivity(SettingActivity.class).setup();
		a = controller.get();
	}

	<T extends View> T v(int id) {
		return a.findViewById(id);
	}

	void click(int id) {
		v(id).performClick();
	}

	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before the test checks the result.
		ShadowLooper.idleMainLooper();
	}

	List<String> row(int id) {
		RelativeLayout r = v(id);
		List<String> out = new ArrayList<>();
		// One text per element in order; for example, a row holding DN10LS08 gives [DN10, LS08].
		for(int i = 0; i < r.getChildCount(); i++) out.add(((TextView)r.getChildAt(i)).getText().toString());
		return out;
	}

	String time() {
		// The editor's time as "digits label"; for example, 08 gives "08 400 ms".
		return ((TextView)v(R.id.inputVibTime)).getText() + " " + ((TextView)v(R.id.inputVibTimeLabel)).getText();
	}

	void back() {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both halves of a key press are sent, so the screen reacts whether it handles down or up.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Same order as the defaults array below; an element's id depends on its row's place in this
	 * order.
	 */
	static final int[] ROWS = {R.id.startPattern, R.id.gameOverPattern, R.id.asteroid01Pattern, R.id.asteroid02Pattern,
			R.id.asteroid03Pattern, R.id.boltEnemyPattern, R.id.enemyShipPattern, R.id.multiPattern1, R.id.multiPattern2};

	@Test
	public void opensWithDefaultRowsThenStoredRows() {
		open();
		String[] defaults = {"DN10", "DN10", "DN03", "DN03", "DN03", "DN05", "DN05", "DN05", "DN05"};
		for(int i = 0; i < ROWS.length; i++) assertEquals(List.of(defaults[i]), row(ROWS[i]));
		assertTrue(v(R.id.vibonoff).isSelected());
		assertTrue(v(R.id.vibphoneonoff).isSelected());
		// The first page of the flipper holds the game rows.
		assertEquals(0, ((ViewFlipper)v(R.id.view_flipper)).getDisplayedChild());
		assertTrue(v(R.id.game_settings).isSelected());
		assertFalse(v(R.id.multi_settings).isSelected());

		store("preference_game_over", "LS07PN02RW99");
		pref().edit().putBoolean("preference_vib_phone_onoff", false).commit();
		open();
		assertEquals(List.of("LS07", "PN02", "RW99"), row(R.id.gameOverPattern));
		assertTrue(v(R.id.vibonoff).isSelected());
		assertFalse(v(R.id.vibphoneonoff).isSelected());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void graphDrawsBothMultiPatternsOnOneTimeAxis() {
		store("preference_multi_pattern1", "DS04PN02", "preference_multi_pattern2", "LW02RN06");
		open();
		View graph = v(R.id.pattern_view);
		// 160 by 100 px: pattern 1 is 6 units and pattern 2 is 8, so the axis fills 8 units at 20
		// px each, and each lane is 50 px high.
		graph.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		graph.layout(0, 0, 160, 100);
		Bitmap bitmap = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		int d = a.getColor(R.color.DMode), l = a.getColor(R.color.LMode), r = a.getColor(R.color.RMode);
		// Upper lane (bottom 50): DS04 spans x 0–80 with a top at 50 − 37.5, so y 20 is D and y 10
		// is empty; PN02 leaves x 80–120 empty. Lower lane (bottom 100): LW02 spans 0–40 with a
		// top at 87.5, and RN06 spans 40–160 with a top at 75. An expected 0 is a transparent
		// pixel.
		int[][] expected = {{40, 20, d}, {40, 10, 0}, {90, 40, 0}, {20, 95, l}, {20, 80, 0}, {100, 80, r}, {100, 70, 0}};
		for(int[] e : expected) assertEquals(e[0] + "," + e[1], e[2], bitmap.getPixel(e[0], e[1]));
	}

	@Test
	public void togglesFlipAndStoreVibrationFlags() {
		open();
		click(R.id.vibonoff);
		assertFalse(v(R.id.vibonoff).isSelected());
		assertFalse(pref().getBoolean("preference_vib_onoff", true));
		click(R.id.vibphoneonoff);
		// Two clicks return the flag to on, and the stored value follows each click.
		click(R.id.vibphoneonoff);
		assertTrue(v(R.id.vibphoneonoff).isSelected());
		assertTrue(pref().getBoolean("preference_vib_phone_onoff", false));
	}

	@Test
	public void infoPanelShowsAndHides() {
		open();
		click(R.id.vibInfoShow);
		assertEquals(View.VISIBLE, v(R.id.llVibInfo).getVisibility());
		click(R.id.vibInfoShow);
		assertEquals(View.GONE, v(R.id.llVibInfo).getVisibility());
	}

	@Test
	public void tabsSwitchPages() {
		open();
		ViewFlipper page = v(R.id.view_flipper);
		click(R.id.multi_settings);
		assertEquals(1, page.getDisplayedChild());
		assertTrue(v(R.id.multi_settings).isSelected());
		assertFalse(v(R.id.game_settings).isSelected());
		click(R.id.game_settings);
		assertEquals(0, page.getDisplayedChild());
		assertTrue(v(R.id.game_settings).isSelected());
	}

	@Test
	public void addsAnElement() {
		open();
		click(R.id.setGameOverPattern);
		assertEquals(View.VISIBLE, v(R.id.inputVib).getVisibility());
		// The editor opens on time 01, shown as 50 ms.
		assertEquals("01 50 ms", time());
		click(R.id.inputVibMode);
		click(R.id.inputVibIntensity);
		((SeekBar)v(R.id.inputVibTimeSeekBar)).setProgress(6);
		click(R.id.inputVibTimeUp);
		click(R.id.inputVibTimeUp);
		click(R.id.inputVibTimeDown);
		assertEquals("08 400 ms", time());
		click(R.id.inputVibSet);
		assertEquals(View.GONE, v(R.id.inputVib).getVisibility());
		// The new element is appended after the row's existing DN10.
		assertEquals(List.of("DN10", "LS08"), row(R.id.gameOverPattern));
		assertEquals("DN10LS08", pref().getString("preference_game_over", null));
	}

	@Test
	public void panelCyclesModesAndIntensitiesWithinTimeBounds() {
		open();
		click(R.id.setStartPattern);
		// Mode clicks cycle D → L → R → P → D; L and R markers both show for D and are both hidden
		// for P.
		int[][] markers = {{View.VISIBLE, View.INVISIBLE}, {View.INVISIBLE, View.VISIBLE}, {View.INVISIBLE, View.INVISIBLE}, {View.VISIBLE, View.VISIBLE}};
		for(int[] m : markers) {
			click(R.id.inputVibMode);
			assertEquals(m[0], v(R.id.inputVibModeL).getVisibility());
			assertEquals(m[1], v(R.id.inputVibModeR).getVisibility());
		}
		// Seven mode clicks in all from D end on P, and two intensity clicks go from N through S
		// to W.
		for(int i = 0; i < 3; i++) click(R.id.inputVibMode);
		click(R.id.inputVibIntensity);
		click(R.id.inputVibIntensity);
		// Time down at 01 stays at 01.
		click(R.id.inputVibTimeDown);
		assertEquals("01 50 ms", time());
		click(R.id.inputVibSet);
		click(R.id.setStartPattern);
		// Reopened, the editor starts again at D, N and 01.
		click(R.id.inputVibSet);
		click(R.id.setStartPattern);
		((SeekBar)v(R.id.inputVibTimeSeekBar)).setProgress(98);
		// Progress 98 shows 99, and up at 99 stays at 99, which is 4950 ms.
		click(R.id.inputVibTimeUp);
		assertEquals("99 4950 ms", time());
		click(R.id.inputVibSet);
		assertEquals(List.of("DN10", "PW01", "DN01", "DN99"), row(R.id.startPattern));
	}

	@Test
	public void elementIdsFollowRowAndSlotInLinesOfSix() {
		// 51 elements are stored, but the row holds at most 50.
		store("preference_asteroid01", "DN01".repeat(51));
		open();
		RelativeLayout r = v(R.id.asteroid01Pattern);
		assertEquals(50, r.getChildCount());
		// asteroid01 is the third row, so its ids start 2 × 50 past 0x8001 and then rise by one
		// for each slot.
		int first = 0x8001 + 2 * 50;
		for(int i = 0; i < 50; i++) assertEquals(first + i, r.getChildAt(i).getId());
		int[] second = ((RelativeLayout.LayoutParams)r.getChildAt(1).getLayoutParams()).getRules();
		int[] seventh = ((RelativeLayout.LayoutParams)r.getChildAt(6).getLayoutParams()).getRules();
		int[] eighth = ((RelativeLayout.LayoutParams)r.getChildAt(7).getLayoutParams()).getRules();
		assertEquals(first, second[RelativeLayout.RIGHT_OF]);
		assertEquals(first, seventh[RelativeLayout.BELOW]);
		// Elements sit six to a line: the seventh starts a new line under the first with no
		// RIGHT_OF rule, and the eighth follows the seventh.
		assertEquals(0, seventh[RelativeLayout.RIGHT_OF]);
		assertEquals(first + 6, eighth[RelativeLayout.RIGHT_OF]);
	}

	@Test
	public void editsAnElementInPlace() {
		store("preference_asteroid02", "DN03RW12LN01");
		open();
		RelativeLayout r = v(R.id.asteroid02Pattern);
		// A long click opens the editor on that element's values (RW12 shows 12, 600 ms).
		r.getChildAt(1).performLongClick();
		assertEquals("12 600 ms", time());
		click(R.id.inputVibMode);
		click(R.id.inputVibIntensity);
		click(R.id.inputVibTimeDown);
		click(R.id.inputVibSet);
		// R → P and W → N, with 12 − 1 = 11, replace the element in its own slot.
		assertEquals(List.of("DN03", "PN11", "LN01"), row(R.id.asteroid02Pattern));
		assertEquals("DN03PN11LN01", pref().getString("preference_asteroid02", null));
	}

	@Test
	public void deletesAnElementAfterConfirming() {
		store("preference_enemy_ship", "DN05LS02RW03");
		open();
		RelativeLayout r = v(R.id.enemyShipPattern);
		// A plain click on an element asks to delete it, and the confirm removes only that slot.
		r.getChildAt(1).performClick();
		ok();
		assertEquals(List.of("DN05", "RW03"), row(R.id.enemyShipPattern));
		assertEquals("DN05RW03", pref().getString("preference_enemy_ship", null));
	}

	@Test
	public void resetsTheVisiblePageOnly() {
		// An empty stored row is still reset to its default.
		store("preference_game_start", "LS07", "preference_bolt_enemy", "", "preference_multi_pattern1", "RS02");
		open();
		click(R.id.initPattern);
		ok();
		assertEquals(List.of("DN10"), row(R.id.startPattern));
		assertEquals(List.of("DN05"), row(R.id.boltEnemyPattern));
		// Game rows return to their defaults and are stored, while the multi page keeps RS02.
		assertEquals("DN05", pref().getString("preference_bolt_enemy", null));
		assertEquals(List.of("RS02"), row(R.id.multiPattern1));
		click(R.id.multi_settings);
		click(R.id.initPattern);
		ok();
		assertEquals(List.of("DN05"), row(R.id.multiPattern1));
		assertEquals("DN05", pref().getString("preference_multi_pattern1", null));
	}

	void saveAs(int saveButton, String name) {
		// Opens the name prompt for that row, types the name and accepts it.
		click(saveButton);
		((EditText)v(R.id.inputName)).setText(name);
		click(R.id.setPatternName);
	}

	@Test
	public void savesARowUnderAName() {
		store("preference_asteroid03", "LS07RN02");
		open();
		click(R.id.asteroid03Save);
		assertEquals(View.VISIBLE, v(R.id.inputPattern).getVisibility());
		((EditText)v(R.id.inputName)).setText("Boom");
		click(R.id.setPatternName);
		assertEquals(View.GONE, v(R.id.inputPattern).getVisibility());
		assertEquals(1, pref().getInt("preference_save_pattern_cnt", 0));
		// A saved entry is the name, a newline, then the pattern, under key0 for the first slot.
		assertEquals("Boom\nLS07RN02", pref().getString("preference_save_pattern_key0", null));
	}

	@Test
	public void saveKeepsEarlierEntriesAndNamesAnEmptyNamePattern() {
		pref().edit().putInt("preference_save_pattern_cnt", 1).putString("preference_save_pattern_key0", "Old\nDN01").commit();
		open();
		saveAs(R.id.savePattern2, "");
		assertEquals(2, pref().getInt("preference_save_pattern_cnt", 0));
		assertEquals("Old\nDN01", pref().getString("preference_save_pattern_key0", null));
		// The new entry goes after the existing one, and an empty name is saved as "Pattern"; DN05
		// is multi pattern 2's default.
		assertEquals("Pattern\nDN05", pref().getString("preference_save_pattern_key1", null));
	}

	@Test
	public void saveOfAnEmptyRowWarnsInstead() {
		store("preference_game_start", "");
		open();
		assertEquals(List.of(), row(R.id.startPattern));
		click(R.id.gameStartSave);
		// An empty row opens a warning dialog in place of the name prompt.
		assertEquals(View.GONE, v(R.id.inputPattern).getVisibility());
		assertEquals(a.getString(R.string.dialog_not_pattern), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	static void fillSavedList() {
		SharedPreferences.Editor e = pref().edit().putInt("preference_save_pattern_cnt", 10);
		// Ten entries, "P0\nDN00" to "P9\nDN09", fill the saved list.
		for(int i = 0; i < 10; i++) e.putString("preference_save_pattern_key" + i, "P" + i + "\nDN0" + i);
		e.commit();
	}

	@Test
	public void fullListOffersToOverwriteAnEntry() {
		fillSavedList();
		store("preference_bolt_enemy", "RS04");
		open();
		saveAs(R.id.boltEnemySave, "New");
		// With ten saved, the list opens so that an entry can be picked to overwrite.
		assertEquals(View.VISIBLE, v(R.id.applyPattern).getVisibility());
		((ListView)v(R.id.applyList)).performItemClick(null, 3, 3);
		ok();
		assertEquals("New\nRS04", pref().getString("preference_save_pattern_key3", null));
		// Overwriting keeps the count at ten.
		assertEquals(10, pref().getInt("preference_save_pattern_cnt", 0));
		assertEquals(View.GONE, v(R.id.applyPattern).getVisibility());
	}

	@Test
	public void loadAfterLeavingTheOverwriteListOpensTheEntry() {
		fillSavedList();
		open();
		saveAs(R.id.boltEnemySave, "New");
		// Back closes the overwrite list, so the next list open is for loading only.
		back();
		click(R.id.loadPattern1);
		((ListView)v(R.id.applyList)).performItemClick(null, 3, 3);
		ok();
		assertEquals("DN03", pref().getString("preference_multi_pattern1", null));
		// Entry 3 is loaded into the row, and it is not overwritten.
		assertEquals("P3\nDN03", pref().getString("preference_save_pattern_key3", null));
	}

	@Test
	public void loadsASavedPatternIntoARow() {
		pref().edit().putInt("preference_save_pattern_cnt", 2).putString("preference_save_pattern_key0", "A\nDN01")
				.putString("preference_save_pattern_key1", "B\nLS07RW02").commit();
		open();
		click(R.id.loadPattern1);
		assertEquals(View.VISIBLE, v(R.id.applyPattern).getVisibility());
		ListView list = v(R.id.applyList);
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);
		ok();
		// The entry's pattern part, after the newline, becomes the row.
		assertEquals(List.of("LS07", "RW02"), row(R.id.multiPattern1));
		assertEquals("LS07RW02", pref().getString("preference_multi_pattern1", null));
		assertEquals(View.GONE, v(R.id.applyPattern).getVisibility());
	}

	@Test
	public void backClosesPanelsInOrderThenLeaves() {
		open();
		click(R.id.gameStartSave);
		click(R.id.gameStartLoad);
		click(R.id.setStartPattern);
		int[] panels = {R.id.inputVib, R.id.inputPattern, R.id.applyPattern};
		for(int i = 0; i < panels.length; i++) {
			back();
			// Each back closes the next open panel, in the order editor, name prompt, saved list,
			// and the screen stays open.
			for(int j = 0; j < panels.length; j++) assertEquals(j <= i ? View.GONE : View.VISIBLE, v(panels[j]).getVisibility());
			assertFalse(a.isFinishing());
		}
		back();
		// With no panel open, back finishes the screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void startButtonOpensTheGame() {
		open();
		click(R.id.startGame);
		// The started intent names the game screen.
		assertEquals(GameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
