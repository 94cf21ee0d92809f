/*
 * Hosts the MyCanvas game view in a full-screen activity and adds ad controllers, a quit
 * confirmation and high score storage around it. Each lifecycle callback looks up the canvas by
 * id. Pause and resume switch the canvas, its looping music and its timer flag together, and
 * onStop halts the canvas and saves the score. A handler loop started in onCreate checks the
 * canvas once a second and opens a store page when its ad flag is set.
 */
package com.blogspot.ixredor.spacewarcraft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;

public class SpaceWarcraft extends Activity 
{
	boolean  isHelpCalledFromMenu = false;
	boolean isClickPlayed = false;
	MyCanvas mycanvas;
	Intent webIntent;
	private AdController appwallController;
	private AdController bannerController;
	
	/**
	 * Owns the delayed message 0 that drives doTask, and onDestroy removes that message to end the
	 * loop.
	 */
	TimerHandler timerHandler = new TimerHandler();
	KeyEvent globalKeyEvent ;
	int globalKeyCode =0;
	
	LayoutInflater factory ;
	View mainview,helpview ;
	TextView tHiScore ;
	
	AudioClip acClick;
	SoundPool sp;
	int clickSound ;
	ImageButton bHelp;
	/**
	 * Counts YES answers in the quit dialog, and a NO answer sets it back to zero.
	 */
	int exitCount = 0 ;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    // requestWindowFeature has to run before setContentView, because Android rejects feature
	    // requests once content has been added.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new Airpush(getApplicationContext(),"YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY", false, true, true);
		factory = LayoutInflater.from(this);
		mainview = factory.inflate(R.layout.main, null);
		this.setContentView(mainview);
		mainview.setFocusable(true);
	    mainview.setFocusableInTouchMode(true);
	    mainview.requestFocus();
		((MyCanvas)findViewById(R.id.mycanvas)).hiscore = getSharedPreferences((String)null, MODE_PRIVATE).getInt("hiscore", 0);
		// The app wall is only set up here and is loaded later, when the player first confirms
		// quitting.
		appwallController = new AdController(this, "YOUR_APPWALL_SECTION_ID");
		appwallController.setAsynchTask(true);

		bannerController = new AdController(this, "YOUR_BANNER_SECTION_ID");
		bannerController.setAsynchTask(true);
		bannerController.loadAd();
		   
		// Allows up to eight click sounds to play at once on the music stream.
		sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	    clickSound = sp.load(this, R.raw.click, 1);
		
	    doTask();
	}
	@Override
	public void onDestroy()
	{
		appwallController.destroyAd();
		bannerController.destroyAd();
		timerHandler.removeMessages(0);
		sp.release();
		mycanvas.soundPool.release();
		super.onDestroy();
	}
	public void saveHighScore()
	{
		mycanvas = (MyCanvas)findViewById(R.id.mycanvas);
		if(mycanvas!=null)
		{
			int score = mycanvas.numShipsKilled;
			int hiscore = mycanvas.hiscore;
			// Only a strictly higher score is written. With a stored 12, a score of 15 writes 15
			// and updates the canvas, while a score of 12 writes nothing.
			if(score>hiscore)
			{
				SharedPreferences mPrefHiScore = getSharedPreferences((String)null, MODE_PRIVATE);
				SharedPreferences.Editor edHiScore = mPrefHiScore.edit();
				edHiScore.putInt("hiscore", score);
				// commit writes synchronously, so the new best is stored before the method
				// returns.
				edHiScore.commit();
				mycanvas.hiscore = score;
			}
			
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back and Home both open the confirmation dialog, and returning true consumes the key so
		// the default Back action does not close the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME)  
	    {
		    	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle("Confirmation");
			    alertBuilder.setMessage("Are you sure you want to Quit?");
			    MyDialogListener mDialogListener = new MyDialogListener();
			    alertBuilder.setPositiveButton("YES", mDialogListener);
			    alertBuilder.setNegativeButton("NO", mDialogListener);
			    AlertDialog alert = alertBuilder.create();
	            alert.show();
	            return true;
	     }
	         // Other keys are left to the default handling.
	         return false;  
	}
	@Override
	protected void onStop()
    {
        super.onStop();
        mycanvas = (MyCanvas)findViewById(R.id.mycanvas);
        if(mycanvas!=null)
        	mycanvas.halt();
        saveHighScore();
    }
	@Override
	protected void onPause()
    {
        super.onPause();
        mycanvas = (MyCanvas)findViewById(R.id.mycanvas);
        if(mycanvas!=null)
        {
        	try{
            	mycanvas.pause();
            	// Stopping the music and clearing the timer flag here mirrors onResume, which
            	// plays the music and sets the flag again.
            	mycanvas.acLoopmusic.stop();
            	mycanvas.isTimerStarted = false;
            	onStop();
        	}catch(Exception e){}
        }
    }
     // First confirmation shows the app wall; a second confirmation closes the activity.
     public class MyDialogListener implements DialogInterface.OnClickListener
        {
             @Override
              public void onClick(DialogInterface dialog, int which) 
             {
                  // Traced: a first YES makes exitCount 1 and loads the app wall, and a second YES
                  // makes it 2 and finishes the activity.
                  if(which == DialogInterface.BUTTON_POSITIVE)
                  {
                	  exitCount++;
                	  if(exitCount<2)
                		  appwallController.loadAd(); 
                	  else
                	  {
                		   finish();
                		   onKeyDown(globalKeyCode, globalKeyEvent);
                	  }
                		  
                  }
                  else 
                  {
                	  // After a NO, the next YES shows the app wall again instead of quitting.
                	  exitCount = 0;
                  }
              }
            
        }
     @Override
     protected void onResume()
     {
    	 super.onResume();
         // A click clip is created only on the first resume and reused after that.
         if(acClick==null)
 		{
 			acClick = new AudioClip(getBaseContext(), R.raw.click);
 		}
        	 
         mycanvas = (MyCanvas)findViewById(R.id.mycanvas);
         if(mycanvas!=null)
         {
         	mycanvas.resume();
         	// Resuming restarts the music and sets the timer flag, undoing what onPause stopped.
         	mycanvas.acLoopmusic.play();
         	mycanvas.isTimerStarted = true;
         	mainview.setFocusable(true);
         	mainview.setFocusableInTouchMode(true);
         }
     }
     class TimerHandler extends Handler
     {
         @Override
         public void handleMessage(Message msg) 
         {
        	 doTask();
         }
         public void sleep(long millisec)
         {
        	 // Removing any pending message 0 first keeps only one tick queued, so repeated calls
        	 // never stack extra loops.
        	 removeMessages(0);
        	 sendMessageDelayed(obtainMessage(0),millisec);
         }
      };
      // Runs once a second: opens the store page when the in-game ad was touched.
      private void doTask()
      {
    	  mycanvas = (MyCanvas)findViewById(R.id.mycanvas);
    	  if(mycanvas!=null && mycanvas.isAdTouched)
     	  {
         	  	      	
     	      webIntent = new Intent(Intent.ACTION_VIEW);
     	      webIntent.setData(Uri.parse("market://details?id=com.example.moregames"));
     	      startActivity(webIntent);
     	      // The flag is cleared after launching, so each ad touch opens the store page once.
     	      mycanvas.isAdTouched = false;
     	      
     	  }
    	  // Reschedules itself every 1000 ms through the handler, starting from onCreate; onDestroy
    	  // ends the loop.
    	  timerHandler.sleep(1000);
      }
}
