/*
 * Shows one text lesson: it takes the file name the lesson list sent as passFileData and loads
 * that HTML page from res/raw into the screen's web view.
 */
package net.cynedor.chesscoach10nd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class TextReader extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_reader);

        String passFileData = getIntent().getStringExtra("passFileData");

        WebView webView = findViewById(R.id.textReaderView);
        // Reads the lesson's <passFileData>.html from res/raw, as IntroScreen reads its page.
        webView.loadUrl("file:///android_res/raw/" + passFileData + ".html");

    }

}
