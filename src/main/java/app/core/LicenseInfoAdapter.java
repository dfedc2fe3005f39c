/*
 * Single-row RecyclerView adapter showing a license header whose layout depends on the license
 * status. updateStatus stores the status and two counts, then notifies row 0. getItemViewType maps
 * ACTIVE to type 1 and any other status to type 2, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder fills the two count labels only for type 1.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import raltetix.androidViewer.cn.R;

public final class LicenseInfoAdapter extends RecyclerView.Adapter<LicenseInfoAdapter.LicenseViewHolder> {
   /**
    * These values match the literals 1 and 2 used by getItemViewType, onCreateViewHolder and
    * onBindViewHolder.
    */
   public static final int VIEW_TYPE_ACTIVE = 1;
   public static final int VIEW_TYPE_STANDBY = 2;
   
   @NotNull
   private LicenseStatus status;
   private int availableCount;
   private int inUseCount;
   @NotNull
   public static final LicenseInfoAdapter.Companion Companion = new LicenseInfoAdapter.Companion((DefaultConstructorMarker)null);
   
   public LicenseInfoAdapter() {
      // Starts as ACTIVE with both counts at 0, so the first bind shows zero available and zero in
      // use.
      this.status = LicenseStatus.ACTIVE;
   }
   
   @Override
   public void onBindViewHolder(@NotNull LicenseInfoAdapter.LicenseViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      // Example: after updateStatus(ACTIVE, 3, 1), the labels show the available_devices and
      // devices_in_use strings formatted with 3 and 1. The standby-or-expired layout receives no
      // data.
      if (this.getItemViewType(position) == 1) {
         ((TextView)holder.itemView.findViewById(R.id.label_activated_pc)).setText((CharSequence)holder.itemView.getContext().getResources().getString(R.string.available_devices, this.availableCount));
         ((TextView)holder.itemView.findViewById(R.id.label_installed_pc)).setText((CharSequence)holder.itemView.getContext().getResources().getString(R.string.devices_in_use, this.inUseCount));
      }
   }
   
   @Override
   @NotNull
   public LicenseInfoAdapter.LicenseViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View v;
      // Any type other than 1 gets the standby-or-expired layout. Inflating with attachToRoot
      // false leaves attaching the view to the RecyclerView.
      if (viewType == 1) {
         v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_license_information_used, parent, false);
         Intrinsics.checkNotNullExpressionValue(v, "v");
      } else {
         v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_license_information_standby_or_expired, parent, false);
         Intrinsics.checkNotNullExpressionValue(v, "v");
      }
      
      return new LicenseInfoAdapter.LicenseViewHolder(v);
   }
   
   public final void updateStatus(@NotNull LicenseStatus status, int availableCount, int inUseCount) {
      Intrinsics.checkNotNullParameter(status, "status");
      this.status = status;
      this.availableCount = availableCount;
      this.inUseCount = inUseCount;
      // Only position 0 exists, so notifying it makes the RecyclerView re-query the view type and
      // rebind with the new values.
      this.notifyItemChanged(0);
   }
   
   @Override
   public int getItemCount() {
      return 1;
   }
   
   @Override
   public int getItemViewType(int position) {
      return this.status == LicenseStatus.ACTIVE ? 1 : 2;
   }
   
   public final class LicenseViewHolder extends RecyclerView.ViewHolder {
      public LicenseViewHolder(@NotNull View itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }
   
   public static final class Companion {
      private Companion() {
      }
      
      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
