/*
 * Shows the diary entries stored for one date and lets the user switch dates or open the edit
 * screen. The date string arrives in the "Param1" extra, and getIntentData splits it into year,
 * month and day. initLayout then queries the today table in Today.db for rows whose date equals
 * that exact string and binds title and time to a two-line list. The add button and list taps
 * start MainActivity for a result; on RESULT_OK the same query is rerun and the adapter's cursor
 * is swapped. Picking a day in the calendar dialog rebuilds the string in the same unpadded form
 * and reloads the list.
 */
package com.js.lighthousediary;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;

import java.util.Calendar;

/**
 * The ad listener methods at the end are all empty; only the click and item-click callbacks do
 * work.
 */
public class ExToday extends Activity implements CaulyAdViewListener, AdapterView.OnItemClickListener, View.OnClickListener{

	private MyDBHelper mDBHelper;
	private SimpleCursorAdapter m_oAdapter;
	/**
	 * onItemClick reads rows from this cursor by list position, so it must always be the cursor
	 * the adapter currently shows.
	 */
	private Cursor m_oCursor;
	private TextView m_oText; //Today text
	private ImageView m_oAddBtn; //+ 버튼
	private ImageView m_oCalBtn; //달력 버튼
	
    /**
     * Passed to showDialog and matched in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 0; //달력
	
	/**
	 * mMonth is 1-based (May = 5), unlike DatePicker months; converted at the dialog boundary.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	Calendar mThisMonthCalendar;
	
	/**
	 * Compared verbatim with the date column, so "2013/5/3" and "2013/05/03" count as different
	 * days.
	 */
	private String m_sToday; //전달된 날짜
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		setContentView(R.layout.extoday);
		Log.d("","jstest130513 ExToday onCreate");
	    
		//Parameter 받기
		getIntentData();
		
		initLayout(); //로딩
	}
	
	//Layout 그리기
	private void initLayout(){
		Log.d("","jstest130513 ExToday initLayout");
	    m_oText = findViewById(R.id.texttoday);
	    m_oText.setText(m_sToday);
		
	    mDBHelper = new MyDBHelper(this, "Today.db", null, 1);
	    SQLiteDatabase db = mDBHelper.getWritableDatabase();
	    // initLayout also runs after each calendar pick, so the previous day's cursor is closed
	    // before the new query.
	    if(m_oCursor != null) m_oCursor.close(); //이전 목록의 커서를 닫음
	    m_oCursor = db.rawQuery("SELECT * FROM today WHERE date = ?", new String[]{m_sToday});
	    // SimpleCursorAdapter needs an "_id" column, which SELECT * supplies.
	    m_oAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, m_oCursor, 
	    		new String[]{"title","time"}, new int[] {android.R.id.text1, android.R.id.text2}); 
        ListView oList = findViewById(R.id.list1); 
        oList.setAdapter(m_oAdapter);
        oList.setOnItemClickListener(this);
    		
        mDBHelper.close();

    	m_oAddBtn = findViewById(R.id.btnadd);
    	m_oAddBtn.setOnClickListener(this);
    	m_oCalBtn = findViewById(R.id.caladd);
    	m_oCalBtn.setOnClickListener(this);    	
	}
	

	//Parameter 받기
	private void getIntentData() {
		final Intent intent = getIntent();
		m_sToday = intent.getStringExtra("Param1");
    	Log.d("","jstest130513 ExToday today = " + m_sToday);

    	// Eight characters is the shortest full date: "2013/5/3" gives 2013, 5 and 3. A shorter
    	// string leaves mYear, mMonth and mDay as they were, which is 0 on first creation.
    	if(m_sToday.length()>=8 )
    	{
    		//날짜는 "년/월/일" 형식이며 월과 일은 한 자리일 수 있음
    		String[] parts = m_sToday.split("/");
    		// For "2013/12/25" this gives 2013, 12 and 25.
    		mYear 	= Integer.valueOf(parts[0]);
    		mMonth 	= Integer.valueOf(parts[1]);
    		mDay	= Integer.valueOf(parts[2]);
        	Log.d("","jstest130513 ExToday mYear = " + mYear);
        	Log.d("","jstest130513 ExToday mMonth = " + mMonth);
        	Log.d("","jstest130513 ExToday mDay = " + mDay);
    	}

	}

	//Click events
	@Override
	public void onClick(View oV) {

		switch(oV.getId())
		{
			case R.id.btnadd:
				{
					final Intent intent = new Intent(this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					
					intent.putExtra("ParamDate", m_sToday);				//오늘 날짜를 입력값으로 넣어줌
					// Request code 1 marks a new entry; MainActivity puts ParamDate into its date
					// field.
					startActivityForResult(intent,1);					//Sub Activity(Enroll, Edit)로 이동
				}
				break;
			case R.id.caladd:
				{
		            // showDialog builds the dialog through onCreateDialog only the first time and
		            // reuses it afterwards.
		            showDialog(DATE_DIALOG_ID);	// calendar popup			
				}
				break;
		}		
	}

	//Click events for calendar
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
		    case DATE_DIALOG_ID:
		        // DatePickerDialog months run 0 to 11, so mMonth 5 opens on May.
		        return new DatePickerDialog(this, mDateSetListener, mYear, mMonth-1, mDay);
	    }
	    // Any other id yields no dialog.
	    return null;
	}

    //Calendar에서 날짜를 선택했을 때의 메서드
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
    	
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            // monthOfYear 11 becomes 12, so December 1 gives "2013/12/1".
            mMonth = monthOfYear + 1; 
            mDay = dayOfMonth;
            m_sToday = mYear + "/" + mMonth + "/" + mDay; //오늘 날짜
        	Log.d("","jstest130521 ExToday today = " + m_sToday);
        	
            m_oText.setText(m_sToday);
            // Requeries for the new date and rebuilds the adapter and listeners.
            initLayout(); //로딩
        }
    };

	@Override
	protected void onResume() {
		super.onResume();
	}

	//Click events - list
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MainActivity.class); //수정화면(EnrollmentEdit)로 이동

		m_oCursor.moveToPosition(position); //터치한 ID의 row로 이동
		// Column 0 is the row id that MainActivity fills with null on insert and looks up as _id;
		// it is sent as ParamID.
		intent.putExtra("ParamID", m_oCursor.getInt(0)); //파라미터 - 터치한 ID
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 marks an edit.
		startActivityForResult(intent,0);
	}

	// 이전 엑티비티로 부터 받은 데이타
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == 0 || requestCode == 1) && resultCode == RESULT_OK) {
			Log.d("","jstest130513 ExToday RESULT_OK");
			SQLiteDatabase db = mDBHelper.getWritableDatabase();
		    m_oCursor = db.rawQuery("SELECT * FROM today WHERE date = ?", new String[]{m_sToday});	
		    // changeCursor closes the old cursor; m_oCursor is replaced first so item taps follow
		    // the new rows.
		    m_oAdapter.changeCursor(m_oCursor);
			mDBHelper.close();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Releases the cursor still held by the adapter.
		m_oCursor.close();
		finish(); //액티비티 종료
	}

	  /*
	   * Ad CallBack  
	   */

	@Override
	public void onCloseLandingScreen(CaulyAdView adView) {
	}

	@Override
	public void onFailedToReceiveAd(CaulyAdView adView, int errorCode, String errorMsg) {
	}

	@Override
	public void onReceiveAd(CaulyAdView adView, boolean isChargeableAd) {
	}

	@Override
	public void onShowLandingScreen(CaulyAdView adView) {
	}
}
