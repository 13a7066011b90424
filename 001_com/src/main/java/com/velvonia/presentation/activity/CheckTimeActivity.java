/*
 * Shows the current time shifted by an offset, given in seconds in the CheckTimeOffset extra, and
 * refreshes it every second while the screen is visible. onCreate parses the offset and renders
 * the time once. onResume and onPause start and stop a Timer whose ticks are posted to the main
 * thread through a Handler, so the TextView is only ever touched on that thread.
 */
package com.velvonia.presentation.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CheckTimeActivity extends AppCompatActivity {
  private TextView bottomText;

  //offset added to the current time, in milliseconds
  private long offsetMillis;

  //true once a CheckTimeOffset extra has been read, including an explicit "0"
  private boolean showTime;

  /**
   * Created along with the activity on the main thread, so the runnables posted to it run on that
   * thread.
   */
  private Handler handler = new Handler();

  private Timer timer;
  private TimerTask timerTask;

  /**
   * Only hours and minutes are shown, so the text changes at most once a minute even though it is
   * refreshed every second.
   */
  private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ITALY);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_check_time);

    /*
    //  Transizioni
     */
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Transition slideTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
      getWindow().setEnterTransition(slideTransition);
    }

    View close = findViewById(R.id.btn_close);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        supportFinishAfterTransition();
      }
    });

    bottomText = (TextView) findViewById(R.id.check_time_bottom_text);

    if (getIntent().getExtras() != null) {
      String seconds = getIntent().getExtras().getString("CheckTimeOffset");
      if (seconds != null && !seconds.isEmpty()) {
        // Seconds become milliseconds: "90" gives 90000, so at 10:00:30 the text shows 10:02. A
        // negative value shifts the time back, and text that parseLong cannot read throws
        // NumberFormatException.
        offsetMillis = Long.parseLong(seconds) * 1000;
        showTime = true;
        updateTime();
      } else {
        // An empty value leaves showTime false, as does a missing extra, so no timer runs and the
        // text keeps whatever the layout set.
        offsetMillis = 0;
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The timer runs whenever an offset was given, an explicit "0" included.
    if (showTime) {
      startTimer();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    if (showTime) {
      stopTimer();
    }
  }

  @Override
  public void finish() {
    super.finish();
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }
  }

  private void updateTime() {
    // Adds the offset to the device clock and formats the result as HH:mm.
    String time = timeFormat.format(new Date(System.currentTimeMillis() + offsetMillis));
    bottomText.setText(getString(R.string.check_time_bottom_text_online, time));
  }

  /**
   * A cancelled Timer cannot be scheduled again, which is why startTimer builds a new one on every
   * resume.
   */
  private void stopTimer() {
    if (timer != null) {
      timer.cancel();
      timer.purge();
    }
  }

  private void startTimer() {
    timer = new Timer();
    timerTask = new TimerTask() {
      @Override
      public void run() {
        // A TimerTask runs on the timer's background thread, so the update is handed to the main
        // thread before it touches the view.
        handler.post(new Runnable() {
          @Override
          public void run() {
            updateTime();
          }
        });
      }
    };
    // The first tick comes after one second and then every second after that; the render in
    // onCreate covers the gap when the screen first appears.
    timer.schedule(timerTask, 1000, 1000);
  }
}
