package com.dalsaren.humanos.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * Toolbar action button that shows its item's title beside the icon. The toolbar icons are plain
 * placeholder shapes, and AppCompat drops the title of an item with an icon on narrow screens;
 * res/layout/abc_action_menu_item_layout.xml puts this class in place of AppCompat's button, so
 * an icon the code sets later (the filter's normal/active icons) still shows with the word.
 */
public class TitledActionMenuItemView extends ActionMenuItemView {

    public TitledActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        MenuItemImpl item = getItemData();
        super.setText(text == null && item != null ? item.getTitle() : text, type);
    }
}
