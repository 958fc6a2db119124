/*
 * Stand-in for androidx.recyclerview (an AAR): the vertical layout, which is the only one the
 * stand-in RecyclerView draws.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
