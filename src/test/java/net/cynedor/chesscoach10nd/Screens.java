package net.cynedor.chesscoach10nd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appstore.StoreBilling;

/** Moves through the app's screens as a user would, each one started from the intent its caller sent. */
final class Screens {

    /** Starts the launcher activity the way Android does, from the manifest's launch intent. */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main menu of a first start, with the intro that it opened closed. */
    static MainActivity menu() throws ClassNotFoundException {
        MainActivity main = (MainActivity) launch();
        next(main, IntroScreen.class);
        return main;
    }

    /** The main menu once the store has answered a purchase paid, as the app restarts it. */
    static MainActivity unlockedMenu() throws ClassNotFoundException {
        MainActivity main = menu();
        main.findViewById(R.id.mm_button_3).performClick();
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        StoreBilling.setPaidAnswerForTest(true);
        PurchaseScreen purchase;
        try {
            purchase = next(main, PurchaseScreen.class);
        } finally {
            StoreBilling.setPaidAnswerForTest(false);
        }
        shadowOf(main).receiveResult(request, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
        assertTrue(main.isFinishing());
        return next(main, MainActivity.class);
    }

    /** Taps a view of from and builds the screen that the tap started. */
    static <T extends Activity> T tap(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        return next(from, type);
    }

    /** Taps a row of a lesson list, as MenusScreen's list takes a tap. */
    static void tapRow(MenusScreen menus, int position) {
        ListView list = menus.findViewById(R.id.listView_Menu_Structure);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Builds the next screen that from started, checking that it is of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    /** As next, but gives the controller, so that a test can take the screen on through its life. */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
