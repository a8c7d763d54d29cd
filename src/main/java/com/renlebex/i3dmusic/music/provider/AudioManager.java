/*
 * Keeps the play queue as a lazily created singleton, holding the queue order in playingList and a
 * shuffled copy in randomList. currentPlayingList points at one of the two, depending on shuffle.
 * currentPosition indexes that active list, and linearPostion and randomPostion mirror it in each
 * list. updatePosition keeps those indexes in step by matching uniqueId. Shuffle and repeat mode
 * are saved through AppPreferents. An empty queue hands new songs to MusicPlayerRemote to start
 * playback. Static helpers share songs, set a ringtone through MediaStore, open a track in
 * SoundCloud and rename an album.
 */
package com.renlebex.i3dmusic.music.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.ulti.AppPreferents;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.offline.Album;
import com.renlebex.i3dmusic.data.model.offline.OfflineSong;
import com.renlebex.i3dmusic.data.model.online.OnlineSong;
import com.renlebex.i3dmusic.music.MusicPlayerRemote;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioManager {
    /**
     * Created on first getInstance call; hasInstance checks for it without creating one.
     */
    public static AudioManager instance = null;
    /**
     * True while shuffle is being applied or a new list loaded; setShuffleAndSave returns at once
     * if it is already set.
     */
    private boolean isRunningProgress;


    private Song currentSong;

    public AudioManager() {

    }

    //singleton pattern
    public static synchronized AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }


    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Only restores the two saved fields; it does not build randomList or change
     * currentPlayingList.
     */
    public void loadPlayingMode(Context context) {
        repeatMode = AppPreferents.getInstance(context).getRepeatMode();
        shuffle = AppPreferents.getInstance(context).isShuffle();
    }

    public interface RepeatMode {
        int NORMAL = 0;
        int REPEAT_ONE = 1;
        int REPEAT_ALL = 2;
    }

    private int repeatMode = RepeatMode.NORMAL;

    public int getRepeatMode() {
        return repeatMode;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public List<Song> getCurrentPlayingList() {
        return currentPlayingList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private boolean shuffle = false;

    /**
     * An alias of playingList or randomList, not a copy, so moveSong reorders whichever list is
     * active.
     */
    private List<Song> currentPlayingList = new ArrayList<>();
    /**
     * Queue order; setCurrentPlayinglist gives its songs uniqueIds 0 to n-1, and added songs
     * continue from the list size.
     */
    private List<Song> playingList = new ArrayList<>();
    /**
     * The same songs in shuffled order; songs added later are inserted or appended without
     * reshuffling.
     */
    private List<Song> randomList = new ArrayList<>();
    /**
     * -1 until a list is loaded.
     */
    private int currentPosition = -1;
    private int linearPostion = -1;
    private int randomPostion = -1;

    /**
     * Insertion point for "play next", relative to the current song. Each insert advances it so
     * later songs queue behind earlier ones. Example: the current song is at 3, A goes to 4, then
     * B to 5, so A plays before B. Each change of the current song (setCurrentSong, next,
     * previous, a new list) resets it to 1.
     */
    private int songOffset = 1;

    public synchronized void changeShuffle(Context context) {
        setShuffleAndSave(context, !shuffle);
    }

    /**
     * Cycles NORMAL to REPEAT_ALL to REPEAT_ONE and back to NORMAL; any other value is left as it
     * is.
     */
    public synchronized void changeRepeatMode(Context context) {
        switch (repeatMode) {
            case RepeatMode.NORMAL: {
                setRepeatModeAndSave(context, RepeatMode.REPEAT_ALL);
                break;
            }
            case RepeatMode.REPEAT_ALL: {
                setRepeatModeAndSave(context, RepeatMode.REPEAT_ONE);
                break;
            }
            case RepeatMode.REPEAT_ONE: {
                setRepeatModeAndSave(context, RepeatMode.NORMAL);
                break;
            }
        }

    }

    /**
     * Turning shuffle on reshuffles a fresh copy of playingList and finds the playing song in it
     * by uniqueId. For example, with [a,b,c] playing b (linear 1) and a shuffle giving [c,a,b],
     * randomPostion and currentPosition both become 2. Turning it off goes back to playingList at
     * linearPostion, so that index must have been kept in sync. The setting is saved even when no
     * list is loaded.
     */
    public synchronized void setShuffleAndSave(Context context, boolean shuffle) {
        if (isRunningProgress) {
            return;
        }
        isRunningProgress = true;
        this.shuffle = shuffle;
        AppPreferents.getInstance(context).setShuffle(this.shuffle);
        if (shuffle) {
            if (isInitialed()) {
                Song currentSong = playingList.get(linearPostion);
                randomList.clear();
                randomList.addAll(playingList);
                Collections.shuffle(randomList);
                currentPlayingList = randomList;
                randomPostion = 0;
                for (int i = 0; i < randomList.size(); i++) {
                    if (randomList.get(i).getUniqueId() == currentSong.getUniqueId()) {
                        randomPostion = i;
                        currentPosition = i;

                        // The flag must be cleared on this early return too, or later shuffle
                        // changes would be ignored.
                        isRunningProgress = false;
                        return;
                    }
                }
            }

        } else {
            currentPosition = linearPostion;
            currentPlayingList = playingList;
        }
        isRunningProgress = false;
    }


    public synchronized void setRepeatModeAndSave(Context context, int repeatMode) {
        AppPreferents.getInstance(context).setRepeatMode(repeatMode);
        this.repeatMode = repeatMode;
    }


    public List<Song> getPlayingList() {
        return playingList;
    }

    /**
     * With an empty queue, the song alone starts playback. Otherwise it is inserted songOffset
     * places after the current song in both lists. Always returns true.
     */
    public boolean addPlayNext(Song song) {
        if (playingList.size() == 0) {
            List<Song> list = new ArrayList<>();
            list.add(song);
            MusicPlayerRemote.playSong(song, list);
        } else {
            // Using the size before the insert gives an id past those already given out by
            // setCurrentPlayinglist and the earlier appends.
            song.setUniqueId(playingList.size());
            if (shuffle) {
                randomList.add(randomPostion + songOffset, song);
                playingList.add(linearPostion + songOffset, song);
            } else {
                playingList.add(linearPostion + songOffset, song);
                randomList.add(randomPostion + songOffset, song);
            }
            songOffset++;
        }
        return true;
    }

    /**
     * Same as the single-song version but for a batch. Ids run from the list size upward, and
     * songOffset grows by the batch size. For example, with offset 1 and three songs added, the
     * next play-next insert lands at offset 4. Null or empty input does nothing.
     */
    public void addPlayNext(List<Song> songs) {
        if (songs == null || songs.size() == 0) {
            return;
        }
        if (playingList.size() != 0) {
            for (int i = 0; i < songs.size(); i++) {
                songs.get(i).setUniqueId(playingList.size() + i);
            }
            if (shuffle) {
                randomList.addAll(randomPostion + songOffset, songs);
                playingList.addAll(linearPostion + songOffset, songs);
            } else {
                playingList.addAll(linearPostion + songOffset, songs);
                randomList.addAll(randomPostion + songOffset, songs);
            }
            songOffset += songs.size();
        } else {
            MusicPlayerRemote.playSong(songs.get(0), songs);
        }
    }

    /**
     * Appends to the end of both lists, so in shuffle mode queued songs also play last. With an
     * empty queue, the first song starts the given list.
     */
    public void addToQueue(List<Song> songs) {
        if (songs == null || songs.size() <= 0) {
            return;
        }
        if (playingList.size() != 0) {
            for (int i = 0; i < songs.size(); i++) {
                songs.get(i).setUniqueId(playingList.size() + i);
            }
            playingList.addAll(songs);
            randomList.addAll(songs);

        } else {
            MusicPlayerRemote.playSong(songs.get(0), songs);
        }
    }

    public void addToQueue(Song song) {
        if (playingList.size() == 0) {
            List<Song> list = new ArrayList<>();
            list.add(song);
            MusicPlayerRemote.playSong(song, list);
        } else {
            song.setUniqueId(playingList.size());
            playingList.add(song);
            randomList.add(song);
        }
    }

    public void resetOffset() {
        songOffset = 1;
    }

    private void updatePosition() {
        // Syncs the inactive list's index from currentPosition. Matched by uniqueId, as in
        // setShuffleAndSave, so a track queued twice resolves to the copy that is playing.
        songOffset = 1;
        // If no copy with the same uniqueId is found, the other list's index is left unchanged.
        if (shuffle) {
            randomPostion = currentPosition;
            Song song = randomList.get(randomPostion);
            for (int i = 0; i < playingList.size(); i++) {
                if (playingList.get(i).getUniqueId() == song.getUniqueId()) {
                    linearPostion = i;
                    return;
                }
            }
        } else {
            linearPostion = currentPosition;

            Song song = playingList.get(linearPostion);
            for (int i = 0; i < randomList.size(); i++) {
                if (randomList.get(i).getUniqueId() == song.getUniqueId()) {
                    randomPostion = i;
                    return;
                }
            }
        }


    }


    /**
     * Moves back one song, updates currentSong and returns it. Returns null for an empty queue, or
     * in NORMAL mode at index 0. In both repeat modes it wraps: at 0 in a list of 5, -1 becomes 4.
     * REPEAT_ONE is not treated specially here.
     */
    public Song getPreviousSong() {
        if (playingList.size() == 0) {
            return null;
        } else if (repeatMode == RepeatMode.NORMAL) {
            if (currentPosition == 0) {
                return null;
            } else {
                currentPosition--;
                updatePosition();
                this.currentSong = currentPlayingList.get(currentPosition);
                return currentPlayingList.get(currentPosition);

            }

        } else {
            currentPosition--;
            if (currentPosition < 0) {
                currentPosition = currentPlayingList.size() + currentPosition;
            }
            updatePosition();

            this.currentSong = currentPlayingList.get(currentPosition);
            return currentPlayingList.get(currentPosition);

        }
    }

    /**
     * Same conditions as getPreviousSong, without moving the position.
     */
    public boolean canPlayPrevious() {
        if (playingList.size() == 0) {
            return false;
        }
        if (repeatMode == RepeatMode.NORMAL) {
            if (currentPosition == 0) {
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }


    /**
     * Moves forward one song, updates currentSong and returns it. NORMAL mode returns null at the
     * last index; both repeat modes wrap, so in a list of 5, index 4 goes to 5 and is reset to 0.
     */
    public Song getNextSong() {
        if (playingList.size() == 0) {
            return null;
        } else if (repeatMode == RepeatMode.NORMAL) {
            if (currentPosition == currentPlayingList.size() - 1) {
                return null;
            } else {
                currentPosition++;
                updatePosition();
                this.currentSong = currentPlayingList.get(currentPosition);
                return currentPlayingList.get(currentPosition);
            }

        } else {
            currentPosition++;
            if (currentPosition == currentPlayingList.size()) {
                currentPosition = 0;
            }
            updatePosition();
            this.currentSong = currentPlayingList.get(currentPosition);
            return currentPlayingList.get(currentPosition);
        }
    }

    /**
     * Same conditions as getNextSong, but it checks the active list's size rather than
     * playingList's.
     */
    public boolean canPlayNext() {
        if (currentPlayingList.size() == 0) {
            return false;
        }
        if (repeatMode == RepeatMode.NORMAL) {
            if (currentPosition == currentPlayingList.size() - 1) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Copies the songs into the existing playingList object, so a currentPlayingList alias to it
     * stays valid. It renumbers uniqueIds and finds the current song by getId. If the ids repeat,
     * the last match sets linearPostion. When shuffle is on, a new random order replaces
     * randomList and the first id match there becomes the active position.
     */
    public void setCurrentPlayinglist(List<Song> playingList, Song currentSong) {
        isRunningProgress = true;
        songOffset = 1;
        this.currentSong = currentSong;
        this.playingList.clear();
        this.playingList.addAll(playingList);
        for (int i = 0; i < this.playingList.size(); i++) {
            this.playingList.get(i).setUniqueId(i);
            // Matches by getId rather than uniqueId, because uniqueIds are being reassigned in
            // this same loop; currentSong is swapped for the list's own element.
            if (this.playingList.get(i).getId() == currentSong.getId()) {
                linearPostion = i;
                this.currentSong = this.playingList.get(i);
            }
        }
        currentPlayingList = this.playingList;
        currentPosition = this.linearPostion;

        if (shuffle) {
            randomList.clear();
            randomList.addAll(this.playingList);
            Collections.shuffle(randomList);
            for (int i = 0; i < randomList.size(); i++) {
                if (randomList.get(i).getId() == currentSong.getId()) {
                    randomPostion = i;
                    currentPlayingList = randomList;
                    currentPosition = randomPostion;
                    isRunningProgress = false;
                    return;
                }
            }
        }

        isRunningProgress = false;
    }

    /**
     * Returns -1 when no song is set; getCurrentSongName likewise returns an empty string.
     */
    public long getCurrentSongId() {
        if (currentSong == null) {
            return -1;
        } else {
            return currentSong.getId();
        }
    }

    public String getCurrentSongName() {
        if (currentSong == null) {
            return "";
        } else {
            return currentSong.getTitle();
        }
    }

    public Song getCurrentSong() {
        return currentSong;
    }


    /**
     * Reorders the active list and keeps currentPosition on the same song. For example, with
     * current 2, moving 0 to 3 shifts it to 1, and moving 4 to 1 shifts it to 3. Only the active
     * mode's mirror index is updated. Out-of-range indexes, checked against playingList's size, do
     * nothing.
     */
    public void moveSong(int from, int to) {
        if (from < 0 | to < 0 || to >= playingList.size() || from >= playingList.size()) {
            return;

        }
        if (currentPosition == from) {
            currentPosition = to;
        } else if (currentPosition > from && currentPosition <= to) {
            currentPosition--;
        } else if (currentPosition < from && currentPosition >= to) {
            currentPosition++;
        }

        if (shuffle) {
            randomPostion = currentPosition;
        } else {
            linearPostion = currentPosition;

        }
        Song temp = currentPlayingList.remove(from);
        currentPlayingList.add(to, temp);

    }

    /**
     * postionOfPlayList is an index into the active list; updatePosition then recomputes the other
     * list's index.
     */
    public void setCurrentSong(Song currentSong, int postionOfPlayList) {
        currentPosition = postionOfPlayList;
        this.currentSong = currentSong;
        updatePosition();
        resetOffset();
    }

    /**
     * Cuts the queue down to the song at linearPostion, using new list objects and resetting every
     * index to 0. Queues of zero or one song are left as they are.
     */
    public void releaseData() {
        if (playingList.size() > 1) {
            Song currentSong = playingList.get(linearPostion);

            playingList = new ArrayList<>();
            randomList = new ArrayList<>();
            currentPlayingList = shuffle ? randomList : playingList;
            playingList.add(currentSong);
            randomList.add(currentSong);
            linearPostion = randomPostion = currentPosition = 0;
        }

    }

    public boolean isInitialed() {
        return playingList.size() != 0;
    }

    public int getLinearPostion() {
        return linearPostion;
    }

    public boolean isRunningProgress() {
        return isRunningProgress;
    }

    /**
     * Online songs are shared as text with their permalink and must be OnlineSong instances;
     * offline songs are shared as a file URI, with the app's store link as text.
     */
    public static void shareSong(Context context, Song song) {
        if (song == null) {
            return;
        }
        if (song.isOnline()) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "Best Music Audio 2017 Free Music");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Free Music share music:" + song.getTitle());
            String permalinkUrl = ((OnlineSong) song).getPermalink_url();
            shareIntent.putExtra(Intent.EXTRA_TEXT, permalinkUrl);
            context.startActivity(Intent.createChooser(shareIntent, "Free Music :" + song.getTitle()));
        } else {
            Uri uri = Uri.fromFile(new File(song.getUrl()));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TITLE, "" + song.getTitle());
            share.putExtra(Intent.EXTRA_SUBJECT, "Free Music share music:" + song.getTitle());
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            context.startActivity(Intent.createChooser(share, "Free Music :" + song.getTitle()));
        }
    }

    /**
     * Sends one file URI per song in a single ACTION_SEND_MULTIPLE intent; null or empty lists do
     * nothing.
     */
    public static void shareMutiOfflineSong(Context context, List<Song> songs, String albumName) {
        if (songs == null || songs.size() == 0) {
            return;
        }
        ArrayList<Uri> songUris = new ArrayList<Uri>();
        for (int i = 0; i < songs.size(); i++) {
            songUris.add(Uri.fromFile(new File(songs.get(i).getUrl())));
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("audio/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, songUris);

        share.putExtra(Intent.EXTRA_TITLE, "" + albumName);
        share.putExtra(Intent.EXTRA_SUBJECT, "Free Music share music: " + songs.size() + " files");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(share, "Share: " + albumName));
    }

    /**
     * Copies the song to a fixed file name in the public Ringtones folder, so each call overwrites
     * the last copy. It then registers that file in MediaStore and makes it the default ringtone.
     * Any exception is only logged.
     */
    public static void setAsRingtoneAction(Context context, OfflineSong checkedSong) {
        Log.d("Set as Ringtone:", "run!");
        if (checkedSong == null) {
            return;
        }
        Log.d("Set as Ringtone:", "Song not null!");
        File sourceFile = new File(checkedSong.getUrl());


        File newSoundFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getPath() + "/ring.mp3");
        try {
            try (InputStream in = new FileInputStream(sourceFile);
                 OutputStream out = new FileOutputStream(newSoundFile)) {
                copyFile(in, out);
            }

            ContentValues content = new ContentValues();

            content.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
            content.put(MediaStore.MediaColumns.TITLE, checkedSong.getTitle());
            content.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            content.put(MediaStore.Audio.Media.ARTIST, checkedSong.getArtist());
            content.put(MediaStore.Audio.Media.DURATION, checkedSong.getDuration());
            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            content.put(MediaStore.Audio.Media.IS_ALARM, false);
            content.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
            ContentResolver resolver = context.getContentResolver();
            // Deleting any row for the same path first keeps repeated calls from leaving several
            // MediaStore entries for one file.
            resolver.delete(uri, MediaStore.MediaColumns.DATA + "=\"" + newSoundFile.getAbsolutePath() + "\"", null);
            Uri newUri = resolver.insert(uri, content);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(context, String.format(context.getString(R.string.set_as_ringtone_result), checkedSong.getTitle()), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.d("Set as Ringtone:", e.getMessage());
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; closing both streams is left to the caller.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static void openTrackWithSoundCloud(Context context, OnlineSong currentSong) {
        String trackId = "" + currentSong.getId();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("soundcloud://sounds:" + trackId));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent permalinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentSong.getPermalink_url()));
            context.startActivity(permalinkIntent);
        }
    }

    /**
     * Updates the album row whose _id matches. The in-memory album gets the new name and art
     * whatever number of rows the update changed.
     */
    public static Album updateAlbum(Context context, String uri, Album album, String newAlbumName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Audio.Media.ALBUM_ID, album.getId());
        contentValues.put(MediaStore.Audio.Albums.ALBUM, newAlbumName);
        contentValues.put(MediaStore.Audio.AlbumColumns.ALBUM_ART, uri);
        context.getContentResolver().update(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, contentValues, "_id=" + album.getId(), null);
        album.setArtUrl(uri);
        album.setName(newAlbumName);

        return album;
    }
}
