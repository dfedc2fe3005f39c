/*
 * Centered title bar that inflates the title2 layout into itself and shows a title string at 18
 * sp, since setTextSize(float) takes scaled pixels.
 */
package raltetix.androidViewer.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import raltetix.androidViewer.cn.R;

public class TitleBarRefresh extends RelativeLayout {
   private void applyTitleStyle() {
      ((TextView)this.findViewById(R.id.tvTitle)).setTextSize(18.0F);
   }

   /**
    * Each call inflates title2 and attaches another copy to this layout; the constructor already
    * makes one call.
    */
   public void initView(Context context) {
      this.setGravity(Gravity.CENTER);
      LayoutInflater.from(context).inflate(R.layout.title2, this, true);
      this.applyTitleStyle();
   }

   public TitleBarRefresh(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initView(context);
   }

   public void setName(String name) {
      ((TextView)this.findViewById(R.id.tvTitle)).setText(name);
   }
}
