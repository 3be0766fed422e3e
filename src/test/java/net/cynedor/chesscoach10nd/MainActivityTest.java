/*
 * Checks the main menu's flows under Robolectric: the start counter and first-start intro, the two
 * free groups that open their lesson lists, and the four paid groups that ask for a purchase and
 * stay dimmed until a paid answer restarts the menu. The Screens helpers build each next screen
 * from the intent its caller sent, and every test reads the CC_USER preferences that the app
 * writes.
 */
package net.cynedor.chesscoach10nd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Buttons 3 to 6, in the same order as the group names expected in
     * paidAnswerRestartsTheMenuWithEveryGroupOpen.
     */
    private static final int[] PAID_BUTTONS = {R.id.mm_button_3, R.id.mm_button_4, R.id.mm_button_5, R.id.mm_button_6};

    /**
     * Robolectric gives each test a fresh application, so COUNT and PURCHASED start unset in every
     * test.
     */
    private static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CC_USER", Context.MODE_PRIVATE);
    }

    @Test
    public void eachStartIsCountedAndOnlyTheFirstOpensTheIntro() throws Exception {
        MainActivity first = (MainActivity) Screens.launch();
        assertEquals(1, user().getInt("COUNT", 0));
        assertEquals(IntroScreen.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // A second launch in the same test finds COUNT at 1, raises it to 2 and opens no intro.
        MainActivity second = (MainActivity) Screens.launch();
        assertEquals(2, user().getInt("COUNT", 0));
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void introLoadsItsPageAndContinueClosesIt() throws Exception {
        IntroScreen intro = Screens.next(Screens.launch(), IntroScreen.class);
        WebView page = intro.findViewById(R.id.IntroScreenReader);
        assertEquals("file:///android_res/raw/intro_file.html", shadowOf(page).getLastLoadedUrl());
        // A nonzero id proves intro_file really exists in res/raw, which the loaded URL alone does
        // not.
        assertTrue(intro.getResources().getIdentifier("intro_file", "raw", intro.getPackageName()) != 0);

        intro.findViewById(R.id.continueButton).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void freeGroupsOpenTheirListsAndPaidOnesAreDimmed() throws Exception {
        MainActivity main = Screens.menu();
        assertEquals(1f, main.findViewById(R.id.mm_button_1).getAlpha(), 0f);
        assertEquals(1f, main.findViewById(R.id.mm_button_2).getAlpha(), 0f);
        for (int id : PAID_BUTTONS) {
            // While PURCHASED is unset the paid groups are drawn at 0.4 alpha; the tolerance
            // absorbs float rounding.
            assertEquals(0.4f, main.findViewById(id).getAlpha(), 0.001f);
        }
        assertEquals("Overview", Screens.tap(main, R.id.mm_button_1, MenusScreen.class).getIntent().getStringExtra("groupName"));
        assertEquals("Movement", Screens.tap(main, R.id.mm_button_2, MenusScreen.class).getIntent().getStringExtra("groupName"));
    }

    @Test
    public void unpaidAnswerKeepsPaidGroupsLocked() throws Exception {
        MainActivity main = Screens.menu();
        for (int id : PAID_BUTTONS) {
            main.findViewById(id).performClick();
            ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(PurchaseScreen.class.getName(), request.intent.getComponent().getClassName());
            // The test pins the request code that the menu sends with each purchase request.
            assertEquals(1000, request.requestCode);

            // Building PurchaseScreen runs the store call, whose default unpaid answer sets
            // RESULT_CANCELED and finishes at once; that code is then handed back to the menu by
            // hand.
            PurchaseScreen purchase = Screens.next(main, PurchaseScreen.class);
            assertTrue(purchase.isFinishing());
            shadowOf(main).receiveResult(request.intent, shadowOf(purchase).getResultCode(), null);
            assertFalse(user().getBoolean("PURCHASED", false));
            // An unpaid answer leaves the menu running, unlike the paid path in
            // Screens.unlockedMenu, which expects it to finish.
            assertFalse(main.isFinishing());
            assertEquals(0.4f, main.findViewById(id).getAlpha(), 0.001f);
        }
    }

    @Test
    public void paidAnswerRestartsTheMenuWithEveryGroupOpen() throws Exception {
        // unlockedMenu returns the MainActivity started after the paid answer, so these alphas
        // come from a fresh onCreate.
        MainActivity main = Screens.unlockedMenu();
        assertTrue(user().getBoolean("PURCHASED", false));
        // Expected groupName for each paid button, matched by index to PAID_BUTTONS.
        String[] groups = {"Fundamentals", "Theory", "Conquest", "Puzzles"};
        for (int i = 0; i < PAID_BUTTONS.length; i++) {
            assertEquals(1f, main.findViewById(PAID_BUTTONS[i]).getAlpha(), 0f);
            Intent opened = Screens.tap(main, PAID_BUTTONS[i], MenusScreen.class).getIntent();
            assertEquals(groups[i], opened.getStringExtra("groupName"));
        }
    }
}
