/*
 * Hands the UnitItem list and the item layout to ArrayAdapter, which holds the list and inflates
 * one row per item from that layout.
 */
package units;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Lists the units over the given item layout.
 */
public class UnitAdapter extends ArrayAdapter<UnitItem> {

    public UnitAdapter(Context context, int layout, ArrayList<UnitItem> units, Resources res) {
        super(context, layout, units);
    }
}
