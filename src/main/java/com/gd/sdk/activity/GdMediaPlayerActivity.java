/*
 * Plays an intro video from assets before handing off to GdCheckVersionActivity. init reads the
 * gd_orientation resource and picks the landscape or portrait video, trying portrait first when no
 * orientation is set. If no matching asset exists, it goes straight to the version check. openH or
 * openP opens the asset into afd, and play registers a surface callback that sets the data source
 * and prepares once the surface exists. The prepared listener starts playback, completion releases
 * the player and launches the version check, and onDestroy releases the player and closes the
 * descriptor.
 */
package com.gd.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.view.GDBaseActivity;

import java.io.IOException;

public class GdMediaPlayerActivity extends GDBaseActivity {
    /**
     * Holds whichever video asset openH or openP opened last. surfaceCreated reads from it, and
     * onDestroy closes it.
     */
    private AssetFileDescriptor afd;
    private MediaPlayer mediaPlayer;
    private SurfaceView gd_surface_view;

    @Override
    public void bindListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Android9.0胖机适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void init() {
        mediaPlayer = new MediaPlayer();//创建MediaPlayer对象
        // The resource must hold an integer, because Integer.parseInt throws otherwise.
        final int orientation = Integer.parseInt(ResLoader.getString(this, "gd_orientation"));
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                // The asset is checked before it is opened, so a build without the video skips
                // straight to the version check.
                if (isFileExists("dynamic_logo_horizontal.mp4")) {
                    openH();
                    play();
                } else {
                    startActivityGoCheckVersion();
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                if (isFileExists("dynamic_logo_portrait.mp4")) {
                    openP();
                    play();
                } else {
                    startActivityGoCheckVersion();
                }
                break;
            default:
                // 未指定方向時優先播放直式影片，其次橫式
                if (isFileExists("dynamic_logo_portrait.mp4")) {
                    openP();
                    play();
                } else if (isFileExists("dynamic_logo_horizontal.mp4")) {
                    openH();
                    play();
                } else {
                    startActivityGoCheckVersion();
                }
                break;
        }
    }

    /**
     * Starts the version check and finishes this activity with no transition animation, so the
     * hand-off is not visible.
     */
    public void startActivityGoCheckVersion() {
        Intent it = new Intent(this, GdCheckVersionActivity.class);
        startActivity(it);
        finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * On an IOException, afd keeps its earlier value, which is null on a first call.
     */
    public void openH() {
        AssetManager assetManager = getAssets();
        try {
            afd = assetManager.openFd("dynamic_logo_horizontal.mp4");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openP() {
        AssetManager assetManager = getAssets();
        try {
            afd = assetManager.openFd("dynamic_logo_portrait.mp4");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only registers listeners. Playback waits until the surface is created, because setDisplay
     * needs the surface holder.
     */
    public void play() {
        gd_surface_view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Any failure here, including a null afd after a failed open, is caught and sends
                // the user on to the version check instead of leaving a blank screen.
                try {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepare();
                    mediaPlayer.setDisplay(gd_surface_view.getHolder());
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivityGoCheckVersion();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//异步准备监听器
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();//开始播放音频或视频
            }
        });

        // The player is released before the hand-off; this performs the same hand-off as
        // startActivityGoCheckVersion.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.release();//释放MediaPlayer对象
                //切换到CheckVersion
                Intent it = new Intent(GdMediaPlayerActivity.this, GdCheckVersionActivity.class);
                startActivity(it);
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Looks only at the root of the assets folder, comparing names exactly with the trimmed
     * argument. An IOException while listing counts as not found.
     */
    private boolean isFileExists(String fileName) {
        AssetManager assetManager = getAssets();
        String[] files;
        try {
            files = assetManager.list("");
            for (String file : files) {
                if (file.equals(fileName.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and closes the asset descriptor, clearing both fields, whatever path
        // ended the activity.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (afd != null) {
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            afd = null;
        }
    }

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void onClick(View v) {

    }
}
