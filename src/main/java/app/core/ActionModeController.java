package app.core;

import androidx.annotation.RestrictTo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * 操作模式的抽象基类。
 */
public abstract class ActionModeController {
    /**
     * {@link ActionModeController}的回调函数。
     */
    public interface ActionModeCallback {
        /**
         * 创建{@link ActionModeController}时的回调。
         *
         * @param mode     {@link ActionModeController}对象
         * @param menu     菜单
         */
        boolean onCreateActionMode(ActionModeController mode, Menu menu);

        /**
         * 准备{@link ActionModeController}时的回调。
         *
         * @param mode     {@link ActionModeController}对象
         * @param menu     菜单
         */
        boolean onPrepareActionMode(ActionModeController mode, Menu menu);

        /**
         * 菜单项被点击时的回调。
         *
         * @param mode     {@link ActionModeController}对象
         * @param item     被点击的项
         */
        boolean onActionItemClicked(ActionModeController mode, MenuItem item);

        /**
         * {@link ActionModeController}对象结束时的回调。
         *
         * @param mode     结束的{@link ActionModeController}对象
         */
        void onDestroyActionMode(ActionModeController mode);
    }

    /**
     * This class only stores titleOptional and tag and never reads them itself. Any effect comes
     * from callers or subclasses.
     */
    private boolean titleOptional;
    /**
     * Any object may be attached. It is null until setTag is called.
     */
    private Object tag;

    /**
     * 关联到该对象上的自定义对象。
     *
     * @return             自定义对象
     */
    public Object getTag() {
        return tag;
    }

    /**
     * 获取标题是否可选。
     *
     * @return             标题是否是可选的
     */
    public boolean isTitleOptional() {
        return titleOptional;
    }

    /**
     * 默认返回<em>false</em>。
     */
    public boolean canToggle() {
        // Subclasses override this to report toggling support; the base never supports it.
        return false;
    }

    /**
     * 默认返回<em>true</em>。
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public boolean isFinishable() {
        return true;
    }

    /**
     * 获取菜单。
     *
     * @return             菜单
     */
    abstract public Menu getMenu();

    /**
     * 获取标题文本。
     *
     * @return             标题文本
     */
    abstract public CharSequence getTitle();

    /**
     * 获取副标题文本。
     *
     * @return             副标题文本
     */
    abstract public CharSequence getSubtitle();

    /**
     * 获取自定义视图。
     *
     * @return             自定义视图
     */
    abstract public View getCustomView();

    /**
     * 通过资源ID设置标题文本。
     *
     * @param titleResource  文本资源ID
     */
    abstract public void setTitleRes(int titleResource);

    /**
     * 设置标题文本。
     *
     * @param title          设置的文本
     */
    abstract public void setTitle(CharSequence title);

    /**
     * 通过资源ID设置副标题文本。
     *
     * @param subtitle       文本资源ID
     */
    abstract public void setSubtitleRes(int subtitle);

    /**
     * 设置副标题文本。
     *
     * @param subtitle       设置的文本
     */
    abstract public void setSubtitle(CharSequence subtitle);

    /**
     * 设置自定义视图。
     *
     * @param view         要设置的视图
     */
    abstract public void setCustomView(View view);

    /**
     * Abstract with no default, so every subclass must supply invalidate.
     */
    abstract public void invalidate();

    /**
     * Abstract with no default, so every subclass must supply finish.
     */
    abstract public void finish();

    /**
     * 获取该{@link ActionModeController}对象的
     * {@link MenuInflater}。
     *
     * @return             {@link MenuInflater}对象
     */
    abstract public MenuInflater getMenuInflater();

    /**
     * 设置关联到该对象上的自定义对象。
     *
     * @param tag          自定义对象
     */
    public void setTag(Object tag) {
        // Replaces any earlier tag. Null is accepted and clears it.
        this.tag = tag;
    }

    /**
     * 设置标题是否可选。
     * @see #isTitleOptional
     *
     * @param optional     标题是否可选
     */
    public void setTitleOptional(boolean optional) {
        this.titleOptional = optional;
    }
}
