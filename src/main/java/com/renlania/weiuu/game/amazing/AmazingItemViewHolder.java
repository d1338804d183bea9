/*
 * Holds the image and three text views of one list row, together with the context and cursor
 * adapter it was created for; the constructor only stores those two references.
 */
package com.renlania.weiuu.game.amazing;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.AbsCursorAdapter;

public class AmazingItemViewHolder {
    private Context mContext;
    private AbsCursorAdapter absCursorAdapter;

    public AmazingItemViewHolder(Context c,
                                 AbsCursorAdapter absCursorAdapter) {
        mContext = c;
        this.absCursorAdapter = absCursorAdapter;
    }

    /**
     * Each public view field is assigned by xUtils view injection from its R.id; the constructor
     * leaves them null.
     */
    @ViewInject(R.id.my_img)
    public ImageView myimg;
    @ViewInject(R.id.my_icon)
    public TextView myicon;
    @ViewInject(R.id.my_name)
    public TextView myname;
    @ViewInject(R.id.my_other)
    public TextView myother;
}
