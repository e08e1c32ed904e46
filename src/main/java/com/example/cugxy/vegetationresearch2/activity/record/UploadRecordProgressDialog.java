/*
 * Upload progress dialog for a record, with a custom layout holding a title, a message, a
 * horizontal progress bar and a cancel button. The title and message may be set before the dialog
 * exists. onCreate pushes their stored values into the views it finds, and the title is pushed
 * again on each show and each progress update. The cancel button forwards to the owning
 * RecordDescActivity's cancelUpload.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;
import com.xuexiang.xui.widget.progress.HorizontalProgressView;

public class UploadRecordProgressDialog extends ProgressDialog {
    private TextView titleView;
    private HorizontalProgressView progressView;
    private Button cancelButton;

    private String titleText = "提示";
    private TextView messageView;
    private String messageText = "";
    private RecordDescActivity activity;

    public UploadRecordProgressDialog(Context context, RecordDescActivity activity) {
        super(context, R.style.dialogTransparent);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_desc_commit_process);
        titleView = findViewById(R.id.record_process_title);
        progressView = findViewById(R.id.hpv_upload);
        cancelButton = findViewById(R.id.record_process_cancel);
        messageView = findViewById(R.id.record_process_message);
        // Applies any message stored before the views existed.
        messageView.setText(messageText);
        refreshTitle();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.cancelUpload();
            }
        });
    }

    /**
     * progress is shown as a percentage in the progress view. The stored title is re-applied on
     * every update.
     */
    @Override
    public void setProgress(int progress) {
        // Needs the views found in onCreate, so it should only be called once the dialog has been
        // shown.
        progressView.setProgress(progress);
        titleView.setText(titleText);
        float widthRatio=progress/this.getMax();
        ScaleAnimation animation= new ScaleAnimation(0f, widthRatio, 1f, 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(0);//设置动画持续时间
        animation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        animation.setRepeatCount(0);//设置重复次数
    }

    public void setStatusText(String statusText){
    }

    /**
     * The line under the title. Like the title it may be set before the dialog is first shown.
     */
    public void setMessageText(String message){
        // Storing the text first lets onCreate apply it when this is called before the dialog is
        // built.
        this.messageText = message;
        if (messageView != null) messageView.setText(message);
    }

    private void refreshTitle() {
        titleView.setText(titleText);
    }

    /**
     * Only stores the title; it reaches the view on the next show or setProgress.
     */
    public void setTitleText(String title){
        this.titleText = title;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so on the first show onCreate has already created the title view.
        refreshTitle();
    }
}
