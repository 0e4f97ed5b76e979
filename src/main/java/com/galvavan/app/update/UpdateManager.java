/*
 * Asks the server whether a newer build exists and offers to download it. checkUpdate sends the
 * current version code, optionally behind a wait dialog. The response handler parses an Update
 * into mUpdate, and onFinshCheck then shows either the update offer or, when isShow is true, a
 * latest-version notice. isShow gates the wait, failure and latest-version dialogs but not the
 * update offer. Accepting the offer starts and binds DownloadService, keeping the binding in the
 * static conn and in isBind until unbindDownLoadService.
 */
package com.galvavan.app.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.bean.Update;
import com.galvavan.app.interf.ICallbackResult;
import com.galvavan.app.ui.dialog.CommonDialog;
import com.galvavan.app.ui.dialog.DialogHelp;
import com.galvavan.app.util.TDevice;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 检查更新
 *
 */
public class UpdateManager {

    private Context mContext;
    private boolean isShow = false;
    private Update mUpdate;

    /**
     * Static, so it is shared by every instance; each openDownLoadService call replaces it.
     */
    static ServiceConnection conn = null;

    public UpdateManager(Context context, boolean isShow) {
        this.mContext = context;
        this.isShow = isShow;
    }

    /**
     * Returns true only when a parsed Update exists and its isReturnResult() is true. A null
     * mUpdate, for example after a parse failure, counts as no update.
     */
    public boolean haveNew() {
        boolean haveNew = false;
        if (mUpdate == null) {
        } else {
            TDevice.getVersionCode(AppContext.getInstance().getPackageName());
            Log.e("update", "==========isReturnResult==" + mUpdate.isReturnResult());
            if (mUpdate.isReturnResult()) {
                haveNew = true;
            }
            Log.e("update", "==========haveNew==" + haveNew);
        }
        return haveNew;
    }


    private ProgressDialog _waitDialog;

    /**
     * 检查更新
     */
    public void checkUpdate() {
        if (isShow) {
            showCheckDialog();
        }

        int curVersionCode = TDevice.getVersionCode(AppContext.getInstance().getPackageName());

        // The version code is sent as a decimal string; for example, 23 becomes "23".
        BJY12Api.checkUpdate("1", "" + curVersionCode, mCheckUpdateHandle);
    }

    /**
     * 接口返回接口
     */
    private AsyncHttpResponseHandler mCheckUpdateHandle = new AsyncHttpResponseHandler() {


        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
                              Throwable error) {
            // hideCheckDialog does nothing when the dialog was never created, so both handler
            // paths call it unconditionally.
            hideCheckDialog();
            if (isShow) {
                showFaileDialog();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
            hideCheckDialog();
            // Parse errors are only logged; mUpdate keeps its earlier value (null on the first
            // check), and onFinshCheck still runs.
            try {
                mUpdate = Update.parse(new ByteArrayInputStream(responseBytes));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (AppException e) {
                e.printStackTrace();
            }
            onFinshCheck();
        }

        ;
    };


    /**
     * Example: with isShow false and no update, nothing is shown at all.
     */
    private void onFinshCheck() {
        // 如果有更新就提示
        if (haveNew()) {
            showUpdateInfo();
        } else {
            if (isShow) {
                showLatestDialog();
            }
        }

    }


    /**
     * 显示检查更新对话框
     */
    private void showCheckDialog() {
        if (_waitDialog == null) {
            // Created once and reused. The cast means a check with isShow true needs an Activity
            // context, otherwise it throws ClassCastException.
            _waitDialog = DialogHelp.getWaitDialog((Activity) mContext, "正在获取新版本信息...");
        }
        _waitDialog.show();
    }

    private void hideCheckDialog() {
        if (_waitDialog != null) {
            _waitDialog.dismiss();
        }
    }

    private boolean isBind=false;

    /**
     * 显示版本更新通知对话框
     */
    private void showUpdateInfo() {
        if (mUpdate != null) {
            final CommonDialog dialog = DialogHelp.getPinterestDialogCancelable(mContext);
            dialog.setTitle("发现新版本" + mUpdate.getVersionName());
            dialog.setMessage(mUpdate.getUpdateLog());
            dialog.setNegativeButton("遗憾错过", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // With cancelling disabled, only the two buttons close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setPositiveButton("抢先体验", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // mUpdate is read when the button is clicked, not when the dialog is built.
                    openDownLoadService(mContext, mUpdate.getDownloadUrl(), mUpdate.getVersionName());
                    dialog.dismiss();

                }
            });
            if (mContext != null) {
                dialog.show();
            }
        }
    }

    /**
     * 显示最新版本提示信息
     */
    private void showLatestDialog() {
        DialogHelp.getMessageDialog(mContext, "已经是新版本了").show();
    }

    private void showFaileDialog() {
        DialogHelp.getMessageDialog(mContext, "网络异常，无法获取新版本信息").show();
    }

    /**
     * 打开下载服务
     */
    public void openDownLoadService(Context context, String downurl, String tilte) {
        final ICallbackResult callback = new ICallbackResult() {
            @Override
            public void OnBackResult(Object s) {
            }
        };
        // When the connection is made, the registered callback is added and the download is
        // started through the binder.
        conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                isBind = false;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                binder.addCallback(callback);
                binder.start();
                isBind = true;

            }
        };

        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("download_url", downurl);
        intent.putExtra("title", tilte);

        // Because the service is started as well as bound, unbinding does not by itself end it.
        context.startService(intent);
        // isBind takes bindService's result, so a failed bind leaves it false.
        isBind = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑服务
     */
    public void unbindDownLoadService() {
        // The guard prevents unbinding a connection that is not bound. It uses the static conn,
        // which is the latest one created.
        if (isBind) {
            mContext.unbindService(conn);
            isBind = false;
        }
    }

}
