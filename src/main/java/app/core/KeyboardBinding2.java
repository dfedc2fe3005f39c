/*
 * Data binding for a keyboard layout that swaps paired enabled and disabled icons depending on
 * whether the view model reports support. The static table maps key view IDs to slots in a
 * 37-element bindings array, and the constructor unpacks that array into base-class fields.
 * setViewModel and invalidateAll set bits in a dirty mask under the object lock and then request a
 * rebind. executeBindings takes a snapshot of the mask, clears it, and updates icon visibility
 * only when bit 0x1 or 0x2 was set.
 */
package app.core;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;

import raltetix.androidViewer.cn.R;

/**
 * 키보드 바인딩 구현 클래스
 */
public class KeyboardBinding2 extends BindingBase {

    // 뷰 ID와 바인딩 배열 인덱스 매핑
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These IDs fill slots 5 to 36. Slot 0 is read as the root layout and slots 1 to 4 as the
        // four icons, and none of those slots are listed here.
        final SparseIntArray viewsWithIds = sViewsWithIds;
        viewsWithIds.put(R.id.key_esc, 5);
        viewsWithIds.put(R.id.key_f1, 6);
        viewsWithIds.put(R.id.key_f2, 7);
        viewsWithIds.put(R.id.key_f3, 8);
        viewsWithIds.put(R.id.key_f4, 9);
        viewsWithIds.put(R.id.key_f5, 10);
        viewsWithIds.put(R.id.key_f6, 11);
        viewsWithIds.put(R.id.key_f7, 12);
        viewsWithIds.put(R.id.key_f8, 13);
        viewsWithIds.put(R.id.key_f9, 14);
        viewsWithIds.put(R.id.key_f10, 15);
        viewsWithIds.put(R.id.key_f11, 16);
        viewsWithIds.put(R.id.key_f12, 17);
        viewsWithIds.put(R.id.key_tab, 18);
        viewsWithIds.put(R.id.key_insert, 19);
        viewsWithIds.put(R.id.key_home, 20);
        viewsWithIds.put(R.id.key_pgup, 21);
        viewsWithIds.put(R.id.key_prtsc, 22);
        viewsWithIds.put(R.id.key_enter, 23);
        viewsWithIds.put(R.id.key_shift, 24);
        viewsWithIds.put(R.id.key_del, 25);
        viewsWithIds.put(R.id.key_end, 26);
        viewsWithIds.put(R.id.key_pgdn, 27);
        viewsWithIds.put(R.id.key_up, 28);
        viewsWithIds.put(R.id.key_ctrl, 29);
        viewsWithIds.put(R.id.key_win, 30);
        viewsWithIds.put(R.id.key_alt, 31);
        viewsWithIds.put(R.id.key_ctrl_right, 32);
        viewsWithIds.put(R.id.key_left, 33);
        viewsWithIds.put(R.id.key_down, 34);
        viewsWithIds.put(R.id.key_right, 35);
        viewsWithIds.put(R.id.key_scroll, 36);
    }

    /**
     * 포함된 레이아웃 정보 (없음).
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Binding Dirty Flag (변화 플래그).
     *
     * 마지막 바인딩 이후 다시 바인딩해야 할 항목을 비트로 표시합니다.
     */
    private long mDirtyFlags = -1L;

    /**
     * 루트 레이아웃 (LinearLayout) 참조.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * 관찰 중인 필드가 없으므로 항상 false를 반환합니다.
     */
    @Override
    protected boolean onFieldChange(final int index, final Object sender, final int fieldId) {
        return false;
    }

    /**
     * ViewModel 설정 및 바인딩 갱신.
     *
     * @param viewModel 새 ViewModel 인스턴스
     */
    @Override
    public void setViewModel(@Nullable final KeyCombineViewModel viewModel) {
        this.viewModel = viewModel;

        synchronized(this) {
            // The bit is ORed in, so a pending 0x2 from invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        // 19 is the same variable id that setVariable accepts.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public KeyboardBinding2(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The count 37 covers slots 0 through 36, the highest slot in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private KeyboardBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Each slot is cast to the view type the base constructor expects. The slot order follows
        // that constructor's parameters, not key order, so the two must change together.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[2], (ImageView) bindings[4], (ImageView) bindings[1], (RelativeLayout) bindings[31], (RelativeLayout) bindings[29], (RelativeLayout) bindings[32], (RelativeLayout) bindings[25], (RelativeLayout) bindings[34], (RelativeLayout) bindings[26], (RelativeLayout) bindings[23], (RelativeLayout) bindings[5], (RelativeLayout) bindings[6], (RelativeLayout) bindings[15], (RelativeLayout) bindings[16], (RelativeLayout) bindings[17], (RelativeLayout) bindings[7], (RelativeLayout) bindings[8], (RelativeLayout) bindings[9], (RelativeLayout) bindings[10], (RelativeLayout) bindings[11], (RelativeLayout) bindings[12], (RelativeLayout) bindings[13], (RelativeLayout) bindings[14], (RelativeLayout) bindings[20], (RelativeLayout) bindings[19], (RelativeLayout) bindings[33], (RelativeLayout) bindings[27], (RelativeLayout) bindings[21], (RelativeLayout) bindings[22], (RelativeLayout) bindings[35], (RelativeLayout) bindings[36], (RelativeLayout) bindings[24], (RelativeLayout) bindings[18], (RelativeLayout) bindings[28], (RelativeLayout) bindings[30]);
        // The four icon views set up here are the only views executeBindings changes.
        this.disabledIcon.setTag(null);
        this.enabledIcon.setTag(null);
        this.enabledIconSecondary.setTag(null);
        this.disabledIconSecondary.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Replaces the initial mask of -1 with 2 and schedules the first binding pass.
        this.invalidateAll();
    }

    /**
     * 아직 실행되지 않은 바인딩이 있는지 확인합니다.
     *
     * @return 변화 플래그가 남아 있으면 {@code true}
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the -1 set before the constructor calls
            // invalidateAll.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long n;
        synchronized(this) {
            // Reading and clearing under the lock means bits set by another thread during the
            // update stay for the next pass instead of being lost.
            n = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final KeyCombineViewModel viewModel2 = this.viewModel;
        // The mask 0x3 covers bit 0x1 from setViewModel and bit 0x2 from invalidateAll.
        final long n2 = n & 0x3L;
        boolean enabled = false;
        int n3 = 0;
        int visibility;
        if (n2 != 0x0L) {
            // With no view model, enabled stays false, so the disabled icons are shown.
            if (viewModel2 != null) {
                enabled = viewModel2.isSupported();
            }
            if (n2 != 0x0L) {
                long n4;
                if (enabled) {
                    n4 = 40L;
                }
                else {
                    n4 = 20L;
                }
                n |= n4;
            }
            // Example: when enabled is true, visibility is 0 (View.VISIBLE) for the enabled icons
            // and n3 is 8 (View.GONE) for the disabled ones. When it is false, the values are
            // reversed.
            if (enabled) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            if (enabled) {
                n3 = 8;
            }
        }
        else {
            // When neither low bit is set, the visibility block below is skipped, so no view
            // changes.
            visibility = 0;
        }
        if ((n & 0x3L) != 0x0L) {
            this.disabledIcon.setVisibility(n3);
            this.enabledIcon.setVisibility(visibility);
            this.enabledIconSecondary.setVisibility(visibility);
            this.disabledIconSecondary.setVisibility(n3);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of ORing replaces a pending 0x1 with 0x2. Both bits fall within
            // the 0x3 mask, so the icons are still refreshed.
            mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Any other id returns false. A non-null value that is not a KeyCombineViewModel throws
        // ClassCastException.
        if (19 == n) {
            this.setViewModel((KeyCombineViewModel)o);
            return true;
        }
        return false;
    }
}
