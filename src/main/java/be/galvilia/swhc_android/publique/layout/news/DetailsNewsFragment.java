/*
 * Shows one news post inside a WebView. onCreateView registers this fragment as current in the
 * singleton and enables JavaScript. When arguments carry a "news" id, it fetches that post through
 * the singleton's Odoo client. onResume builds the post's web address from blog name, blog id,
 * title and post id and loads it. With no id the WebView stays blank, which is how NewsFragment
 * fills the detail pane.
 */
package be.galvilia.swhc_android.publique.layout.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.models.News;

/**
 * A fragment to display news details
 */
public class DetailsNewsFragment extends Fragment {
    private View view;
    private News news;
    /**
     * 0 means no post; loadUrl does nothing while it stays 0, and news is then null.
     */
    private int newsId = 0;
    private Button cancel;
    private String url;
    private FragmentActivity context;
    private WebView newsWebView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_details_news, container, false);
        Context.getInstance().setCurrentFragmentMember(this);
        newsWebView = (WebView) view.findViewById(R.id.newsWebView);
        newsWebView.setWebViewClient(new MyWebViewClient());
        final WebSettings webSettings = newsWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is missing, so arguments without "news" behave
            // like no arguments.
            newsId = getArguments().getInt("news");
            news = new News();
            // getNewsDetails returns the post directly, so the lookup finishes before the view is
            // returned; the News made on the line above is simply replaced.
            news = Context.getInstance().getOdoo().getNewsDetails(newsId);
        }
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        // The host must be a FragmentActivity or this cast throws.
        context = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUrl();
    }

    private void loadUrl() {
        if (newsId != 0) {
            // Slugs only turn spaces into hyphens and lower-case the text, so "Spring Gala"
            // becomes "spring-gala"; other characters pass through as they are.
            final String title_link = news.getTitle().replace(" ", "-").toLowerCase();
            final String blog_link = news.getBlog_name().replace(" ", "-").toLowerCase();
            // With base U, blog "Club News" with id 3 and post "Spring Gala" with id 12, this
            // gives U + "/blog/club-news-3/post/spring-gala-12".
            url = Context.getInstance().getUrl_odoo() + "/blog/" + blog_link + "-" + news.getBlog_id() + "/post/" + title_link + "-" + news.getId();
            newsWebView.loadUrl(url);
        }

    }


    /**
     * Any link the page tries to follow reloads the post's own address instead, and returning true
     * stops the WebView's own navigation, so the view stays on this post.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(url);
            return true;
        }
    }

}
