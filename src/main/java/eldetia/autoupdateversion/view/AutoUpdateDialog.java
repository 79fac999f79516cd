/*
 * Shows a full-screen update prompt. The one-argument constructor inflates the layout and looks up
 * the message text and the update button. onCreate paints the window black, stretches it to fill
 * the screen and starts a pulsing scale on the button. Callers fill in the text with setMessage
 * and attach the update action with setClickListener, and both depend on the views found in that
 * constructor.
 */
package eldetia.autoupdateversion.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zyl.xgaxc2.mj03.R;

public class AutoUpdateDialog extends Dialog {

    private Context context;
    private ImageView btnUpdate;
    private TextView tvUpdate;

    public AutoUpdateDialog(Context context) {
        super(context,R.style.dialog);
        this.context = context;
        setContentView(R.layout.dialog_autoupdate);
        tvUpdate = findViewById(R.id.tv_update);
        btnUpdate = findViewById(R.id.btn_update);
    }

    public AutoUpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Passing false lets the scale animation keep its own interpolator instead of sharing one
        // set on the group.
        AnimationSet animationSet = new AnimationSet(false);
        // Scales between 80% and 90% of size around the button's own center (pivot 0.5, 0.5
        // relative to self), so it pulses in place without drifting.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f,0.9f,0.8f,0.9f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(1100);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        // With REVERSE and INFINITE, it grows for 1100 ms and then shrinks for 1100 ms, repeating
        // until the view is gone.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.addAnimation(scaleAnimation);
        btnUpdate.startAnimation(animationSet);
    }


    public void setClickListener(View.OnClickListener clickListener) {
        btnUpdate.setOnClickListener(clickListener);
    }

    public void setMessage(CharSequence message) {
        // The cast needs a String at run time, so another CharSequence type such as a styled text
        // would throw ClassCastException.
        String m = (String) message;
        //将字面的\n转换为换行符

        m = m.replace("\\n", "\n");
        tvUpdate.setText(m);
    }
}
