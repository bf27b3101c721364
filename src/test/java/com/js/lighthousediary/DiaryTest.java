/*
 * Drives the diary screens end to end under Robolectric, as a user would. A test starts
 * MainActivity from the launcher intent, or ExToday with a date in "Param1", then clicks views. It
 * follows each screen change by taking the intent the activity started and building its target
 * from that intent. Rows are written and read directly through MyDBHelper on "Today.db", so each
 * check compares the stored table with what the day list shows. The assertions assume that every
 * test starts with an empty table.
 */
package com.js.lighthousediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.fsn.cauly.CaulyAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

	/**
	 * Unpadded year/month/day with Calendar's zero-based month shifted by one, so 5 January 2026
	 * gives "2026/1/5", the form the app is expected to write.
	 */
	private static final String TODAY;
	static {
		Calendar c = Calendar.getInstance();
		TODAY = c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
	}

	/** Starts MainActivity from the launcher intent, as the user does. */
	private MainActivity launch() throws Exception {
		// getLaunchIntentForPackage returns null when no launcher activity is declared, so a
		// missing one fails here rather than later.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.js.lighthousediary");
		Class<?> cls = Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so views and their
		// listeners are ready for clicks.
		return (MainActivity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
	}

	/** Starts the screen that the activity asked for, with the intent it sent. */
	private <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes and returns the oldest intent this activity started, so
		// each call takes one screen change, and a screen that started nothing gives null and
		// fails here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private ExToday day(String date) {
		// Opens the day list directly with the same "Param1" extra that MainActivity sends after a
		// save.
		return Robolectric.buildActivity(ExToday.class, new Intent().putExtra("Param1", date)).setup().get();
	}

	private void insert(String title, String date, String time, String memo) {
		// Bind arguments keep titles and memos unquoted, and the null _id lets SQLite number rows
		// in insert order, which the edit tests rely on for ParamID 1.
		new MyDBHelper(RuntimeEnvironment.getApplication(), "Today.db", null, 1).getWritableDatabase()
				.execSQL("INSERT INTO today VALUES(null, ?, ?, ?, ?)", new Object[]{title, date, time, memo});
	}

	/** The table's rows as "title|date|time|memo". */
	private List<String> table() {
		List<String> rows = new ArrayList<>();
		try (Cursor c = new MyDBHelper(RuntimeEnvironment.getApplication(), "Today.db", null, 1)
				.getReadableDatabase().rawQuery("SELECT title, date, time, memo FROM today ORDER BY _id", null)) {
			while (c.moveToNext()) {
				rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
			}
		}
		return rows;
	}

	/** What the day list shows, a row as "title|time". */
	private List<String> shown(ExToday a) {
		ListView list = a.findViewById(R.id.list1);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a new row, whose text1 and text2 views
			// hold the title and the time.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + "|"
					+ ((TextView) row.findViewById(android.R.id.text2)).getText());
		}
		return rows;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		// performClick returns true only when a click listener is set, so a button that has no
		// handler fails the test.
		assertTrue(a.findViewById(id).performClick());
	}

	@Test
	public void launcherOpensNewEntryForToday() throws Exception {
		MainActivity a = launch();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
		assertEquals(TODAY, text(a, R.id.editdate));
		// Time is "hour : minutes" with spaces, an unpadded hour and two-digit minutes, such as "9
		// : 05".
		assertTrue(text(a, R.id.edittime).matches("\\d{1,2} : \\d\\d"));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.btndel).getVisibility());
		assertTrue(a.findViewById(R.id.ad) instanceof CaulyAdView);
	}

	@Test
	public void saveStoresMemoHeadAsTitleAndListsItUnderItsDate() throws Exception {
		MainActivity a = launch();
		String time = text(a, R.id.edittime);
		((TextView) a.findViewById(R.id.editmemo)).setText("Went to the beach");
		click(a, R.id.btnsave);
		assertEquals(TODAY, next(a, ExToday.class).getIntent().getStringExtra("Param1"));

		MainActivity b = launch();
		((TextView) b.findViewById(R.id.editmemo)).setText("Rain");
		click(b, R.id.btnsave);
		ExToday list = next(b, ExToday.class);

		// The title is the memo's first 10 characters, so "Went to the beach" becomes "Went to
		// th", while "Rain" is shorter and is kept whole.
		assertEquals(List.of("Went to th|" + TODAY + "|" + time + "|Went to the beach",
				"Rain|" + TODAY + "|" + time + "|Rain"), table());
		assertEquals(TODAY, text(list, R.id.texttoday));
		assertEquals(List.of("Went to th|" + time, "Rain|" + time), shown(list));
	}

	@Test
	public void dayListShowsOnlyThatDate() {
		insert("New year", "2026/1/1", "9 : 00", "New year");
		insert("Monday", "2026/1/5", "8 : 30", "Monday");
		// Dates are compared as exact strings, so the zero-padded "2026/01/05" row is not listed
		// for "2026/1/5".
		insert("Padded", "2026/01/05", "8 : 45", "Padded");
		assertEquals(List.of("Monday|8 : 30"), shown(day("2026/1/5")));
	}

	@Test
	public void calendarOpensAtShownDayAndSwitchesList() {
		insert("Winter", "2026/12/16", "10 : 05", "Winter");
		ExToday a = day("2026/1/5");
		click(a, R.id.caladd);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker picker = dialog.getDatePicker();
		// DatePicker months are zero-based, so the shown "2026/1/5" must open the picker at month
		// 0.
		assertEquals(List.of(2026, 0, 5), List.of(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));

		// Month 11 is December, so the list should switch to "2026/12/16".
		dialog.updateDate(2026, 11, 16);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work that the OK click posted to the main looper before the screen is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026/12/16", text(a, R.id.texttoday));
		assertEquals(List.of("Winter|10 : 05"), shown(a));
	}

	@Test
	public void addFromDayListSavesUnderThatDay() {
		ExToday a = day("2026/1/5");
		click(a, R.id.btnadd);
		MainActivity entry = next(a, MainActivity.class);
		assertEquals("2026/1/5", text(entry, R.id.editdate));
		// The delete button stays hidden when there is no stored row to edit.
		assertEquals(View.INVISIBLE, entry.findViewById(R.id.btndel).getVisibility());

		((TextView) entry.findViewById(R.id.editmemo)).setText("Late note");
		click(entry, R.id.btnsave);
		assertEquals(List.of("Late note|" + text(entry, R.id.edittime)), shown(next(entry, ExToday.class)));
	}

	/** Taps the list's first row and opens the entry it leads to. */
	private MainActivity edit(String date) {
		ExToday a = day(date);
		ListView list = a.findViewById(R.id.list1);
		// Clicks row 0 with its view and adapter id. In editLoadsRowAndSaveUpdatesIt, that row is
		// the first inserted row, whose _id is 1.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
		return next(a, MainActivity.class);
	}

	@Test
	public void editLoadsRowAndSaveUpdatesIt() {
		insert("Other", "2026/1/5", "7 : 00", "Other");
		insert("Old", "2026/1/5", "8 : 30", "Old");
		MainActivity entry = edit("2026/1/5");
		// The tapped row's _id travels in "ParamID", and the entry screen loads its fields from
		// that row.
		assertEquals(1, entry.getIntent().getIntExtra("ParamID", -1));
		assertEquals("2026/1/5", text(entry, R.id.editdate));
		assertEquals("7 : 00", text(entry, R.id.edittime));
		assertEquals("Other", text(entry, R.id.editmemo));
		assertEquals(View.VISIBLE, entry.findViewById(R.id.btndel).getVisibility());

		((TextView) entry.findViewById(R.id.editmemo)).setText("Changed my mind");
		click(entry, R.id.btnsave);
		// Saving an existing row updates it in place: the date, time and _id position stay, while
		// the memo and its 10-character title change.
		assertEquals(List.of("Changed my|2026/1/5|7 : 00|Changed my mind", "Old|2026/1/5|8 : 30|Old"), table());
		assertEquals(List.of("Changed my|7 : 00", "Old|8 : 30"), shown(next(entry, ExToday.class)));
	}

	@Test
	public void deleteRemovesRowAndReturnsToList() {
		insert("Gone", "2026/1/5", "7 : 00", "Gone");
		insert("Kept", "2026/1/5", "8 : 30", "Kept");
		MainActivity entry = edit("2026/1/5");
		click(entry, R.id.btndel);
		// Only the row that was opened is deleted.
		assertEquals(List.of("Kept|2026/1/5|8 : 30|Kept"), table());
		assertEquals(List.of("Kept|8 : 30"), shown(next(entry, ExToday.class)));
	}

	@Test
	public void cancelStoresNothingAndReturnsToShownDate() throws Exception {
		MainActivity a = launch();
		((TextView) a.findViewById(R.id.editmemo)).setText("Never mind");
		click(a, R.id.btncancel);
		ExToday list = next(a, ExToday.class);
		// Cancel writes nothing and still returns to the list for the date that the entry screen
		// showed.
		assertEquals(List.of(), table());
		assertEquals(TODAY, text(list, R.id.texttoday));
		assertEquals(List.of(), shown(list));
	}
}
