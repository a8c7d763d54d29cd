/*
 * Fetches search suggestions for a typed query. Non-empty text is queued as an action on the
 * DBListExcuteAction singleton. When that action runs, it builds a suggestion URL, downloads the
 * response, parses the XML into strings and hands them to the main view.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import com.renlebex.i3dmusic.UIMain.ulti.DownloadUtils;
import com.renlebex.i3dmusic.UIMain.ulti.StringUtils;
import com.renlebex.i3dmusic.UIMain.view.IMainView;
import com.renlebex.i3dmusic.music.searchsuggest.DBListExcuteAction;
import com.renlebex.i3dmusic.music.searchsuggest.IDBCallback;
import com.renlebex.i3dmusic.music.searchsuggest.XMLParsingData;
import com.renlebex.i3dmusic.setting.IMusic3DConstants;
import com.renlebex.i3dmusic.setting.OnlineServerSetting;

import java.io.InputStream;
import java.util.ArrayList;

public class MainPresenter implements IMusic3DConstants {
    private IMainView mainView;


    public MainPresenter(IMainView mainView) {
        this.mainView = mainView;
    }

    public void startSuggestion(final String search) {
        // Empty input queues nothing, so the view receives no call at all.
        if (!StringUtils.isEmpty(search)) {
            DBListExcuteAction.getInstance().queueAction(new IDBCallback() {
                @Override
                public void onAction() {
                    // The query is URL-encoded before it fills the %1$s slot. The template first
                    // passes through OnlineServerSetting.address and only then goes to
                    // String.format.
                    String suggestUrl = String.format(OnlineServerSetting.address("http://suggestqueries.google.com/complete/search?ds=yt&output=toolbar&hl=en-US&q=%1$s"), StringUtils.urlEncodeString(search));
                    InputStream inputStream = DownloadUtils.download(suggestUrl);
                    // A null stream or a null parse result ends the action without calling the
                    // view, so setSuggestion only ever receives a non-null list.
                    if (inputStream != null) {
                        ArrayList<String> result = XMLParsingData
                                .parsingSuggestion(inputStream);
                        if (result != null) {
                            mainView.setSuggestion(result);
                        }
                    }
                }
            });

        }

    }


}
