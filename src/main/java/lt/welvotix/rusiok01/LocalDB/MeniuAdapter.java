package lt.welvotix.rusiok01.LocalDB;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lt.welvotix.rusiok01.R;

public class MeniuAdapter extends CursorAdapter {
    Meniukas SelectedMeniu;
    public MeniuAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.meniu_item, parent, false);
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView textView = view.findViewById(R.id.id_text);
        int nom = cursor.getInt(cursor.getColumnIndexOrThrow("MeniuID"));

        textView.setText(String.valueOf(nom));

        TextView title = view.findViewById(R.id.titleText);
        String title1 = cursor.getString(cursor.getColumnIndexOrThrow("Pavadinimas"));
        title.setText(title1);
        Meniukas item = new Meniukas(nom, title1);
        view.setTag(SelectedMeniu = item);
        ImageView photo = view.findViewById(R.id.imageView2);

        switch (nom)
        {
            case 0:
                break;
            case 1:
                photo.setImageResource(R.drawable.mrules);
                break;
            case 2:
                photo.setImageResource(R.drawable.mtaisykles);
                break;
            case 3:
                photo.setImageResource(R.drawable.mgame);
                break;
            case 4:
                photo.setImageResource(R.drawable.mstambus);
                break;
            case 5:
                photo.setImageResource(R.drawable.mlaseliai);
                break;
            case 6:
                photo.setImageResource(R.drawable.mquestion);
                break;
        }

    }
}
