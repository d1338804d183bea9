/*
 * Dialog that lists the comma-separated entries passed to its constructor under a title. The
 * constructor only stores the two strings; onCreate splits the entries and hands them to
 * GameTaohaoAdapter. The close button dismisses the dialog, and touching outside cancels it.
 */
package com.renlania.weiuu.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.GameTaohaoAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeiuuTaoHaoDialog extends Dialog implements android.view.View.OnClickListener {
    private Context mContext;
    private ListView listview;
    private Button thButton;
    private HttpUtils httpUtils;
    private TextView headText;
    private GameTaohaoAdapter adapter;
    private MyApplication application;
    private List<String> mList;
    private String code,title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weiuu_taohao_dialog);
        listview=(ListView)findViewById(R.id.taohao_list);
        thButton=(Button)findViewById(R.id.weiuu_taohao_cls);
        headText=(TextView)findViewById(R.id.weiuu_dog_title);
        thButton.setOnClickListener(this);
        listview.setDividerHeight(0);
        listview.setCacheColorHint(0);
        mList=new ArrayList<String>();

        // code must be non-null. For example "a,b,c" gives three rows; empty strings at the end
        // are dropped by split, while "a,,b" keeps an empty middle row.
        String[] s=code.split(",");
        // Arrays.asList gives a fixed-size list backed by the array, so the adapter can change
        // rows but cannot add or remove any.
        mList= Arrays.asList(s);
        headText.setText(title);
        adapter=new GameTaohaoAdapter(mContext,mList);
        listview.setAdapter(adapter);
        httpUtils=MyApplication.getInstance().httpUtils;
        setCanceledOnTouchOutside(true);
    }
    /**
     * str holds the comma-separated entries and s the title; neither is used until onCreate.
     */
    public WeiuuTaoHaoDialog(Context context,String str,String s) {
        super(context, R.style.weiuuDialogStyle);
        mContext = context;
        code=str;
        title=s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weiuu_taohao_cls:
                dismiss();
                break;
        }

    }
}
