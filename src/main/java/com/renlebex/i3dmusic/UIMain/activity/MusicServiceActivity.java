package com.renlebex.i3dmusic.UIMain.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.renlebex.i3dmusic.music.MusicPlayerRemote;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

/**
 * Base of the screens that talk to the player: holds the binding to the music service for the
 * screen's whole life, and gets the storage permission the library scan needs.
 */
public class MusicServiceActivity extends AppCompatActivity {

    private static final int REQUEST_STORAGE = 1;

    private static final String[] NEEDED_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicPlayerRemote.bindToService(this);
    }

    @Override
    protected void onDestroy() {
        MusicPlayerRemote.unbindFromService(this);
        super.onDestroy();
    }

    /**
     * Asks for the storage permission when it is missing; the library scan starts once it is held,
     * now or when the user grants it.
     */
    public void checkNeededPermission() {
        for (String permission : NEEDED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, REQUEST_STORAGE);
                return;
            }
        }
        startLibraryScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE || grantResults.length == 0) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        startLibraryScan();
    }

    private void startLibraryScan() {
        LocalMusicProvider.getInstance().scan(getApplicationContext());
    }
}
