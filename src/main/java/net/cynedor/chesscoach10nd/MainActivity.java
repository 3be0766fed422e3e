/*
 * Main menu that counts launches in private SharedPreferences, shows the intro screen on the
 * first, and gates buttons three to six on a stored purchase flag. Those four open their group's
 * menu only when purchased; otherwise they open the purchase screen for a result. On return the
 * flag is re-read from the same file and, if set, the activity restarts to redraw its buttons.
 */
package net.cynedor.chesscoach10nd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

public class MainActivity extends AppCompatActivity {

    /**
     * When true, every preference is wiped on launch and the count is never written back, so the
     * intro screen appears on every start.
     */
    public boolean debugPreferencesFlag = false;    // <- set to true to clear SharedPreferences

    private final String CC_USER = "CC_USER";
    public boolean purchased = false;
    public int useCount = 999999;
    public float alphaDim = 0.4f;
    public float alphaFull = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageButton btn_1_MM = findViewById(R.id.mm_button_1);
        ImageButton btn_2_MM = findViewById(R.id.mm_button_2);
        ImageButton btn_3_MM = findViewById(R.id.mm_button_3);
        ImageButton btn_4_MM = findViewById(R.id.mm_button_4);
        ImageButton btn_5_MM = findViewById(R.id.mm_button_5);
        ImageButton btn_6_MM = findViewById(R.id.mm_button_6);

        SharedPreferences userDetails = getSharedPreferences(CC_USER,MODE_PRIVATE);
        // Both handles refer to the same preferences file, so writes through the editor are
        // visible to later reads through userDetails.
        SharedPreferences.Editor userDetails_Edit = getSharedPreferences(CC_USER,MODE_PRIVATE).edit();

        if (debugPreferencesFlag) {
            // commit writes synchronously, so the cleared state is in place before COUNT is read
            // just below.
            userDetails_Edit.clear().commit();
        }

        useCount = userDetails.getInt("COUNT", 0);

        // A count of zero means no launch has been recorded yet; the intro is started on top of
        // this menu, which keeps running below it.
        if (useCount == 0) {
            Intent cc = new Intent(getApplicationContext(),IntroScreen.class);
            startActivity(cc);
        }

        if (!debugPreferencesFlag) {
            // Pre-increment stores the new total: a stored 0 becomes 1, so the intro does not show
            // on the next launch.
            userDetails_Edit.putInt("COUNT", ++useCount).commit();
        }

        purchased = userDetails.getBoolean( "PURCHASED", false);

        // Only the look changes here; the click listeners below check purchased again on each tap.
        if (purchased == false) {
            btn_3_MM.setAlpha(alphaDim);
            btn_4_MM.setAlpha(alphaDim);
            btn_5_MM.setAlpha(alphaDim);
            btn_6_MM.setAlpha(alphaDim);
        } else {
            btn_3_MM.setAlpha(alphaFull);
            btn_4_MM.setAlpha(alphaFull);
            btn_5_MM.setAlpha(alphaFull);
            btn_6_MM.setAlpha(alphaFull);
        }

        btn_1_MM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cc = new Intent(getApplicationContext(),MenusScreen.class);
                cc.putExtra("groupName","Overview");
                startActivity(cc);
            }
        });

        btn_2_MM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cc = new Intent(getApplicationContext(),MenusScreen.class);
                cc.putExtra("groupName","Movement");
                startActivity(cc);
            }
        });

        btn_3_MM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchased) {
                    Intent cc = new Intent(getApplicationContext(), MenusScreen.class);
                    cc.putExtra("groupName", "Fundamentals");
                    startActivity(cc);
                }
                else {
                    callSalesSystem();
                }
            }
        });

        btn_4_MM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchased) {
                    Intent cc = new Intent(getApplicationContext(), MenusScreen.class);
                    cc.putExtra("groupName", "Theory");
                    startActivity(cc);
                }
                else {
                    callSalesSystem();
                }
            }
        });

        btn_5_MM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchased) {
                    Intent cc = new Intent(getApplicationContext(),MenusScreen.class);
                    cc.putExtra("groupName","Conquest");
                    startActivity(cc);
                }
                else {
                    callSalesSystem();
                }
            }
        });

        btn_6_MM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchased) {
                    Intent cc = new Intent(getApplicationContext(),MenusScreen.class);
                    cc.putExtra("groupName","Puzzles");
                    startActivity(cc);
                }
                else {
                    callSalesSystem();
                }
            }
        });

    }

    public void callSalesSystem() {
        Intent cc = new Intent(getApplicationContext(), PurchaseScreen.class);
        // Request code 1000 is the one onActivityResult matches; the result code itself is never
        // examined.
        startActivityForResult(cc, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1000) {

            SharedPreferences userDetails = getSharedPreferences(CC_USER, MODE_PRIVATE);
            // The flag comes from storage rather than from the returned Intent, so only a
            // PURCHASED value saved to this file counts.
            purchased = userDetails.getBoolean("PURCHASED", false);

            // RESTART APP
            if (purchased) {
                // Finishing and relaunching with the same Intent reruns onCreate, which redraws
                // the buttons at full opacity and also adds one more to COUNT.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }

        }

    }

}
