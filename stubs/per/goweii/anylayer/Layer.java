// Stand-in for per.goweii.anylayer.Layer (AnyLayer library): one chainable layer that shows an inflated
// content layout in an android.app.Dialog (AnyLayer.dialog) or a PopupWindow below an anchor (AnyLayer.popup).
// The content is inflated and bindData runs on every show().
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class Layer {
    public interface DataBinder {
        void bindData(Layer layer);
    }

    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    private final Context context;
    private final View anchor;
    private int layoutId;
    private boolean dim;
    private int gravity = Gravity.CENTER;
    private boolean cancelableOnTouchOutside = true;
    private boolean outsideIntercept = true;
    private Align.Horizontal horizontal = Align.Horizontal.ALIGN_LEFT;
    private boolean inside;
    private DataBinder binder;
    private AnimatorCreator animatorCreator;
    private View content;
    private Dialog dialog;
    private PopupWindow popup;

    Layer(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public Layer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public Layer backgroundDimDefault() {
        dim = true;
        return this;
    }

    public Layer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public Layer bindData(DataBinder binder) {
        this.binder = binder;
        return this;
    }

    public Layer contentAnimator(AnimatorCreator creator) {
        animatorCreator = creator;
        return this;
    }

    public Layer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    /**
     * Direction and vertical are ignored here, so the popup always drops below the anchor;
     * AnyLayer places it by them.
     */
    public Layer align(Align.Direction direction, Align.Horizontal horizontal, Align.Vertical vertical, boolean inside) {
        this.horizontal = horizontal;
        this.inside = inside;
        return this;
    }

    public Layer outsideInterceptTouchEvent(boolean intercept) {
        outsideIntercept = intercept;
        return this;
    }

    /**
     * AnyLayer itself adds its layers as views in the activity's decor view, not as a separate
     * Dialog or PopupWindow window as this stub does.
     */
    public void show() {
        if (dialog != null && dialog.isShowing() || popup != null && popup.isShowing()) return;
        FrameLayout frame = new FrameLayout(context);
        content = LayoutInflater.from(context).inflate(layoutId, frame, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        if (anchor == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content, lp);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(lp.width, lp.height);
            window.setGravity(gravity);
            if (dim) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        } else {
            // The popup fills the space below the anchor; the content sits in it by gravity and a tap
            // on the (dimmed) rest of it dismisses.
            if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) lp.gravity = gravity;
            frame.addView(content, lp);
            content.setClickable(true);
            if (dim) frame.setBackgroundColor(0x80000000);
            frame.setOnClickListener(v -> {
                if (cancelableOnTouchOutside) dismiss();
            });
            popup = new PopupWindow(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popup.setOutsideTouchable(cancelableOnTouchOutside);
            popup.setTouchModal(outsideIntercept);
            popup.setClippingEnabled(inside);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (binder != null) binder.bindData(this);
        if (dialog != null) dialog.show();
        else popup.showAsDropDown(anchor, 0, 0, horizontal.gravity);
        if (animatorCreator != null) {
            View target = content;
            // After layout, so animators built from the content's size see it.
            content.post(() -> animatorCreator.createInAnimator(target).start());
        }
    }

    public void dismiss() {
        Dialog d = dialog;
        PopupWindow p = popup;
        if (d == null && p == null) return;
        dialog = null;
        popup = null;
        if (animatorCreator == null) {
            close(d, p);
            return;
        }
        Animator out = animatorCreator.createOutAnimator(content);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                close(d, p);
            }
        });
        out.start();
    }

    private static void close(Dialog d, PopupWindow p) {
        if (d != null) d.dismiss();
        if (p != null) p.dismiss();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) content.findViewById(id);
    }
}
