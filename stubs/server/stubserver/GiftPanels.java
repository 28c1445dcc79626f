/*
 * Stand-in for the SDK server's Facebook invite and like gift pages (fbInvitePage, fbLikePage),
 * which GiftDialog's invite and like panels call. Registered by StubServer; state in memory, each
 * answer computed from the request.
 */
package stubserver;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class GiftPanels {
    // Friends a player has to invite before the invite gift is sent.
    static final int INVITE_GOAL = 3;

    private GiftPanels() {
    }

    private static boolean knownClient(StubServer.Request r) {
        return StubServer.GAME_ID.equals(r.get("Client_id")) && StubServer.CLIENT_SECRET.equals(r.get("Client_secret"));
    }

    private static String player(StubServer.Request r) {
        return r.get("uid") + "|" + r.get("serverid") + "|" + r.get("roleid");
    }

    /**
     * Params Client_id, Client_secret, uid, serverid, roleid, Ctext, and after a game request
     * sendpack "1" with invitees "id1|id2". Reply Status "2" with title, message (URL-encoded, the
     * game request's text), count (friends invited so far), total and isend ("1" once count
     * reaches total); Status "0" with Code for an unknown client.
     */
    static final class Invite implements StubServer.Page {
        private final Map<String, Set<String>> invited = new HashMap<>();

        @Override
        public String answer(StubServer.Request r) throws Exception {
            if (!knownClient(r)) {
                return StubServer.json("Status", "0", "Code", "unknown client");
            }
            Set<String> friends = invited.computeIfAbsent(player(r), k -> new HashSet<>());
            if ("1".equals(r.get("sendpack"))) {
                for (String id : r.get("invitees").split("\\|")) {
                    if (!id.isEmpty()) {
                        friends.add(id);
                    }
                }
            }
            return StubServer.json("Status", "2", "Code", "100", "title", "Invite " + INVITE_GOAL + " friends and get a gift",
                    "message", URLEncoder.encode("Come and play game " + StubServer.GAME_ID + " with me!", "UTF-8"),
                    "count", String.valueOf(friends.size()), "total", String.valueOf(INVITE_GOAL),
                    "isend", friends.size() >= INVITE_GOAL ? "1" : "0");
        }
    }

    /**
     * Params Client_id, Client_secret, uid, serverid, roleid, Ctext, and after the page was opened
     * sendpack "1". Reply Status "2" with title, pageurl (the Facebook page to like) and isend ("1"
     * once the like was reported); Status "0" with Code for an unknown client.
     */
    static final class Like implements StubServer.Page {
        private final Set<String> liked = new HashSet<>();

        @Override
        public String answer(StubServer.Request r) {
            if (!knownClient(r)) {
                return StubServer.json("Status", "0", "Code", "unknown client");
            }
            if ("1".equals(r.get("sendpack"))) {
                liked.add(player(r));
            }
            return StubServer.json("Status", "2", "Code", "100", "title", "Like our Facebook page and get a gift",
                    "pageurl", "https://www.facebook.com/" + StubServer.FB_APP_ID + "/",
                    "isend", liked.contains(player(r)) ? "1" : "0");
        }
    }
}
