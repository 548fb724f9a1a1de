// Stand-in for per.goweii.anylayer.Align (AnyLayer library): where a popup sits against its anchor.
package per.goweii.anylayer;

import android.view.Gravity;

public class Align {
    public enum Direction { VERTICAL }

    public enum Horizontal {
        ALIGN_LEFT(Gravity.START);
        final int gravity;

        Horizontal(int gravity) {
            this.gravity = gravity;
        }
    }

    /** BELOW: the popup's top meets the anchor's bottom (PopupWindow.showAsDropDown). */
    public enum Vertical { BELOW }
}
