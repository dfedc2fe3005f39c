/*
 * A toolbar button built from the shared menu-item layout, showing one icon and one label chosen
 * by its MenuType. The constructor is private, so create is the only way to get an item: it picks
 * the drawable and the string for the type, builds the view, then records the type for getType.
 * setIcon later swaps only the icon background.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import raltetix.androidViewer.cn.R;

public class ToolbarItem
  extends FrameLayout
{
  private MenuType type;
  private ImageView icon;
  private TextView label;
  
  /**
   * Each of the nine MenuType values has a case, so a non-null type always gives an item; a null
   * type throws NullPointerException at the switch.
   */
  public static ToolbarItem create(Context context, MenuType type)
  {
    ToolbarItem item = null;
    switch(type)
    {
      case Quickmenu:
        item = new ToolbarItem(context, R.drawable.icon_selector_toolbar_quickmenu, R.string.quickmenu_title);
        break;
      case ControlMode:
        item = new ToolbarItem(context, R.drawable.icon_selector_toolbar_mode_touch, R.string.menu_mode);
        break;
      case Keyboard:
        item = new ToolbarItem(context, R.drawable.icon_selector_toolbar_keyboard, R.string.menu_keyboard);
        break;
      case Screen:
        item = new ToolbarItem(context, R.drawable.icon_selector_toolbar_screen, R.string.menu_screen);
        break;
      case Window:
        item = new ToolbarItem(context, R.drawable.icon_selector_toolbar_window, R.string.menu_window);
        break;
      case Tools:
        item = new ToolbarItem(context, R.drawable.icon_selector_toolbar_tools, R.string.menu_tools);
        break;
      case Shortcut:
        item = new ToolbarItem(context, R.drawable.icon_selector_toolbar_shortcut, R.string.menu_shortcut);
        break;
      case Settings:
        item = new ToolbarItem(context, R.drawable.icon_selector_toolbar_settings, R.string.menu_settings);
        break;
      case Disconnect:
        item = new ToolbarItem(context, R.drawable.icon_selector_toolbar_disconnect, R.string.menu_disconnect);
        break;
    }
    
    // The type is set here because the constructor only takes resource ids.
    if(item != null)
      item.type = type;
    
    return item;
  }
  
  private ToolbarItem(Context context, int iconRes, int textRes)
  {
    super(context);
    
    // Inflated with attachToRoot false so that this frame's layout params are applied while the
    // view is added only once, by addView below.
    View view = LayoutInflater.from(context).inflate(R.layout.screen_menu_item, this, false);
    icon = (ImageView)view.findViewById(R.id.icMenuImage);
    label = (TextView)view.findViewById(R.id.txtMenuName);
    icon.setBackgroundResource(iconRes);
    label.setText(textRes);
    // Makes the frame itself clickable so click listeners set on the item can fire.
    setClickable(true);
    addView(view);
  }
  
  public MenuType getType()
  {
    return type;
  }
  
  public void setIcon(int icon_res)
  {
    icon.setBackgroundResource(icon_res);
  }

  public static enum MenuType
  {
    Quickmenu,
    ControlMode,
    Keyboard,
    Screen,
    Window,
    Tools,
    Shortcut,
    Settings,
    Disconnect
  }
}
