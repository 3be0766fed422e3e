/*
 * Stand-in for the app store's billing service, which cannot be had here. It only lets the app's
 * purchase flow run: every purchase is answered unpaid. Only a test's own call to
 * setPaidAnswerForTest makes it answer paid.
 */
package appstore;

import android.app.Activity;

public final class StoreBilling {

    /** Receives the store's answer to one purchase request. */
    public interface PurchaseListener {
        void onPurchaseAnswered(String productId, boolean paid);
    }

    private static boolean paidAnswer = false;

    private StoreBilling() {
    }

    public static void setPaidAnswerForTest(boolean paid) {
        paidAnswer = paid;
    }

    /** Asks the store to sell productId; the answer reaches listener on the activity's thread. */
    public static void purchase(Activity activity, final String productId, final PurchaseListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseAnswered(productId, paidAnswer);
            }
        });
    }
}
