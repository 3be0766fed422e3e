/*
 * Checks the video lesson page opened from a list row: it plays the row's raw video, polls the
 * player every 100 ms to move the seek bar and to pause at the lesson's pause points, and it
 * drives the Play/Stop, Pause and seek bar controls. Robolectric's ShadowVideoView does not really
 * play, so each test sets a duration, fires the prepared listener by hand and moves the position
 * with seekTo. It then runs the main looper for 100 ms so that the page's poll sees the new
 * position.
 */
package net.cynedor.chesscoach10nd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {

    /**
     * Kept so the last test can destroy the page and show that its poll has stopped.
     */
    private ActivityController<videoPage> pageController;

    /** Opens the Video row (position 1) of a free group's list, and has the player prepare it. */
    private videoPage playRow(int groupButton, int durationMs) throws Exception {
        // Screens.menu is enough because only the free groups 1 and 2 are used here.
        MenusScreen menus = Screens.tap(Screens.menu(), groupButton, MenusScreen.class);
        Screens.tapRow(menus, 1);
        pageController = Screens.started(menus, videoPage.class);
        videoPage page = pageController.get();
        ShadowVideoView player = player(page);
        // Set before onPrepared fires; the runtime label then reads 0:12 for 12000 ms.
        player.setDuration(durationMs);
        // Playback starts only once this listener runs, which is why the state is START right
        // after.
        player.getOnPreparedListener().onPrepared(null);
        return page;
    }

    private static ShadowVideoView player(videoPage page) {
        return shadowOf((VideoView) page.findViewById(R.id.cc_videoPlayer));
    }

    /** The player reaches the given second, and the page's 100 ms poll sees it. */
    private static void playTo(videoPage page, int second) {
        ((VideoView) page.findViewById(R.id.cc_videoPlayer)).seekTo(second * 1000);
        // Runs the main-looper tasks due within the next 100 ms, which covers one poll period.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static String text(videoPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void lessonPlaysItsRowsVideoAndPausesAtItsPoints() throws Exception {
        videoPage page = playRow(R.id.mm_button_1, 12000);
        ShadowVideoView player = player(page);
        // The URI is made from the package name and the raw id of the file the row passed.
        assertEquals("android.resource://net.cynedor.chesscoach10nd/" + R.raw.lesson_video_one, player.getVideoURIString());
        assertEquals("The Pieces", text(page, R.id.videoTitle));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // 12000 ms is shown as minutes and seconds, 0:12.
        assertEquals("Runtime: 0:12", text(page, R.id.videoRuntime));

        playTo(page, 3);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // 3 s of 12 s is 25% of the bar; the page's bar reads 2 more, 27.
        assertEquals(25 + 2, ((SeekBar) page.findViewById(R.id.progressBar)).getProgress());
        playTo(page, 4);
        // Second 4 is a pause point of lesson_video_one: the poll pauses the player and relabels
        // the button Resume.
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertEquals("Resume", text(page, R.id.vid_btn_Pause));

        page.findViewById(R.id.vid_btn_Pause).performClick();
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals("Pause", text(page, R.id.vid_btn_Pause));
        // Polling at 4 s again after Resume does not pause a second time.
        playTo(page, 4);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void videoWithoutPausePointsNeverPausesByItself() throws Exception {
        // lesson_video_two has no pause points, so stepping through all six seconds keeps it
        // playing.
        videoPage page = playRow(R.id.mm_button_2, 6000);
        assertEquals("android.resource://net.cynedor.chesscoach10nd/" + R.raw.lesson_video_two, player(page).getVideoURIString());
        for (int second = 0; second <= 6; second++) {
            playTo(page, second);
            assertEquals(ShadowVideoView.START, player(page).getCurrentVideoState());
        }
    }

    @Test
    public void stopGreysPauseAndPlayPreparesTheVideoAgain() throws Exception {
        videoPage page = playRow(R.id.mm_button_1, 12000);
        ShadowVideoView player = player(page);
        Button pause = page.findViewById(R.id.vid_btn_Pause);

        // Stop stops the player, turns its own label to Play and greys the Pause button.
        page.findViewById(R.id.vid_btn_PlayStop).performClick();
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        assertEquals("Play", text(page, R.id.vid_btn_PlayStop));
        assertEquals(Color.GRAY, pause.getCurrentTextColor());
        // Pause does nothing while stopped, and its label stays Pause.
        pause.performClick();
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        assertEquals("Pause", text(page, R.id.vid_btn_Pause));

        // Play sets the same video URI again, so playback waits for a new prepared callback.
        page.findViewById(R.id.vid_btn_PlayStop).performClick();
        assertEquals("Stop", text(page, R.id.vid_btn_PlayStop));
        assertEquals(Color.BLACK, pause.getCurrentTextColor());
        assertEquals("android.resource://net.cynedor.chesscoach10nd/" + R.raw.lesson_video_one, player.getVideoURIString());
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void seekBarSeeksAndTheEndClosesThePage() throws Exception {
        videoPage page = playRow(R.id.mm_button_1, 12000);
        VideoView video = page.findViewById(R.id.cc_videoPlayer);
        SeekBar bar = page.findViewById(R.id.progressBar);

        // 50 on the 0 to 100 bar maps to half of the 12000 ms duration, so the seek on release
        // goes to 6000 ms.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(6000, video.getCurrentPosition());

        // Reaching the end of the video closes the page.
        player(page).getOnCompletionListener().onCompletion(null);
        assertTrue(page.isFinishing());

        // Once the finished page is destroyed, its position poll no longer runs.
        pageController.destroy();
        playTo(page, 3);
        // The bar still holds the 50 set by hand, not the 25 that 3 s would give.
        assertEquals(50, bar.getProgress());
    }
}
