/*
 * Stand-in for androidx RecyclerView's LinearLayoutManager: the stand-in RecyclerView lays its items
 * out vertically.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }
}
