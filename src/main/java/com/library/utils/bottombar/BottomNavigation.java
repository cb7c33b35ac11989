/*
 * Four-tab bottom bar inflated from bottom_navigation into this layout. A click on a tab group
 * updates the selected state so that only that group is selected, and reports the tab index to a
 * BottomNavigationListener. The listener is taken from the inflating Context, so that context must
 * implement the interface; setBottomNavigationSelectedListener can replace it later.
 */
package com.library.utils.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.utils.R;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigation extends RelativeLayout {

    private RelativeLayout tab1Layout, tab2Layout, tab3Layout, tab4Layout;
    private TextView tab1Label, tab2Label, tab3Label, tab4Label;
    private ImageView tab1Icon, tab2Icon, tab3Icon, tab4Icon;
    private BadgeButton tab1Badge, tab2Badge, tab3Badge, tab4Badge;
    private List<BadgeButton> badgeButtons;

    protected BottomNavigationListener listener;

    public BottomNavigation(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);
        initView(context);

    }

    public void setBottomNavigationSelectedListener(BottomNavigationListener listener) {
        this.listener = listener;
    }


    public BottomNavigation(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // This is a cast, so a context that does not implement BottomNavigationListener throws
        // ClassCastException while the enclosing layout is inflated. The listener is also called
        // for tab 0 during this construction, before the host's inflation has finished.
        listener = (BottomNavigationListener) context;
        if (badgeButtons == null) {
            badgeButtons = new ArrayList<>();
        }
        // Inflates with this as parent; the ids are then looked up in the inflated tree.
        View contentView = View.inflate(context, R.layout.bottom_navigation, this);
        tab1Icon = (ImageView) contentView.findViewById(R.id.rb1);
        tab2Icon = (ImageView) contentView.findViewById(R.id.rb2);
        tab3Icon = (ImageView) contentView.findViewById(R.id.rb3);
        tab4Icon = (ImageView) contentView.findViewById(R.id.rb4);
        tab1Label = (TextView) contentView.findViewById(R.id.txt_rb1);
        tab2Label = (TextView) contentView.findViewById(R.id.txt_rb2);
        tab3Label = (TextView) contentView.findViewById(R.id.txt_rb3);
        tab4Label = (TextView) contentView.findViewById(R.id.txt_rb4);
        tab1Layout = (RelativeLayout) contentView.findViewById(R.id.group_rb1);
        tab2Layout = (RelativeLayout) contentView.findViewById(R.id.group_rb2);
        tab3Layout = (RelativeLayout) contentView.findViewById(R.id.group_rb3);
        tab4Layout = (RelativeLayout) contentView.findViewById(R.id.group_rb4);
        tab1Badge = (BadgeButton) contentView.findViewById(R.id.brage_rb1);
        tab2Badge = (BadgeButton) contentView.findViewById(R.id.brage_rb2);
        tab3Badge = (BadgeButton) contentView.findViewById(R.id.brage_rb3);
        tab4Badge = (BadgeButton) contentView.findViewById(R.id.brage_rb4);

        // 默认选中第一个Tab
        setSelectedTab(0);

        // 默认显示第一个Tab的内容
        listener.onItemSelected(0, tab3Badge);
        // The first two tabs notify the listener before updating the selection, the last two
        // after. Every call passes tab3Badge, whose static type selects the BadgeButton overload.
        tab1Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击第一个Tab，显示第一个Tab页的内容
                listener.onItemSelected(0, tab3Badge);
                setSelectedTab(0);
                Log.i("qweqweasdddd", "dasdasd");
            }
        });

        tab2Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(1, tab3Badge);
                setSelectedTab(1);
                Log.i("qweqweasdddd", "asdasdasdas");
            }
        });

        tab3Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedTab(2);
                listener.onItemSelected(2, tab3Badge);
            }
        });

        tab4Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedTab(3);
                listener.onItemSelected(3, tab3Badge);

            }
        });
    }

    private void setSelectedTab(int position) {
        // Index 0 to 3 selects exactly one group; any other value leaves all four unselected.
        tab1Layout.setSelected(position == 0);
        tab2Layout.setSelected(position == 1);
        tab3Layout.setSelected(position == 2);
        tab4Layout.setSelected(position == 3);
    }
}
