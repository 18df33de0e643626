package com.zj.zjsdkplug.internal.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * 广点通下载类广告的二次确认：弹窗确认后才开始下载
 */
public class DownloadConfirmHelper {

    public static final com.qq.e.comm.compliance.DownloadConfirmListener confirmListener = wrap(null);

    public static com.qq.e.comm.compliance.DownloadConfirmListener wrap(final DownloadConfirmListener listener) {
        return new com.qq.e.comm.compliance.DownloadConfirmListener() {
            @Override
            public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, final DownloadConfirmCallBack callBack) {
                new AlertDialog.Builder(activity).setTitle("下载确认").setMessage(infoUrl)
                        .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callBack.onConfirm();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callBack.onCancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callBack.onCancel();
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (listener != null) listener.onDismiss();
                            }
                        }).show();
                if (listener != null) listener.onShow();
            }
        };
    }

    public interface DownloadConfirmListener {
        void onShow();

        void onDismiss();
    }
}
