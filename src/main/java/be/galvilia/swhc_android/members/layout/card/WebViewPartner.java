/*
 * Shows a member's website inside the member content frame. The URL is read from the shared
 * Context when the view is created, so the caller must store it before committing this fragment.
 * The activity's cancel button is shown and, when tapped, pops the "partner" back stack entry to
 * return to the card. JavaScript is enabled, and MyWebViewClient handles link navigation.
 */
package be.galvilia.swhc_android.members.layout.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;

public class WebViewPartner extends Fragment {

    private WebView simpleWebView;
    private View view;
    private ImageButton modify;
    private Button cancel;
    private String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_web_view_partner, container, false);
        url = Context.getInstance().getUrlWeb();
        cancel = Context.getInstance().getCurrentActivity().findViewById(R.id.button_cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.setVisibility(View.GONE);
                // POP_BACK_STACK_INCLUSIVE also removes the "partner" entry itself, so the card
                // fragment it replaced comes back.
                Context.getInstance().getCurrentActivity().getSupportFragmentManager().popBackStack("partner", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        simpleWebView = view.findViewById(R.id.simpleWebView);

        simpleWebView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = simpleWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        simpleWebView.loadUrl(url);
        return view;
    }

    // Keeps the web view on the partner's page instead of following links
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(url);
            // Returning true tells the WebView the app handled the navigation, so the requested
            // link is never loaded.
            return true;
        }
    }
}
