package com.renlebex.i3dmusic.soundcloud;

import com.renlebex.i3dmusic.UIMain.presenter.MainPresenter;
import com.renlebex.i3dmusic.data.model.online.OnlineGenre;
import com.renlebex.i3dmusic.data.model.online.OnlineSong;
import com.renlebex.i3dmusic.setting.OnlineServerSetting;
import com.renlebex.i3dmusic.standin.OnlineServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Suggestions and SoundCloud answers, with the app pointed at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServerTest {
    private OnlineServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = OnlineServerStandIn.start(new File("stubs/online-data.tsv"));
        System.setProperty(OnlineServerSetting.PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(OnlineServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void typedTextGetsTheServersSuggestionsOffTheMainThread() throws Exception {
        BlockingQueue<List<String>> got = new ArrayBlockingQueue<>(4);
        MainPresenter presenter = new MainPresenter(suggestions -> got.add(suggestions));
        presenter.startSuggestion("");
        presenter.startSuggestion("st");
        presenter.startSuggestion("zzz");
        assertEquals(Arrays.asList("stone harbour", "summer static", "corner stories"), got.poll(5, TimeUnit.SECONDS));
        assertEquals(new ArrayList<String>(), got.poll(5, TimeUnit.SECONDS));
        assertEquals(null, got.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aGenresSongsComeMostPlayedFirstAndStream() throws Exception {
        List<OnlineSong> songs = SoundCloudHelper.getSongsOfGenre(SoundCloudHelper.getOnlineGenres(RuntimeEnvironment.getApplication()).get(0));
        List<String> titles = new ArrayList<>();
        for (OnlineSong s : songs) titles.add(s.getTitle() + "/" + s.getUserName());
        assertEquals(Arrays.asList("Paper Hearts/Lia Moreno", "Summer Static/Lia Moreno", "Neon Avenue/The Quiet Few"), titles);

        HttpURLConnection stream = (HttpURLConnection) new URL(
                SoundCloudHelper.getLinkStreamFromId(RuntimeEnvironment.getApplication(), songs.get(0).getId())).openConnection();
        assertEquals(200, stream.getResponseCode());
        assertTrue(stream.getContentType().startsWith("audio/"));
        stream.disconnect();

        assertEquals(0, SoundCloudHelper.getSongsOfGenre(new OnlineGenre("None", "polka")).size());
    }
}
