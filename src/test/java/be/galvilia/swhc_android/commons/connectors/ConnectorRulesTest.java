/*
 * Calls the connector directly, signed in as a member, to fix how it parses server answers, what
 * it returns for unknown records and an unreachable server, and how often it logs in again. Setup
 * opens the login screen, marks the session as not free, puts the member's credentials in Context
 * and takes the connector that Context holds.
 */
package be.galvilia.swhc_android.commons.connectors;

import org.junit.Before;
import org.junit.Test;

import java.net.ServerSocket;

import be.galvilia.swhc_android.AppTest;
import be.galvilia.swhc_android.OdooStandIn;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.models.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules of OdooConnector that the jobs rest on, with a member's credentials in Context. */
public class ConnectorRulesTest extends AppTest {

    private OdooConnector odoo;

    @Before
    public void member() {
        openLogin();
        Context.getInstance().setFree(false);
        Context.getInstance().setUser(OdooStandIn.MEMBER);
        Context.getInstance().setPassword(OdooStandIn.PASSWORD);
        odoo = Context.getInstance().getOdoo();
    }

    /**
     * Counts the login requests the server has seen so far, taken from its request log.
     */
    private long logins() {
        return server.log.stream().filter(line -> line.startsWith("POST /web/session/authenticate")).count();
    }

    @Test
    public void detailsUserTurnsDobIntoDayMonthYearAndLeavesFalseFieldsAtTheirDefaults() {
        Member anne = odoo.getDetailsUser();
        // The date of birth comes back day first, as dd/MM/yyyy.
        assertEquals("05/03/1975", anne.getDob());
        assertEquals("Belge", anne.getNationality_name());
        assertEquals(2, anne.getSports().size());

        // After switching the user, odooAuth() signs in as that user before the details are read.
        Context.getInstance().setUser(OdooStandIn.INACTIVE);
        odoo.odooAuth();
        Member marc = odoo.getDetailsUser();
        assertEquals("Marc Lenoir", marc.getName());
        // Fields this user lacks come back as empty text, -1 for the nationality id and an empty
        // list, never as null.
        assertEquals("", marc.getMobile());
        assertEquals("", marc.getDob());
        assertEquals(-1, marc.getNationality_id());
        assertEquals(0, marc.getUniversityList().size());
    }

    @Test
    public void unknownMemberGivesAMemberWithIdMinusOne() {
        // An id with no member gives a Member with id -1 rather than null, so callers test the id.
        assertEquals(-1, odoo.getMemberDetails(999).getId());
        assertEquals(4, odoo.getMemberDetails(4).getId());
    }

    @Test
    public void memberCallsLogInAgainAtMostOnceAMinute() {
        long before = logins();
        odoo.getMemberList(0, "");
        assertEquals(before + 1, logins());
        // With the last login 59 s ago, under one minute, no new login is sent; at 61 s ago one
        // is, and the call still returns its 10 members.
        odoo.lastAuth = System.currentTimeMillis() - 59000;
        odoo.getMemberList(0, "");
        assertEquals(before + 1, logins());
        odoo.lastAuth = System.currentTimeMillis() - 61000;
        assertEquals(10, odoo.getMemberList(0, "").size());
        assertEquals(before + 2, logins());
    }

    @Test
    public void anUnreachableServerGivesEmptyResultsAFailedSaveAndCachesNothing() throws Exception {
        String live = Context.getInstance().getUrl_odoo();
        // Binding port 0 takes a free port, and closing the socket at the end of the block leaves
        // nothing listening there.
        try (ServerSocket closed = new ServerSocket(0)) {
            Context.getInstance().setUrl_odoo("http://127.0.0.1:" + closed.getLocalPort());
        }
        assertEquals(-1, odoo.getDetailsUser().getId());
        assertEquals(0, odoo.getMemberList(0, "").size());
        assertEquals(-1, odoo.getMemberDetails(4).getId());
        assertEquals(0, odoo.getEventList(0, "").size());
        assertEquals(-1, odoo.getEventDetails(4).getId());
        assertEquals(0, odoo.getNewsList(0).size());
        // News details fall back to id 0, not to -1 like the other detail calls.
        assertEquals(0, odoo.getNewsDetails(1).getId());
        assertEquals(0, odoo.getUniversity().size());
        assertFalse(odoo.postUserEdited(new Member()));

        Context.getInstance().setUrl_odoo(live);
        // Back on the live server, a new login and a full answer of 5 universities show that the
        // failed call cached nothing.
        odoo.odooAuth();
        assertEquals(5, odoo.getUniversity().size());
    }
}
