/*
 * Shows the build's version and, when preferences record a pending update, moves the screen
 * through four states: update available, downloading, downloaded, or already newest. onCreate
 * binds the views and calls processVersionInfo. That method picks the starting state from the
 * need_update, update_version, update_msg and local_version preferences and from UpdateUtils'
 * downloading flag, then calls switchState to set up the button, progress bar and slogan. The
 * activity's onProgress and onFinished methods drive the bar and the switch to the install button.
 * onDestroy hands UpdateUtils a static listener that offers installation from whichever activity
 * is current.
 */
package com.bytedance.effectcam.ui.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.hugeterry.updatefun.b.c_2;
import cn.hugeterry.updatefun.b.d_2;

import com.bytedance.effectcam.BuildConfig;
import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.utils.ScreenUtils;
import com.bytedance.effectcam.utils.UpdateUtils;

public class VersionActivity extends AppCompatActivity implements c_2 {
    private UpdateUtils updateUtils;
    private TextView currentVersionTv;
    private Button bottomBtn;
    private TextView newVersionTv;
    private TextView contentTv;
    private ProgressBar updateProgressBar;
    private TextView sloganTv;

    /**
     * Filled from preferences on each processVersionInfo call; newVersion and newVersionText stay
     * null when no update is recorded.
     */
    private boolean needUpdate;
    private String newVersionText;
    private String newVersion;

    /**
     * Screen states passed to switchState; a value outside these four leaves the views unchanged,
     * since the switch has no default branch.
     */
    private static final int STATE_NEED_UPDATE = 1;
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_DOWNLOAD_FINISH = 3;
    private static final int STATE_CURRENT_NEWEST = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleStatusBar();
        setContentView(R.layout.activity_version);

        // The same UpdateUtils singleton that AppDownloadApkListener reaches through getInstance,
        // so both act on one download.
        updateUtils = UpdateUtils.getInstance();
        currentVersionTv = findViewById(R.id.tv_current_version);
        bottomBtn = findViewById(R.id.btn_bottom);
        updateProgressBar = findViewById(R.id.progress_update);
        newVersionTv = findViewById(R.id.tv_new_version);
        contentTv = findViewById(R.id.tv_content);
        sloganTv = findViewById(R.id.tv_slogan);

        // The current version is the build's version name, not read from the package.
        currentVersionTv.setText(getString(R.string.version_abbreviation) + BuildConfig.VERSION_NAME);

        processVersionInfo();
    }

    private void handleStatusBar() {
        ScreenUtils.tryLightStatus(this);
    }

    public void back(View view) {
        onBackPressed();
    }

    private void processVersionInfo() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        needUpdate = sharedPreferences.getBoolean("need_update", false);
        int state = STATE_CURRENT_NEWEST;

        if (needUpdate) {
            newVersion = sharedPreferences.getString("update_version", null);
            newVersionText = sharedPreferences.getString("update_msg", null);

            // For example, update_version 2.3 gives the new_version string, a space, the version
            // abbreviation and then 2.3.
            newVersionTv.setText(getString(R.string.new_version) + " " + getString(R.string.version_abbreviation) + newVersion);
            contentTv.setText(getString(R.string.update_info) +
                    "：" +
                    '\n' +
                    newVersionText);

            // An ongoing download wins over everything else. Otherwise a stored local_version
            // equal to the advertised version means the package is already downloaded. A missing
            // local_version defaults to an empty string, which never equals a non-empty version,
            // so that case lands on NEED_UPDATE.
            if (updateUtils.isDownloading()) {
                //正在下载
                state = STATE_DOWNLOADING;
            } else {
                if (PreferenceManager.getDefaultSharedPreferences(this).getString("local_version", "").equals(newVersion)) {
                    //下载完成，可安装但未安装
                    state = STATE_DOWNLOAD_FINISH;
                } else {
                    //可下载未下载
                    state = STATE_NEED_UPDATE;
                }
            }
        }
        switchState(state);
    }

    private void switchState(int state) {
        switch (state) {
            case STATE_NEED_UPDATE:
                bottomBtn.setText(R.string.update_immediately);
                // The click does not start the download itself; it re-enters switchState so the
                // DOWNLOADING branch hides the button, shows the bar and starts the download.
                bottomBtn.setOnClickListener(v -> switchState(STATE_DOWNLOADING));
                break;
            case STATE_DOWNLOADING:
                bottomBtn.setVisibility(View.GONE);
                updateProgressBar.setVisibility(View.VISIBLE);
                // This activity is passed in, so its onProgress and onFinished methods below
                // update this screen while it exists.
                updateUtils.downloadNewApk(this);
                break;
            case STATE_DOWNLOAD_FINISH:
                updateProgressBar.setVisibility(View.GONE);
                bottomBtn.setVisibility(View.VISIBLE);
                bottomBtn.setText(R.string.install_new_version);
                bottomBtn.setOnClickListener(v -> updateUtils.installApp(this, new d_2() {
                    @Override
                    public void onFailed(Exception error) {

                    }
                }));
                break;
            case STATE_CURRENT_NEWEST:
                bottomBtn.setVisibility(View.GONE);
                sloganTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces this activity as the download listener once the screen is gone; being a static
        // nested class, the replacement holds no reference to the destroyed activity.
        updateUtils.updateDownloadApkListener(new AppDownloadApkListener());
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onFailed(Exception error) {

    }

    @Override
    public void onFinished() {
        // Hides the progress bar and turns the bottom button into the install action.
        switchState(STATE_DOWNLOAD_FINISH);
    }

    @Override
    public void onProgress(int progress) {
        // Passes the reported value straight to the bar, which clamps it to the bar's range.
        updateProgressBar.setProgress(progress);
    }

    private static class AppDownloadApkListener implements c_2 {

        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onFailed(Exception error) {

        }

        @Override
        public void onFinished() {
            Activity activity = EffectApplication.getInstance().getCurrentActivity();
            // Skips when no activity is available to host a dialog, and skips the version screen
            // itself.
            if (activity == null || activity instanceof VersionActivity) {
                return;
            }


            // The dialog is not cancelable, so the user must choose install or later; install
            // calls installApp with a null failure callback.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.update_finished)
                    .setCancelable(false)
                    .setPositiveButton(R.string.install_new_version, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UpdateUtils.getInstance().installApp(activity, null);
                        }
                    })
                    .setNegativeButton(R.string.update_later, null).create();
            dialog.show();
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}
