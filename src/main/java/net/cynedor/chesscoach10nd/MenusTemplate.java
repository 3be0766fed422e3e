package net.cynedor.chesscoach10nd;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter that builds each menu row from a "title|description" string, putting the two halves into
 * the row's text fields beside a fixed image.
 */
class MenusTemplate extends ArrayAdapter<String> {

    // CALL THE SUPER CONSTRUCTOR WITH CONTEXT, TEMPLATE LAYOUT, AND DATA

    MenusTemplate(@NonNull Context context, @NonNull String[] layoutData) {
        super(context, R.layout.menu_template, layoutData);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // INFLATE THE TEMPLATE LAYOUT WITH LAYOUTINFLATER AND SPLIT THE DATA

        LayoutInflater MenusLayoutInflater = LayoutInflater.from(getContext());
        // A fresh row is inflated on every call; attachToRoot false lets the ListView add it
        // itself.
        View customView = MenusLayoutInflater.inflate(R.layout.menu_template, parent, false);
        // The bar is escaped because split takes a regex; "Rooks|Move in lines" gives ["Rooks",
        // "Move in lines"], and any text after a second bar is not shown.
        String[] separated = getItem(position).split("\\|");

        //  INITIALIZE YOUR VIEW COMPONENTS, PROVIDE CONTENT, AND RETURN

        TextView layout_text_field_pass = customView.findViewById(R.id.layout_text_field_1);
        TextView layout_text_field_pass1 = customView.findViewById(R.id.layout_text_field_2);
        ImageView layout_image_field_pass = customView.findViewById(R.id.layout_image_field_1);

        layout_text_field_pass.setText(separated[0]);
        layout_text_field_pass1.setText(separated[1]);
        layout_image_field_pass.setImageResource(R.drawable.cc_button_1_large);

        return customView;
    }

}
