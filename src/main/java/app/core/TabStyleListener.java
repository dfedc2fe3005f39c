/*
 * Callbacks that tell a tab its selection state and text colors.
 */
package app.core;

public interface TabStyleListener {
	public void setTabSelected(boolean selected);
	public void setSelectTextColor(int color);
	public void setUnselectTextColor(int color);
}
