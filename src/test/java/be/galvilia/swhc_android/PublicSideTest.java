/*
 * Drives the public side of the app through its screens under Robolectric: the info screen at
 * launch, the news list with its paging, a news post opened in a WebView, and the server settings
 * screen. Each test starts the app with startApp() and calls idle() before reading views, so that
 * queued loads have run and the views hold what the server answered.
 */
package be.galvilia.swhc_android;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.models.News;
import be.galvilia.swhc_android.publique.layout.config.ConfigServerAndDbFragment;
import be.galvilia.swhc_android.publique.layout.news.DetailsNewsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublicSideTest extends AppTest {

    @Test
    public void startShowsTheInfoScreenWithTheBottomNavigation() {
        MainActivity activity = startApp();
        assertEquals("UN CLUB D'EXCEPTION, UN GOÛT D'EXCELLENCE", ((TextView) activity.findViewById(R.id.title_info)).getText().toString());
        assertEquals("Version 1.0.7 -- Build : 888 © Norvane Labs", ((TextView) activity.findViewById(R.id.version_info)).getText().toString());
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // There are three bottom tabs, and the action bar stays shown so that its home button can
        // open the settings, as the last test does.
        assertEquals(3, navigation.getMenu().size());
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void publicNewsListsBlogPostsPagesToTheEndAndOpensAPost() {
        MainActivity activity = startApp();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_news);
        idle();
        RecyclerView list = activity.findViewById(R.id.list_news_recycler_view);
        // The first page holds ten posts. Asking for row 9, the last one, pulls the next page,
        // which adds two rows for 10 + 2 = 12.
        assertEquals(10, list.getAdapter().getItemCount());
        row(list, 9);
        assertEquals(12, list.getAdapter().getItemCount());
        // Reaching row 11 asks for more again; the empty answer leaves the count at 12 and a toast
        // says there is nothing more.
        row(list, 11);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("No More Data Available", ShadowToast.getTextOfLatestToast());

        View first = row(list, 0);
        assertEquals("Assemblée générale", ((TextView) first.findViewById(R.id.news_title)).getText().toString());
        // The row's image must have been decoded into a bitmap; its centre pixel is compared with
        // a fixed colour.
        Bitmap image = ((BitmapDrawable) ((ImageView) first.findViewById(R.id.news_image)).getDrawable()).getBitmap();
        assertEquals(0xFFE66E14, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));

        first.performClick();
        idle();
        WebView web = activity.findViewById(R.id.newsWebView);
        // The post opens in the WebView at the server URL plus a blog path whose slug keeps its
        // accented letters unescaped.
        assertEquals(server.url + "/blog/partenaires-2/post/assemblée-générale-1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLastPageOfOnePostIsShown() throws Exception {
        // The data are cut to eleven posts and served by a second server; its constructor points
        // Context at itself, so the app started next talks to it.
        JSONObject data = OdooStandIn.data();
        JSONArray news = data.getJSONArray("news");
        while (news.length() > 11) {
            news.remove(news.length() - 1);
        }
        OdooStandIn elevenPosts = new OdooStandIn(data);
        try {
            MainActivity activity = startApp();
            ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_news);
            idle();
            RecyclerView list = activity.findViewById(R.id.list_news_recycler_view);
            // Row 9 pulls a second page holding a single post: 10 + 1 = 11 rows.
            row(list, 9);
            assertEquals(11, list.getAdapter().getItemCount());
        } finally {
            // The extra server process is stopped even when an assertion above fails.
            elevenPosts.stop();
        }
    }

    @Test
    public void settingsArePrefilledSavedIntoContextAndClosed() {
        // With Context's settings emptied, the fields come up holding the values checked below
        // rather than the running server's URL.
        Context.getInstance().setUrl_odoo("");
        Context.getInstance().setDb_name("");
        MainActivity activity = startApp();
        // The action bar's home button opens the settings screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        EditText url = activity.findViewById(R.id.url_server);
        EditText database = activity.findViewById(R.id.database_name);
        assertEquals("http://127.0.0.1:8069", url.getText().toString());
        assertEquals("club", database.getText().toString());

        url.setText(server.url);
        database.setText("club2");
        ((Button) activity.findViewById(R.id.button_save_config)).performClick();
        idle();
        assertEquals(server.url, Context.getInstance().getUrl_odoo());
        assertEquals("club2", Context.getInstance().getDb_name());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame_main) instanceof be.galvilia.swhc_android.publique.layout.info.InfoFragment);
    }
}
