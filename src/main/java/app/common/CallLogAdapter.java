package app.common;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class CallLogAdapter extends ArrayAdapter<String> {
    public CallLogAdapter(Context context, ArrayList<String> names, ArrayList<String> numbers, ArrayList<String> types,
                          ArrayList<Integer> colors, ArrayList<String> colorCodes) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
