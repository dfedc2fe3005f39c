/*
 * Centered title bar that inflates the titlesub layout into itself and sets its name and count
 * text views.
 */
package raltetix.androidViewer.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import raltetix.androidViewer.cn.R;

public class TitleBarSub extends RelativeLayout {
   public TitleBarSub(Context context) {
      super(context);
      this.initView(context);
   }

   public TitleBarSub(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initView(context);
   }

   /**
    * Both constructors call this, and each call attaches another inflated copy of titlesub.
    */
   public void initView(Context context) {
      this.setGravity(Gravity.CENTER);
      LayoutInflater.from(context).inflate(R.layout.titlesub, this, true);
   }

   /**
    * Only the first tvTitlesubCount found in this view's tree is updated.
    */
   public void setCount(String count) {
      ((TextView)this.findViewById(R.id.tvTitlesubCount)).setText(count);
   }

   public void setName(String name) {
      ((TextView)this.findViewById(R.id.tvTitlesubName)).setText(name);
   }
}
