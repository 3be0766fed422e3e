package net.cynedor.chesscoach10nd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import appstore.StoreBilling;

public class PurchaseScreen extends AppCompatActivity {

    private final String CC_USER = "CC_USER";
    private final String PRODUCT_ID = "paid_lesson_groups";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Asks the store for the paid groups. A paid answer stores PURCHASED, which MainActivity
        // reads in onActivityResult; either way this screen closes, back to MainActivity.
        StoreBilling.purchase(this, PRODUCT_ID, new StoreBilling.PurchaseListener() {
            @Override
            public void onPurchaseAnswered(String productId, boolean paid) {
                if (paid) {
                    getSharedPreferences(CC_USER, MODE_PRIVATE).edit().putBoolean("PURCHASED", true).commit();
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });

    }

}
