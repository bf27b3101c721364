/*
 * Edit screen for one diary entry: it inserts a new row, updates or deletes an existing one in the
 * today table, and then returns to ExToday for the entry's date. Each onResume calls initLayout,
 * which fills date and time from the clock, reads ParamID and ParamDate from the launching intent,
 * and, when ParamID is given, overwrites date, time and memo with the stored row. onClick takes
 * the memo's first ten characters as the title. It runs INSERT, UPDATE or DELETE depending on the
 * button and on whether m_nId is -1. The ad view is wired in onCreate.
 */
package com.js.lighthousediary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;

import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends Activity implements CaulyAdViewListener, View.OnClickListener{
	private CaulyAdView xmlAdView;

	ArrayList<String> m_oArraylist;
	
	TextView editDate, editTime;
	EditText editTitle,editMemo;

	MyDBHelper m_oDBHelper;

	RelativeLayout m_oTitle;
	LinearLayout m_oSave;
	LinearLayout m_oDel;
	LinearLayout m_oCancel;
	
	ImageView m_oSaveBtn;
	ImageView m_oDelBtn;
	ImageView m_oCancelBtn;
	ImageView m_oBtnLine;
	
	/**
	 * -1 means a new entry; otherwise the _id of the row being edited.
	 */
	int m_nId;
	boolean m_bTitle;
	
	/**
	 * Date passed from ExToday's add button; null when opened from a list tap.
	 */
	String today;
	
	int mYear;
	int mMonth;
	int mDay;
	
	public Handler mHandler2 = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        // Fullscreen and no-title must be set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.activity_main);
		
		// 광고
		xmlAdView = findViewById(R.id.ad);
		xmlAdView.setAdViewListener(this);
		
	}

	
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so fields are reset from the intent and database each time the
		// screen returns.
		initLayout(); //로딩

	}
	
	private void initLayout() {
    	m_oSave 	= findViewById(R.id.save);
    	m_oDel 		= findViewById(R.id.del);
    	m_oCancel 	= findViewById(R.id.cancel);
		
		Date cDate = new Date();
		// Date.getYear counts from 1900 and getMonth from 0, so 113 and 4 become 2013 and 5.
		mYear = cDate.getYear() + 1900;
		mMonth = cDate.getMonth() + 1 ;
		mDay = cDate.getDate(); 
		
    	editDate 	= findViewById(R.id.editdate);
    	editTime 	= findViewById(R.id.edittime);
    	editMemo 	= findViewById(R.id.editmemo);
    	
    	

		// Pads minutes only: 9:05 shows "9 : 05", while hours stay unpadded.
		if(cDate.getMinutes()<10)
		{
	    	editTime.setText(cDate.getHours() + " : " + "0" + cDate.getMinutes()); //현재 시간 텍스트 박스에 출력
		}
		else
		{
	    	editTime.setText(cDate.getHours() + " : " + cDate.getMinutes()); //현재 시간 텍스트 박스에 출력
		}	    
		
		//ExToday에서 받은 Intent 
		Intent intent = getIntent();
		// A missing extra gives -1, i.e. a new entry.
		m_nId	= intent.getIntExtra("ParamID", -1);		
		today	= intent.getStringExtra("ParamDate");
	    
		m_oDBHelper = new MyDBHelper(this, "Today.db", null, 1);

		if(m_nId==-1) //새로운 데이터일 경우에 날짜를 전달된 날짜 또는 오늘 날짜로 세팅
		{
			// The day list's date when one was passed, else today's. There is no zero padding, so
			// this text matches the date strings ExToday queries with.
			editDate.setText(today != null ? today : mYear + "/" + mMonth + "/" + mDay); //캘린더 텍스트 박스에 출력
			Log.d("","jstest130513 beforeTextChanged editDate.toString()111 = " + editDate.getText().toString());
		}
		else
		{
			SQLiteDatabase db = m_oDBHelper.getWritableDatabase();
			// Columns 2, 3 and 4 are date, time and memo, following the id and title in the INSERT
			// order below.
			Cursor cursor = db.rawQuery("SELECT * FROM today WHERE _id='" + m_nId + "'", null);
			// If no row matches, the clock values stay in the fields.
			if(cursor.moveToNext()){
				editDate.setText(cursor.getString(2));
				editTime.setText(cursor.getString(3));
				editMemo.setText(cursor.getString(4));
			}
			cursor.close();
			m_oDBHelper.close();
		}

    	m_oSaveBtn = findViewById(R.id.btnsave);
    	m_oSaveBtn.setOnClickListener(this);

    	m_oDelBtn = findViewById(R.id.btndel);
    	m_oDelBtn.setOnClickListener(this);
    	
    	m_oCancelBtn = findViewById(R.id.btncancel);
    	m_oCancelBtn.setOnClickListener(this);    	
    	
		// The second check overrides the first, so delete ends up visible only when an existing
		// row id was passed.
		if(m_nId>-1 || today != null) //Edit인 경우 삭제 버튼을 노출
		{
    		m_oDelBtn.setVisibility(View.VISIBLE);
		}
		if(m_nId==-1) //새로운 데이터인 경우 삭제 버튼을 숨김
		{
    		m_oDelBtn.setVisibility(View.INVISIBLE);
		}
	}

	//Click events
	public void onClick(View v) {
		String mTitle;

		// Any exception here is caught and dropped, leaving the user on this screen with no
		// message.
		try{
			SQLiteDatabase db = m_oDBHelper.getWritableDatabase();
			
			// A memo "Went to the lighthouse" gives the title "Went to th".
			if(editMemo.getText().toString().length()>=10)
	    	{
	    		mTitle = editMemo.getText().toString().substring(0, 10);	//Title로 내용의 앞부분 10글자를 자름
	    	}
	    	else
	    	{
	    		mTitle = editMemo.getText().toString();			
	    	}
			switch (v.getId()) {
			
			case R.id.btnsave: //저장버튼 클릭
				if(m_nId != -1)
				{
					//수정으로 들어온 경우 Update문 실행
					db.execSQL("UPDATE today SET title=?,date=?, time=?, memo=? WHERE _id='" + m_nId + "';",
							new Object[]{mTitle, editDate.getText().toString(), editTime.getText().toString(),
									editMemo.getText().toString()});					
				}
				else
				{
					//새롭게 들어온 경우 Insert문 실행
					db.execSQL("INSERT INTO today VALUES(null, ?, ?, ?, ?);",
							new Object[]{mTitle, 
									editDate.getText().toString(), 
									editTime.getText().toString(), 
									editMemo.getText().toString()});
				}
				{
					// With CLEAR_TOP this returns to ExToday with the saved date as Param1, so it
					// lists that day.
					final Intent intent = new Intent(this, ExToday.class); //원래의 화면(ExToday로 이동)
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Param1", editDate.getText().toString());
					startActivity(intent);				
				}
	        	Log.d("","jstest130513 btnsave ");
				break;
			case R.id.btndel: //삭제버튼 클릭
				Log.d("","jstest130513 v mId = " + m_nId);      	
				// For a new entry nothing is deleted, but the screen still returns to ExToday.
				if(m_nId != -1)
				{
					//기존 데이터일 경우 delete문 실행
			        db.execSQL("DELETE FROM today WHERE _id='" + m_nId + "';");
				}
		    	{
    				final Intent intent = new Intent(this, ExToday.class); //원래의 화면(ExToday)로 이동
    				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	        intent.putExtra("Param1", editDate.getText().toString());
    				startActivity(intent);	
		    	}
				break;
				
			case R.id.btncancel: //취소버튼 클릭
		    	{
    				// Cancel writes nothing and returns to the date shown in the field.
    				final Intent intent = new Intent(this, ExToday.class); //원래의 화면(ExToday)로 이동
    				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	        intent.putExtra("Param1", editDate.getText().toString());
    				startActivity(intent);
					
		    	}
		    	break;
		    
			default:
				break;
			}
			// Reached after each button; on an exception the helper is left open.
			m_oDBHelper.close(); //저장, 삭제, 취소 모두 DB를 닫음
		} catch (Exception e) {
		}
	}	//end onclick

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
