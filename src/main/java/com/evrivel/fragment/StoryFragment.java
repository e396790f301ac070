/*
 * Displays a driver's story as HTML in a WebView inside a fragment and shows a progress dialog
 * while the page loads. The caller first stores the markup through setStory. init then finds the
 * WebView in the inflated layout and loads that markup into it.
 */
package com.evrivel.fragment;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivel.base.BaseFragment;
import com.evrivel.util.Utils;
import com.evrivel.visitor_android.R;

public class StoryFragment extends BaseFragment {
    private WebView storyTV;
    /**
     * HTML that init hands to the WebView. It stays null unless setStory runs before init.
     */
    private String story;

    @Override
    public void init() {
        storyTV = (WebView) mView.findViewById(R.id.zzlx_driver_detial_story);
        storyTV.measure(View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);
        storyTV.loadDataWithBaseURL(null, story, "text/html", "utf-8", null);
        WebSettings ws = storyTV.getSettings();
        ws.setLoadWithOverviewMode(true);
        storyTV.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start shows the dialog, and only onPageFinished stops it, so these
                // two callbacks must stay paired.
                Utils.showProgressDialog(mActivity, "");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Utils.stopProgressDialog();
                super.onPageFinished(view, url);
            }
        });
    }

    public void setStory(String story) {
        this.story = story;
    }

    public StoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the story layout through the base class's three-argument overload. init looks
        // up the WebView by its id, so this layout must contain that view.
        return onCreateView(inflater, container,
                            R.layout.zzlx_fragment_driverdetial_story);
    }

    @Override
    public void handlerMessage(Message msg) {
    }

    @Override
    public void updateViewStatues() {
    }

    @Override
    public void onInternetStatuesChanged(int type, boolean statues) {
    }
}
