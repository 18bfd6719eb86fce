package be.galvilia.swhc_android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.models.Event;
import be.galvilia.swhc_android.commons.models.Member;
import be.galvilia.swhc_android.commons.models.News;
import be.galvilia.swhc_android.members.layout.MemberHomeActivity;
import be.galvilia.swhc_android.members.layout.card.CardFragment;
import be.galvilia.swhc_android.members.layout.event.EventFragment;
import be.galvilia.swhc_android.members.layout.event.adapter.EventRowAdapter;
import be.galvilia.swhc_android.members.layout.home.HomeFragment;
import be.galvilia.swhc_android.members.layout.member.DetailsFromMembreFragment;
import be.galvilia.swhc_android.members.layout.member.DetailsMembreFragment;
import be.galvilia.swhc_android.members.layout.member.MemberFragment;
import be.galvilia.swhc_android.members.layout.member.adapter.MembreRowAdapter;
import be.galvilia.swhc_android.publique.layout.news.NewsFragment;
import be.galvilia.swhc_android.publique.layout.news.adapter.NewsRowAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemberAreaTest extends AppTest {

    /**
     * The fragment currently attached to the given container, or null when none is there.
     */
    private static Fragment shown(MemberHomeActivity home, int frame) {
        return home.getSupportFragmentManager().findFragmentById(frame);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the ImageView holds a BitmapDrawable; any other drawable makes the cast throw
     * ClassCastException, and no drawable at all throws NullPointerException.
     */
    private static Bitmap bitmap(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Returns the centre pixel as ARGB, for example 0xFFC82828. The centre is chosen because it
     * survives any rounding of the corners or a circular crop, so it still tells the pictures
     * apart.
     */
    private static int centre(ImageView image) {
        Bitmap bitmap = bitmap(image);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Binds a row to the first entry, whose image is still to come, then to the second, which has its own. */
    private static void assertARowReboundKeepsItsNewImage(RecyclerView.Adapter adapter, MemberHomeActivity home, int image) {
        // A detached FrameLayout is enough as a parent for inflation; the holder is created once,
        // for position 0's view type, and then reused for position 1, as a recycled row would be.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(home), adapter.getItemViewType(0));
        // Entry 0 is not extended, so binding it starts its image task; the background part runs
        // at once, but its result waits on the main looper until idle().
        adapter.onBindViewHolder(row, 0);
        // Entry 1 is already extended, so this bind starts no task and shows that entry's own
        // bitmap at once.
        adapter.onBindViewHolder(row, 1);
        Bitmap second = bitmap(row.itemView.findViewById(image));
        // Idling now delivers entry 0's late result. For members, MemberAsync sees that
        // boundMember is no longer that entry and leaves the row alone, so the bitmap must be the
        // very same object.
        idle();
        assertSame(second, bitmap(row.itemView.findViewById(image)));
    }

    @Test
    public void homeHeaderShortcutsDrawerAndLogout() {
        MemberHomeActivity home = memberHome();
        assertEquals(OdooStandIn.MEMBER, ((TextView) home.findViewById(R.id.menu_email)).getText().toString());
        assertEquals(0xFFC82828, centre(home.findViewById(R.id.imageView)));
        assertTrue(shown(home, R.id.content_frame_member) instanceof HomeFragment);

        // The shortcut puts MemberFragment in the content frame; Back leaves it before the news
        // shortcut on the home screen is used.
        home.findViewById(R.id.image_to_membre).performClick();
        idle();
        assertTrue(shown(home, R.id.content_frame_member) instanceof MemberFragment);
        home.onBackPressed();
        idle();
        home.findViewById(R.id.image_to_news).performClick();
        idle();
        assertTrue(shown(home, R.id.content_frame_member) instanceof NewsFragment);
        openSection(home, R.id.nav_events);
        assertTrue(shown(home, R.id.content_frame_member) instanceof EventFragment);

        // Logout both finishes the activity and makes Context free again, as it was before login.
        openSection(home, R.id.nav_logout);
        assertTrue(home.isFinishing());
        assertTrue(Context.getInstance().isFree());
    }

    @Test
    public void backOnTheHomeAsksToLogOut() {
        MemberHomeActivity home = memberHome();
        // On the home fragment, Back does not leave at once; it raises a support AlertDialog, and
        // its positive button logs out.
        home.onBackPressed();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void profileCardDialsMailsAndOpensTheWebsite() {
        MemberHomeActivity home = memberHome();
        openSection(home, R.id.nav_profil);
        View card = shown(home, R.id.content_frame_member).getView();
        assertEquals("Dupont & Fils", text(card, R.id.company_profil));
        assertEquals("1050 Bruxelles", text(card, R.id.zip_profil));

        // The phone icon opens a popup menu. The listener is called directly with the item whose
        // id is 1, which must produce ACTION_DIAL with the member's number kept as stored, spaces
        // included.
        card.findViewById(R.id.tel_image_profil).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(1));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+32 2 555 01 01", dial.getData().toString());

        card.findViewById(R.id.mail_image_profil).performClick();
        assertEquals("mailto:" + OdooStandIn.MEMBER, shadowOf(home).getNextStartedActivity().getData().toString());

        // The website opens in the app's own WebView rather than as a new activity, so the check
        // reads the URL that view loaded last.
        card.findViewById(R.id.website_profil).performClick();
        idle();
        assertEquals("http://www.dupont-fils.example", shadowOf((WebView) home.findViewById(R.id.simpleWebView)).getLastLoadedUrl());
    }

    @Test
    public void profileEditSavesToTheServerAndShowsOnTheCard() {
        MemberHomeActivity home = memberHome();
        openSection(home, R.id.nav_profil);
        home.findViewById(R.id.edit_profil).performClick();
        idle();
        RecyclerView form = home.findViewById(R.id.recyclerview_modify);
        // row() scrolls and lays the list out so the holder exists. Row 0 is the form's title;
        // each field row keeps its label at child 0 and its value at child 1.
        assertEquals("Mon Profil", ((TextView) ((ViewGroup) row(form, 0)).getChildAt(0)).getText().toString());
        EditText name = (EditText) ((ViewGroup) row(form, 1)).getChildAt(1);
        assertEquals("Anne Dupont", name.getText().toString());
        name.setText("Anne Dupont-Lambert");
        // Each edit of the name field raises a toast with the new text.
        assertEquals("Anne Dupont-Lambert", ShadowToast.getTextOfLatestToast());

        // Langue maternelle: shown from the stored code, then chosen in the picker.
        ViewGroup language = (ViewGroup) row(form, 29);
        // The stored language code is shown by its label. Picker item 5 sets Néerlandais, stored
        // as "nl"; item 6, chosen later, is stored as "au".
        assertEquals("Français", ((TextView) language.getChildAt(1)).getText().toString());
        language.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(5);
        assertEquals("Néerlandais", ((TextView) language.getChildAt(1)).getText().toString());

        ((Button) home.findViewById(R.id.button_save)).performClick();
        idle();
        // Saving returns to CardFragment with the save button gone. The language is saved as its
        // code, and a field nobody touched, other_company, keeps its value through the save.
        View card = shown(home, R.id.content_frame_member).getView();
        assertTrue(shown(home, R.id.content_frame_member) instanceof CardFragment);
        assertEquals("Anne Dupont-Lambert", text(card, R.id.name_profil));
        assertEquals(View.GONE, home.findViewById(R.id.button_save).getVisibility());
        assertEquals("nl", Context.getInstance().getOdoo().getDetailsUser().getNative_language());
        assertEquals("Administratrice de Maes SA", Context.getInstance().getOdoo().getDetailsUser().getOther_company());

        // Saved again without touching the language, then with "Autres" chosen.
        card.findViewById(R.id.edit_profil).performClick();
        idle();
        ((Button) home.findViewById(R.id.button_save)).performClick();
        idle();
        // A save that leaves the picker untouched must keep "nl", so the editor starts from the
        // stored code and not from an empty choice.
        assertEquals("nl", Context.getInstance().getOdoo().getDetailsUser().getNative_language());
        shown(home, R.id.content_frame_member).getView().findViewById(R.id.edit_profil).performClick();
        idle();
        row(home.findViewById(R.id.recyclerview_modify), 29).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        ((Button) home.findViewById(R.id.button_save)).performClick();
        idle();
        assertEquals("au", Context.getInstance().getOdoo().getDetailsUser().getNative_language());
    }

    @Test
    public void aCardWithoutWebsiteStaysOnItsWebsiteAndLogo() throws Exception {
        JSONObject data = OdooStandIn.data();
        // The first member's website becomes false; tapping the website or the company logo must
        // then leave the card shown with its edit button visible.
        data.getJSONArray("members").getJSONObject(0).put("website", false);
        OdooStandIn noWebsite = new OdooStandIn(data);
        try {
            MemberHomeActivity home = memberHome();
            openSection(home, R.id.nav_profil);
            View card = shown(home, R.id.content_frame_member).getView();
            card.findViewById(R.id.website_profil).performClick();
            card.findViewById(R.id.company_image_profil).performClick();
            idle();
            assertEquals(View.VISIBLE, home.findViewById(R.id.button_edit).getVisibility());
            assertTrue(Context.getInstance().getCurrentFragmentMember() instanceof CardFragment);
        } finally {
            noWebsite.stop();
        }
    }

    @Test
    public void directorySearchesPagesAndOpensAMembersFullProfile() {
        MemberHomeActivity home = memberHome();
        openSection(home, R.id.nav_members);
        RecyclerView list = home.findViewById(R.id.member_recycler_view);
        // The first page has 10 rows. Binding row 9 asks for the next batch, 4 more, which makes
        // 14. Binding row 13 then finds nothing, and the toast reports it.
        assertEquals(10, list.getAdapter().getItemCount());
        row(list, 9);
        assertEquals(14, list.getAdapter().getItemCount());
        row(list, 13);
        assertEquals("No More Data Available", ShadowToast.getTextOfLatestToast());
        SearchView search = home.findViewById(R.id.search_view_member);
        // A submitted query replaces the list with its matches, 3 rows for BRUXELLES.
        search.setQuery("BRUXELLES", true);
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        search.setQuery("t", true);
        idle();
        // A broad query pages like the full list: 10 rows, then 11 once the last row is bound.
        row(list, 9);
        assertEquals(11, list.getAdapter().getItemCount());
        // Clearing the query without submitting still reloads the first page of 10, and paging to
        // 14 must work again even though the list had reported no more data.
        search.setQuery("", false);
        idle();
        assertEquals(10, list.getAdapter().getItemCount());
        row(list, 9);
        assertEquals(14, list.getAdapter().getItemCount());

        View first = row(list, 0);
        assertEquals(0xFFC82828, centre(first.findViewById(R.id.image_membre)));
        // With no visible details pane in this layout, the adapter replaces the list frame and
        // adds to the back stack, so frame_layout_member now holds DetailsMembreFragment.
        first.performClick();
        idle();
        Fragment details = shown(home, R.id.frame_layout_member);
        assertTrue(details instanceof DetailsMembreFragment);
        assertEquals("Dupont & Fils", text(details.getView(), R.id.company_membre));
        // Kept so the full profile below can be checked against the same member.
        String name = text(details.getView(), R.id.name_membre);
        assertEquals(0xFFC8A01E, centre(details.getView().findViewById(R.id.image_company_membre)));

        // More opens the full read-only profile form. Its button reads Done and leads back to the
        // details fragment.
        details.getView().findViewById(R.id.more_membre).performClick();
        idle();
        assertTrue(shown(home, R.id.frame_layout_member) instanceof DetailsFromMembreFragment);
        RecyclerView form = home.findViewById(R.id.recyclerview_form);
        assertEquals(name, ((TextView) ((ViewGroup) row(form, 1)).getChildAt(1)).getText().toString());
        // A member with two universities shows them joined by a comma and a space.
        assertEquals("UCLouvain, ULB", ((TextView) ((ViewGroup) row(form, 2)).getChildAt(1)).getText().toString());
        Button done = home.findViewById(R.id.button_save);
        assertEquals("Done", done.getText().toString());
        done.performClick();
        idle();
        assertTrue(shown(home, R.id.frame_layout_member) instanceof DetailsMembreFragment);
    }

    @Test
    public void eventDetailsShowDatesAndRegisterOnlyForFutureEvents() {
        MemberHomeActivity home = memberHome();
        openSection(home, R.id.nav_events);
        RecyclerView list = home.findViewById(R.id.event_recycler_view);
        ((SearchView) home.findViewById(R.id.search_view_event)).setQuery("u", true);
        idle();
        row(list, 9);
        assertEquals(11, list.getAdapter().getItemCount());
        ((SearchView) home.findViewById(R.id.search_view_event)).setQuery("bruxelles", true);
        idle();
        // Of the 4 events matching "bruxelles", row 0 is past and row 1 is in the future, so only
        // the second may show the register button.
        assertEquals(4, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        idle();
        View past = shown(home, R.id.frame_layout_event).getView();
        assertEquals("Assemblée générale", text(past, R.id.event_title_detail));
        assertEquals(View.GONE, past.findViewById(R.id.button_subsdcribe).getVisibility());
        home.onBackPressed();
        idle();

        // The list is looked up again after Back, because the fragment now shown owns its own
        // view.
        list = home.findViewById(R.id.event_recycler_view);
        row(list, 1).performClick();
        idle();
        View future = shown(home, R.id.frame_layout_event).getView();
        // The date and the hours come from the server's start and end strings, shown as one day
        // plus a from-to range of hours.
        assertEquals("sept. 18, 2036", text(future, R.id.event_date));
        assertEquals("de 18h00 à 20h30", text(future, R.id.event_hour));
        assertEquals("Rue du Club 4 • 1050 Bruxelles Belgique", text(future, R.id.event_locality));
        assertEquals(View.VISIBLE, future.findViewById(R.id.button_subsdcribe).getVisibility());
        future.findViewById(R.id.button_subsdcribe).performClick();
        idle();
        // Register loads the event's page on the server in the in-app WebView, with the app's
        // session id in the query string.
        assertEquals(server.url + "/event/conférence-économie-2036-09-18-4/register?session_id="
                        + Context.getInstance().getOdoo().getSession_id(),
                shadowOf((WebView) home.findViewById(R.id.simpleWebView)).getLastLoadedUrl());
    }

    @Test
    public void anEventLaterTodayCanStillBeSubscribed() throws Exception {
        JSONObject data = OdooStandIn.data();
        // Event 3 starts two minutes from now, in the server's date format. It must still be open,
        // so the check compares the time of day and not only the date.
        String soon = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(System.currentTimeMillis() + 120000));
        data.getJSONArray("events").getJSONObject(3).put("date_begin", soon);
        OdooStandIn today = new OdooStandIn(data);
        try {
            MemberHomeActivity home = memberHome();
            openSection(home, R.id.nav_events);
            ((SearchView) home.findViewById(R.id.search_view_event)).setQuery("conférence", true);
            idle();
            row(home.findViewById(R.id.event_recycler_view), 0).performClick();
            idle();
            assertEquals(View.VISIBLE, shown(home, R.id.frame_layout_event).getView().findViewById(R.id.button_subsdcribe).getVisibility());
        } finally {
            today.stop();
        }
    }

    @Test
    public void aRowReboundBeforeItsImageArrivesKeepsTheNewEntrysImage() {
        MemberHomeActivity home = memberHome();
        // Each list marks entry 1 as extended, so only entry 0 starts a picture load; the same
        // rebind check then runs on the event, member and news adapters.
        List<Event> events = Context.getInstance().getOdoo().getEventList(0, "");
        events.get(1).setExtended(true);
        assertARowReboundKeepsItsNewImage(new EventRowAdapter(events, home), home, R.id.events_image);
        List<Member> members = Context.getInstance().getOdoo().getMemberList(0, "");
        members.get(1).setExtended(true);
        assertARowReboundKeepsItsNewImage(new MembreRowAdapter(home, members), home, R.id.image_membre);
        List<News> news = Context.getInstance().getOdoo().getNewsList(0);
        news.get(1).setExtended(true);
        assertARowReboundKeepsItsNewImage(new NewsRowAdapter(home, news), home, R.id.news_image);
    }

    @Test
    public void membersNewsOpensTheMemberOfAMemberEntry() {
        MemberHomeActivity home = memberHome();
        openSection(home, R.id.nav_news);
        RecyclerView list = home.findViewById(R.id.list_news_recycler_view);
        // Paging the news to 14 brings in row 12, an entry about a member; clicking it opens that
        // member's DetailsMembreFragment in the member frame, not a news page.
        row(list, 9);
        assertEquals(14, list.getAdapter().getItemCount());
        View entry = row(list, 12);
        assertEquals("Claire Martin rejoint le Club.", text(entry, R.id.news_subtitle));
        entry.performClick();
        idle();
        Fragment details = shown(home, R.id.frame_layout_member);
        assertTrue(details instanceof DetailsMembreFragment);
        assertEquals("Claire Martin", text(details.getView(), R.id.name_membre));
    }
}
