package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * The page title: back button, title text, the menu button and the select-all check with its
 * selection info. One click listener gets the back, menu and check clicks; it tells them apart by
 * the clicked view's id (title_back, title_menu, title_check).
 */
public class TitleView extends LinearLayout {
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.timeline_title_view, this);
    }

    public CheckView getTitleCheckView() {
        return (CheckView) findViewById(R.id.title_check);
    }

    public TextView getTitleSelectInfo() {
        return (TextView) findViewById(R.id.title_select_info);
    }

    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.title_text);
    }

    public View getTitleMenuLayout() {
        return findViewById(R.id.title_menu_layout);
    }

    public ImageButton getImgBtnMenu() {
        return (ImageButton) findViewById(R.id.title_menu);
    }

    public View getTitleCheckViewLayout() {
        return findViewById(R.id.title_check_layout);
    }

    public void setTitleText(int resId) {
        getTitleTextView().setText(resId);
    }

    public void setTitleText(CharSequence text) {
        getTitleTextView().setText(text);
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        findViewById(R.id.title_back).setOnClickListener(listener);
        getImgBtnMenu().setOnClickListener(listener);
        getTitleCheckView().setOnClickListener(listener);
    }
}
