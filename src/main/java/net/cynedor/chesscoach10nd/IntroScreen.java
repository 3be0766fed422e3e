/*
 * Shows an HTML page packaged in the app's raw resources inside a WebView, and closes itself when
 * the continue button is tapped.
 */
package net.cynedor.chesscoach10nd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class IntroScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro_screen);

        WebView webView = findViewById(R.id.IntroScreenReader);
        webView.loadUrl("file:///android_res/raw/intro_file.html");

        Button cButton = findViewById(R.id.continueButton);
        cButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing removes this screen, so the activity that started it, the main menu on
                // first launch, is shown again.
                finish();
            }
        });

    }

}
