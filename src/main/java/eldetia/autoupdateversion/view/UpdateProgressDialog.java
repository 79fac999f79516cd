/*
 * Displays download progress in a full-screen black dialog. The one-argument constructor inflates
 * the layout and finds the progress bar and its label. setProgress then updates both in the same
 * call, so the bar and the percentage text are set from one value.
 */
package eldetia.autoupdateversion.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zyl.xgaxc2.mj03.R;

public class UpdateProgressDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView progressBarTv;

    public UpdateProgressDialog(@NonNull Context context) {
        super(context,R.style.dialog);
        setContentView(R.layout.dialog_update_progress);
        progressBar = findViewById(R.id.progress);
        progressBarTv = findViewById(R.id.progress_tv);
    }

    public UpdateProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // For example, 42 sets the bar to 42 and the label to "42%", and the value is shown as
        // given, without clamping.
        progressBarTv.setText(progress + "%");
    }
}
