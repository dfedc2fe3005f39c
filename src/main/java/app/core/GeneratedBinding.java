package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.raltetix.rx.remote.QualitySettingViewModel;

/** Binding of activity_setting_quality: three quality rows, their check icons and the save button. */
public abstract class GeneratedBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final MaterialButton saveButton;
    public final ImageView selectedIcon3;
    public final ImageView selectedIcon1;
    public final ImageView selectedIcon2;
    public final ConstraintLayout constraintLayout;
    public final CoordinatorLayout rootLayout;
    public final ImageView imgControlQuality01;
    public final ImageView imgControlQuality02;
    public final ImageView imgControlQuality03;
    public final RelativeLayout layoutQuality3;
    public final RelativeLayout layoutQuality1;
    public final RelativeLayout layoutQuality2;
    public final Toolbar toolbar;
    public final CollapsingToolbarLayout toolbarLayout;
    public final LinearLayout txtControlQuality01;
    public final LinearLayout txtControlQuality02;
    public final LinearLayout txtControlQuality03;
    public final TextView txtSelectContent;
    public final TextView txtTitleQualityHigh;
    public final TextView txtTitleQualityLow;
    public final TextView txtTitleQualityMedium;
    @Bindable
    protected QualitySettingViewModel viewModel;

    protected GeneratedBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBarLayout,
            MaterialButton saveButton, ImageView selectedIcon3, ImageView selectedIcon1, ImageView selectedIcon2,
            ConstraintLayout constraintLayout, CoordinatorLayout rootLayout, ImageView imgControlQuality01,
            ImageView imgControlQuality02, ImageView imgControlQuality03, RelativeLayout layoutQuality3,
            RelativeLayout layoutQuality1, RelativeLayout layoutQuality2, Toolbar toolbar,
            CollapsingToolbarLayout toolbarLayout, LinearLayout txtControlQuality01, LinearLayout txtControlQuality02,
            LinearLayout txtControlQuality03, TextView txtSelectContent, TextView txtTitleQualityHigh,
            TextView txtTitleQualityLow, TextView txtTitleQualityMedium) {
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.saveButton = saveButton;
        this.selectedIcon3 = selectedIcon3;
        this.selectedIcon1 = selectedIcon1;
        this.selectedIcon2 = selectedIcon2;
        this.constraintLayout = constraintLayout;
        this.rootLayout = rootLayout;
        this.imgControlQuality01 = imgControlQuality01;
        this.imgControlQuality02 = imgControlQuality02;
        this.imgControlQuality03 = imgControlQuality03;
        this.layoutQuality3 = layoutQuality3;
        this.layoutQuality1 = layoutQuality1;
        this.layoutQuality2 = layoutQuality2;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.txtControlQuality01 = txtControlQuality01;
        this.txtControlQuality02 = txtControlQuality02;
        this.txtControlQuality03 = txtControlQuality03;
        this.txtSelectContent = txtSelectContent;
        this.txtTitleQualityHigh = txtTitleQualityHigh;
        this.txtTitleQualityLow = txtTitleQualityLow;
        this.txtTitleQualityMedium = txtTitleQualityMedium;
    }

    public abstract void setViewModel(QualitySettingViewModel viewModel);
}
