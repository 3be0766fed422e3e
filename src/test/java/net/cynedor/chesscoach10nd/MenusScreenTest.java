/*
 * Checks the lesson list a group button opens: its title and one row per lesson from the group's
 * string arrays, the screen each row opens by its type, and that every listed lesson has a raw
 * file with the extension its type needs. Rows are built straight from the list adapter, and taps
 * go through Screens.tapRow so the list's item click listener runs.
 */
package net.cynedor.chesscoach10nd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenusScreenTest {

    /**
     * Asks the adapter for a fresh row view instead of reading the ListView's children.
     */
    private static View row(MenusScreen menus, int position) {
        ListView list = menus.findViewById(R.id.listView_Menu_Structure);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void groupShowsItsTitleAndARowPerLesson() throws Exception {
        // The unlocked menu is needed because Theory, on button 4, is a paid group.
        MainActivity main = Screens.unlockedMenu();
        MenusScreen overview = Screens.tap(main, R.id.mm_button_1, MenusScreen.class);
        assertEquals("Overview", text(overview.getWindow().getDecorView(), R.id.listMenuText_1));
        ListView list = overview.findViewById(R.id.listView_Menu_Structure);
        // Overview has three lessons; row 1 is its video lesson.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("The Pieces", text(row(overview, 1), R.id.layout_text_field_1));
        assertEquals("Meet the two armies", text(row(overview, 1), R.id.layout_text_field_2));

        MenusScreen theory = Screens.tap(main, R.id.mm_button_4, MenusScreen.class);
        assertEquals("Chess Theory", text(theory.getWindow().getDecorView(), R.id.listMenuText_1));
    }

    @Test
    public void rowsOpenTheirLessonOnceUntilTheListResumes() throws Exception {
        MainActivity main = Screens.menu();
        main.findViewById(R.id.mm_button_1).performClick();
        ActivityController<MenusScreen> controller = Screens.started(main, MenusScreen.class);
        MenusScreen overview = controller.get();

        // Tapping row 1 opens the video page with the lesson's file, its position as a string and
        // the group name.
        Screens.tapRow(overview, 1);
        Intent video = shadowOf(overview).getNextStartedActivity();
        assertEquals(videoPage.class.getName(), video.getComponent().getClassName());
        assertEquals("lesson_video_one", video.getStringExtra("passFileData"));
        assertEquals("1", video.getStringExtra("passFilePosition"));
        assertEquals("Overview", video.getStringExtra("groupName"));

        // A second tap before the list resumes starts nothing, so one visit to the list opens only
        // one lesson.
        Screens.tapRow(overview, 0);
        assertNull(shadowOf(overview).getNextStartedActivity());

        // Pausing and resuming the list rearms it, so the same tap on row 0, a Text row, now opens
        // TextReader.
        controller.pause().resume();
        Screens.tapRow(overview, 0);
        TextReader reader = Screens.next(overview, TextReader.class);
        assertEquals("overview_board", reader.getIntent().getStringExtra("passFileData"));
        WebView page = reader.findViewById(R.id.textReaderView);
        assertEquals("file:///android_res/raw/overview_board.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void everyGroupListsAllItsLessonsWithTheirFiles() throws Exception {
        MainActivity main = Screens.unlockedMenu();
        // All six groups, the paid ones included, which is why the menu is unlocked.
        int[] buttons = {R.id.mm_button_1, R.id.mm_button_2, R.id.mm_button_3,
                R.id.mm_button_4, R.id.mm_button_5, R.id.mm_button_6};
        for (int button : buttons) {
            MenusScreen menus = Screens.tap(main, button, MenusScreen.class);
            Resources res = menus.getResources();
            String group = menus.getIntent().getStringExtra("groupName");
            // A group's lesson types and file names sit in arrays named after groupName with _Type
            // and _PassFile; a missing array gives id 0, and getStringArray then throws.
            String[] types = res.getStringArray(res.getIdentifier(group + "_Type", "array", menus.getPackageName()));
            String[] files = res.getStringArray(res.getIdentifier(group + "_PassFile", "array", menus.getPackageName()));
            // The group name as the message tells which group failed.
            assertEquals(group, types.length, ((ListView) menus.findViewById(R.id.listView_Menu_Structure)).getAdapter().getCount());
            for (int i = 0; i < types.length; i++) {
                TypedValue file = new TypedValue();
                // Resolving the raw id gives its file path, for example
                // res/raw/overview_board.html for Overview's Text row 0.
                res.getValue(res.getIdentifier(files[i], "raw", menus.getPackageName()), file, true);
                // Text rows need .html for TextReader's web view; any other type needs .mp4 for
                // the video player.
                assertEquals(group + " " + i, "res/raw/" + files[i] + (types[i].equals("Text") ? ".html" : ".mp4"),
                        file.string.toString());
                // Every row must show a nonempty subtitle.
                assertFalse(text(row(menus, i), R.id.layout_text_field_2).isEmpty());
            }
        }
    }
}
