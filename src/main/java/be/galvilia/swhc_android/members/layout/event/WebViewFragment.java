/*
 * Shows the registration page of the event chosen in DetailsEventFragment inside a WebView, with a
 * cancel button in the host activity. onCreateView builds the URL from the server base, the event
 * slug stored in the shared Context, and the backend session id as a query parameter. Cancel hides
 * itself and pops the back stack up to and including the "event" entry, which removes this page.
 */
package be.galvilia.swhc_android.members.layout.event;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;

public class WebViewFragment extends Fragment {

    private WebView simpleWebView;
    private String url = "";
    private View view;
    private Button cancel;
    private ImageButton create;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_web_view, container, false);

        // For example: base + "/event/night-ride-<day>-<id>/register?session_id=<id>".
        url = Context.getInstance().getUrl_odoo() + "/event/" + Context.getInstance().getUrlWeb() + "/register?session_id=" + Context.getInstance().getOdoo().getSession_id();

        // the session id is kept out of the log
        String loggedUrl = url.substring(0, url.indexOf("?session_id="));
        Log.i("DPHI",loggedUrl);
        Log.i("DPHI",loggedUrl);
        Log.i("DPHI",loggedUrl);
        Log.i("DPHI",loggedUrl);
        Log.i("DPHI",loggedUrl);
        Log.i("DPHI",loggedUrl);

        // The cancel button belongs to the host activity's layout and stays visible until it is
        // pressed.
        cancel = Context.getInstance().getCurrentActivity().findViewById(R.id.button_cancel);
        cancel.setVisibility(View.VISIBLE);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.setVisibility(View.GONE);
                // POP_BACK_STACK_INCLUSIVE also removes the "event" entry itself, going back to
                // the screen before details or registration were opened.
                Context.getInstance().getCurrentActivity().getSupportFragmentManager().popBackStack("event",FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        simpleWebView = view.findViewById(R.id.simpleWebView);
        // Every link the page follows loads in this same WebView, because shouldOverrideUrlLoading
        // loads it and returns true.
        simpleWebView.setWebViewClient(new MyWebViewClient());
        // JavaScript is turned on before loadUrl, so it applies to this first page.
        simpleWebView.getSettings().setJavaScriptEnabled(true);
        simpleWebView.loadUrl(url);

        return view;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }
}
