/*
 * Plays a raw-resource video chosen by the menu screen, tracking its progress on a seek bar and
 * stopping automatically at listed seconds. Once the player is prepared, onPrepared locks the
 * screen to its current orientation, starts playback, shows the runtime and begins a Runnable that
 * polls the position every 100 ms. That poll, the pause and play/stop buttons and the seek bar all
 * share the int fields below as state flags. When the video completes, the orientation lock is
 * released and the page closes.
 */
package net.cynedor.chesscoach10nd;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

public class videoPage extends AppCompatActivity {

    /**
     * 1 while paused by the pause button or a pause point; the pause button then resumes instead
     * of pausing.
     */
    int pauseResume = 0;
    /**
     * 1 after the stop button; while set, the pause button does nothing.
     */
    int playStop = 0;
    SeekBar videoSeekBar;

    /**
     * 0 whenever playback is halted; used with pauseResume to pick the seek-bar offset and to
     * guard the pause button.
     */
    int videoPlaying = 1;

    /**
     * Second at which the last automatic pause fired, so the same second is not paused again;
     * seeking resets it to 99999.
     */
    int lastPausePosition = 99999;

    MediaPlayer mMediaPlayer;

    /**
     * Pause points in whole seconds, loaded per video; these are static fields, so they are shared
     * by every instance of this page.
     */
    static int[] pauseArray;
    static boolean pauseFlag = false;

    String pauseStringName;

    int pauseAt;
    int currentPosition;
    int getPosition;

    int frameDivider = 1000;    // milliseconds

    final Handler handler = new Handler();

    int videoSeconds;
    int videoMinutes;
    int videoDuration;
    int videoDurationSeconds;
    String timeTotalString;

    /**
     * Percentage points added to the seek bar: 0 only when videoPlaying and pauseResume are both
     * 0, as after the stop button, and 2 otherwise.
     */
    int positionFudge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_page);

            String passFileData = getIntent().getStringExtra("passFileData");
            String passFilePosition = getIntent().getStringExtra("passFilePosition");
            String groupName = getIntent().getStringExtra("groupName");

            final VideoView cc_VideoPlayer = findViewById(R.id.cc_videoPlayer);
            final Button vid_btn_Pause = findViewById(R.id.vid_btn_Pause);
            final Button vid_btn_PlayStop = findViewById(R.id.vid_btn_PlayStop);

            TextView videoTitle = findViewById(R.id.videoTitle);
            final TextView videoRuntime = findViewById(R.id.videoRuntime);

            int rawId = this.getResources().getIdentifier(passFileData, "raw", this.getPackageName());
            // Builds an android.resource URI from the numeric raw id, found by the file name
            // passed from the menu.
            cc_VideoPlayer.setVideoURI(Uri.parse("android.resource://" + this.getPackageName() + "/" + rawId));
            cc_VideoPlayer.setZOrderOnTop(true);
            cc_VideoPlayer.requestFocus();

            int titleint = this.getResources().getIdentifier(groupName, "array", this.getPackageName());
            String[] menuItemList = this.getResources().getStringArray(titleint);
            // The menu passes the row position as a string; parsing it back indexes the group's
            // title array, the same one the menu list was built from.
            videoTitle.setText(menuItemList[Integer.parseInt(passFilePosition)]);

            pauseStringName = "pause_" + passFileData;
            int pauseArrayInt = this.getResources().getIdentifier(pauseStringName, "array", this.getPackageName());

            // When no pause array exists getIdentifier returns 0, getIntArray then throws, and
            // pauseFlag turns the pause check off.
            try {
                pauseArray = getResources().getIntArray(pauseArrayInt);
                pauseFlag = true;
            } catch (Exception e) {
                pauseFlag = false;
            }

            videoSeekBar = findViewById(R.id.progressBar);
            videoSeekBar.setProgress(0);
            // A scale of 0 to 100, so progress is a percentage of the duration.
            videoSeekBar.setMax(100);

            SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Integer maths: for a 125000 ms video, 125000 / 100 = 1250 ms per step, so
                    // dropping the thumb at 40 seeks to 50000 ms. Clearing lastPausePosition lets
                    // a pause point fire again after the jump.
                    cc_VideoPlayer.seekTo(videoDuration / 100 * seekBar.getProgress());
                    lastPausePosition = 99999;
                }

            };
            videoSeekBar.setOnSeekBarChangeListener(change);

            // ROUTINE FOR AUTOMATIC ORIENTATION

            cc_VideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        Configuration configuration = cc_VideoPlayer.getResources().getConfiguration();
                        // A landscape configuration at rotation 0 or 180, or portrait at 90 or
                        // 270, means the device's natural orientation is landscape, so each
                        // rotation maps to an orientation a quarter turn from the table in the
                        // else branch.
                        int rotation = windowManager.getDefaultDisplay().getRotation();
                        // LANDSCAPE PORTRAIT
                        if (((configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180))
                                || ((configuration.orientation == Configuration.ORIENTATION_PORTRAIT) && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))) {
                            // Each case requests the fixed orientation matching the current
                            // rotation, which keeps the screen from turning while the video plays
                            // until onCompletion clears it.
                            switch (rotation) {
                                case Surface.ROTATION_0:
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    break;
                                case Surface.ROTATION_90:
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                    break;
                                case Surface.ROTATION_180:
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                    break;

                                case Surface.ROTATION_270:
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // PORTRAIT LANDSCAPE
                        else {
                            switch (rotation) {
                                case Surface.ROTATION_0:
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // SCREEN_ORIENTATION_PORTRAIT = 1
                                    break;
                                case Surface.ROTATION_90:
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // SCREEN_ORIENTATION_LANDSCAPE = 0
                                    break;
                                case Surface.ROTATION_180:
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                    break;
                                case Surface.ROTATION_270:
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                    break;
                                default:
                                    break;
                            }
                        }

                    mMediaPlayer = mp;
                    cc_VideoPlayer.start();
                    // Duration is read only after prepare; for 125400 ms this gives 125 s, 2 min,
                    // 5 s and "2:05".
                    videoDuration = cc_VideoPlayer.getDuration();
                    videoDurationSeconds = videoDuration / frameDivider;
                    videoMinutes = videoDurationSeconds / 60;
                    videoSeconds = videoDurationSeconds % 60;
                    timeTotalString = String.format("%d:%02d",videoMinutes, videoSeconds);
                    videoRuntime.setText("Runtime: " + timeTotalString);

                    Runnable r = new Runnable() {
                        @Override
                        public void run() {

                            if (videoPlaying == 0)
                                positionFudge = 0;
                            else
                                positionFudge = 2;

                            if (pauseResume == 1)
                                positionFudge = 2;

                            getPosition = cc_VideoPlayer.getCurrentPosition();

                            // For 30000 ms of a 120000 ms video while playing, 30000 / 120000 *
                            // 100 = 25, plus 2 gives 27; the float cast keeps the fraction from
                            // truncating to 0.
                            videoSeekBar.setProgress((int) ((float) getPosition / videoDuration * 100) + positionFudge);

                            // CHECK FOR A PAUSE POINT AT THE CURRENT SECOND

                            if (pauseFlag) {

                                for (int i = 0; i < pauseArray.length; i++) {

                                    pauseAt = pauseArray[i];
                                    // Whole seconds, so one pause point matches on roughly ten
                                    // consecutive 100 ms polls.
                                    currentPosition = getPosition / frameDivider;

                                    // The lastPausePosition check makes a point fire once;
                                    // resuming within the same second would otherwise pause again
                                    // on the next poll.
                                    if (currentPosition == pauseAt && currentPosition != lastPausePosition) {
                                        cc_VideoPlayer.pause();
                                        lastPausePosition = currentPosition;
                                        vid_btn_Pause.setText("Resume");
                                        pauseResume = 1;
                                        videoPlaying = 0;
                                        Toast.makeText(videoPage.this, "Chess Coach Pausing", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            }
                            // Re-posts itself, polling the position every 100 ms until onDestroy.
                            handler.postDelayed(this, 100);
                        }
                    };
                    // The first poll runs 100 ms after playback starts.
                    handler.postDelayed(r, 100);
                }

            });

            vid_btn_Pause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // && binds tighter than ||: taps are ignored after stop, or when nothing is
                    // playing and nothing is paused.
                    if (videoPlaying == 0 && pauseResume == 0 || playStop == 1) {
                        return;
                    }

                    if(pauseResume == 0){
                        cc_VideoPlayer.pause();
                        vid_btn_Pause.setText("Resume");
                        pauseResume = 1;
                        videoPlaying = 0;
                    }
                    else{
                        cc_VideoPlayer.start();
                        vid_btn_Pause.setText("Pause");
                        pauseResume = 0;
                        videoPlaying = 1;
                    }
                }
            });

            vid_btn_PlayStop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if(playStop == 0){
                        // stopPlayback releases the player, so playing again needs the video URI
                        // set anew.
                        cc_VideoPlayer.stopPlayback();

                        vid_btn_PlayStop.setText("Play");
                        vid_btn_Pause.setText("Pause");
                        // Grey text marks the pause button inactive; the guard above also ignores
                        // it while playStop is 1.
                        vid_btn_Pause.setTextColor(Color.GRAY);

                        videoSeekBar.setProgress(0);

                        playStop = 1;
                        videoPlaying = 0;
                    }
                    else{
                        int rawId = getResources().getIdentifier(passFileData, "raw", getPackageName());
                        // Setting the URI again makes the VideoView prepare the file anew, and
                        // onPrepared then restarts playback from the start.
                        cc_VideoPlayer.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + rawId));

                        vid_btn_PlayStop.setText("Stop");
                        vid_btn_Pause.setTextColor(Color.BLACK);
                        vid_btn_Pause.setText("Pause");

                        pauseResume = 0;
                        videoPlaying = 1;
                        playStop = 0;
                    }
                }
            });

            cc_VideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the orientation lock and clears the shared pause flag before
                    // closing the page.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    pauseFlag = false;
                    finish();
                }
            });
    }

    @Override
    protected void onDestroy() {
        // Stops the position poll, which would otherwise run on and hold this screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
