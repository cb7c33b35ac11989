/*
 * Tab-selection callback with two overloads; the compiler picks one from the second argument's
 * static type.
 */
package com.library.utils.bottombar;

import com.library.utils.bottombar.dotview.DotRadioButton;

public interface BottomNavigationListener {

    void onItemSelected(int position, BadgeButton badgeButton);

    void onItemSelected(int position, DotRadioButton dotRadioButton);
}
