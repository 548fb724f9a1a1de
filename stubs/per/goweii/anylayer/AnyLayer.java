// Stand-in for per.goweii.anylayer.AnyLayer (AnyLayer library): entry points for dialog and popup layers.
package per.goweii.anylayer;

import android.content.Context;
import android.view.View;

public class AnyLayer {
    public static Layer dialog(Context context) {
        return new Layer(context, null);
    }

    public static Layer popup(View anchor) {
        return new Layer(anchor.getContext(), anchor);
    }
}
