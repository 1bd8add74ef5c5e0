// Stand-in for EasyNavigationBar (not served on Maven Central): a bottom tab bar that switches
// fragments in its own content frame with FragmentTransaction hide/show.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {
    private String[] titles = new String[0];
    private int[] normalIcons;
    private int[] selectIcons;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private float iconSizeDp = 20;
    private float tabTextTopDp = 2;
    private float tabTextSizeSp = 12;
    private int normalTextColor = Color.GRAY;
    private int selectTextColor = Color.BLACK;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    private int current = -1;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titles) {
        this.titles = titles;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        normalIcons = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        selectIcons = icons;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /** Icon width and height in dp. */
    public EasyNavigationBar iconSize(float dp) {
        iconSizeDp = dp;
        return this;
    }

    /** Gap between icon and title in dp. */
    public EasyNavigationBar tabTextTop(float dp) {
        tabTextTopDp = dp;
        return this;
    }

    /** Title text size in sp. */
    public EasyNavigationBar tabTextSize(float sp) {
        tabTextSizeSp = sp;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        normalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        selectTextColor = color;
        return this;
    }

    /** Lays out the content frame above the tab row, adds the fragments and shows fragment 0. */
    public EasyNavigationBar build() {
        removeAllViews();
        icons.clear();
        texts.clear();
        FrameLayout frame = new FrameLayout(getContext());
        frame.setId(generateViewId());
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int iconPx = dp(iconSizeDp);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> selectTab(index));
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(iconPx, iconPx));
            TextView text = new TextView(getContext());
            text.setText(titles[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSizeSp);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.topMargin = dp(tabTextTopDp);
            tab.addView(text, textParams);
            row.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            icons.add(icon);
            texts.add(text);
        }

        current = fragments.isEmpty() ? -1 : 0;
        if (fragmentManager != null && !fragments.isEmpty()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                ft.add(frame.getId(), fragments.get(i));
                if (i != 0) {
                    ft.hide(fragments.get(i));
                }
            }
            ft.commitAllowingStateLoss();
        }
        markTabs(0);
        return this;
    }

    /** Hides the shown fragment and shows fragment i; selecting the shown tab does nothing. */
    public void selectTab(int i) {
        if (i == current || i < 0 || i >= fragments.size() || fragmentManager == null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (current >= 0) {
            ft.hide(fragments.get(current));
        }
        ft.show(fragments.get(i)).commitAllowingStateLoss();
        current = i;
        markTabs(i);
    }

    private void markTabs(int selected) {
        for (int i = 0; i < icons.size(); i++) {
            boolean on = i == selected;
            int[] set = on ? selectIcons : normalIcons;
            if (set != null && i < set.length) {
                icons.get(i).setImageResource(set[i]);
            }
            texts.get(i).setTextColor(on ? selectTextColor : normalTextColor);
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
