/*
 * Stand-in for the expandable list library's view holder of a child row.
 */
package com.a.a.d;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class a_2 extends RecyclerView.ViewHolder {

    public a_2(View itemView) {
        super(itemView);
    }
}
