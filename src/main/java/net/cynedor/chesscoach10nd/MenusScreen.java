/*
 * Lists the lessons of one group named by the "groupName" extra, looking up parallel string arrays
 * whose resource names are built from that group, and opens the tapped item as a video or text
 * page. A one-shot flag blocks a second launch until this screen resumes again.
 */
package net.cynedor.chesscoach10nd;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class MenusScreen extends AppCompatActivity {

    /**
     * Set to 1 by the first item tap and back to 0 in onResume, so rapid repeated taps start only
     * one screen.
     */
    int oneTimeFlag = 0;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_menus);

            String groupName = getIntent().getStringExtra("groupName");

            TextView groupTextBox = findViewById(R.id.listMenuText_1);
            // Only the title shown changes; the raw name is still used for every resource lookup
            // below.
            if (groupName.equals("Theory"))
                groupTextBox.setText("Chess Theory");
            else
                groupTextBox.setText(groupName);

            ListView listView_Items = findViewById(R.id.listView_Menu_Structure);
            // For group "Movement" the arrays are Movement, Movement_Text, Movement_Type and
            // Movement_PassFile, all indexed by list position; getIdentifier returns 0 when a name
            // is absent.
            int titleint = this.getResources().getIdentifier(groupName, "array", this.getPackageName());

            String[] menuItemList = this.getResources().getStringArray(titleint);
            int textint = this.getResources().getIdentifier(groupName + "_Text", "array", this.getPackageName());

            String[] itemText = this.getResources().getStringArray(textint);

            // Joins title and description with a bar, which MenusTemplate splits again; itemText
            // needs at least as many entries as menuItemList.
            for (int loop = 0; loop < menuItemList.length; loop++)
                menuItemList[loop] = menuItemList[loop] + "|" + itemText[loop];

            ListAdapter CC_listAdapter = new MenusTemplate(this, menuItemList);
            listView_Items.setAdapter(CC_listAdapter);

            int typeint = this.getResources().getIdentifier(groupName + "_Type", "array", this.getPackageName());
            final String[] itemType = this.getResources().getStringArray(typeint);
            int passfileint = this.getResources().getIdentifier(groupName + "_PassFile", "array", this.getPackageName());
            final String[] itemPassFile = this.getResources().getStringArray(passfileint);

            listView_Items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
                    String passTest = itemType[position];
                    String passFile = itemPassFile[position];
                    if (oneTimeFlag == 0) {
                        oneTimeFlag = 1;
                        // Video items also pass the position as a string and the group, which the
                        // video page uses to look up the title.
                        if (passTest.equals("Video")) {
                            Intent cc = new Intent(MenusScreen.this, videoPage.class);
                            cc.putExtra("passFileData", passFile);
                            cc.putExtra("passFilePosition", String.valueOf(position));
                            cc.putExtra("groupName", groupName);
                            startActivity(cc);
                        }
                        if (passTest.equals("Text")) {
                            Intent cc = new Intent(MenusScreen.this, TextReader.class);
                            cc.putExtra("passFileData", passFile);
                            startActivity(cc);
                        }
                    }
                }
            });
        }

    @Override
    protected void onResume() {
        super.onResume();
        oneTimeFlag = 0;
    }
}
