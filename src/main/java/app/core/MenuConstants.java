package app.core;

import androidx.annotation.RestrictTo;
import android.view.Menu;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface MenuConstants extends Menu {

  /** Mask for the lower 16 bits. */
  int USER_MASK = 0x0000ffff;

  int NONE = 0;

  /** Mask for the upper 16 bits. */
  int GROUP_MASK = 0xffff0000;

  /** Shift that goes with {@link #GROUP_MASK}. */
  int GROUP_SHIFT = 16;

  /**
   * 69647 is 0x1100F: bits 0 to 3, bit 12 and bit 16. EXTRA_FLAG (4) falls inside it.
   */
  int FLAGS_MASK = 69647;

  int EXTRA_FLAG = 4;

  @Override
  void setGroupDividerEnabled(boolean isEnabled);
}
