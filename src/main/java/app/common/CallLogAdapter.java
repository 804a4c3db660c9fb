/*
 * Binds call log rows to a list. The adapter's own item list holds the names, while numbers, types
 * and colors are separate lists read at the same position, so each of them must be at least as
 * long as the names list for every row drawn. A row view is inflated once and its child views are
 * found once and kept in a ViewHolder in the view tag, so each later getView only rewrites the
 * four fields.
 */
package app.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.antivirus.five.R;

import java.util.ArrayList;

/**
 * One row per call log entry: the colour drawable of its index, the name, the number and the call
 * type. The lists are the activity's own, parallel by index; colorCodes (the same colours as hex
 * codes) is not shown.
 */
public class CallLogAdapter extends ArrayAdapter<String> {
    /**
     * The constructor stores the caller's own list objects, so getView reads whatever they hold at
     * draw time.
     */
    private LayoutInflater inflater;
    private ArrayList<String> numbers;
    private ArrayList<String> types;
    private ArrayList<Integer> colors;

    public CallLogAdapter(Context context, ArrayList<String> names, ArrayList<String> numbers, ArrayList<String> types,
                          ArrayList<Integer> colors, ArrayList<String> colorCodes) {
        // The names list becomes the adapter's data, so getCount and getItem follow it and the
        // other lists are only read by position.
        super(context, R.layout.item_call_log, names);
        inflater = LayoutInflater.from(context);
        this.numbers = numbers;
        this.types = types;
        this.colors = colors;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view already carries its ViewHolder, so findViewById runs only when a new row
        // is inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.item_call_log, parent, false);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.colorView.setImageResource(colors.get(position));
        holder.nameView.setText(getItem(position));
        holder.numberView.setText(numbers.get(position));
        holder.typeView.setText(types.get(position));
        return view;
    }

    static class ViewHolder {
        ImageView colorView;
        TextView nameView;
        TextView numberView;
        TextView typeView;

        ViewHolder(View view) {
            colorView = (ImageView) view.findViewById(R.id.iv_color);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            numberView = (TextView) view.findViewById(R.id.tv_number);
            typeView = (TextView) view.findViewById(R.id.tv_type);
        }
    }
}
