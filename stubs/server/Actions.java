// Stand-in for the app's backend (which can't be had): one handler per action that the app's two
// network layers send (api.do and rest.do). Each reply is computed from the request and the Store.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store.Comment;
import server.Store.Feedback;
import server.Store.Label;
import server.Store.Message;
import server.Store.Moment;
import server.Store.Tag;
import server.Store.User;

final class Actions {
	static final int FAILED = 1, UNKNOWN = 2, INVALID = 3, NO_USER = 4;
	static final int PAGE = 10, USER_PAGE = 20;

	/** A refused request; code is an ordinal of the app's ResultCode (1..4). */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static final class Reply {
		Object data;
		String result;
		String cookie;
		final Map<String, Object> top = new LinkedHashMap<>();
	}

	private final Store s;
	private final String apiKey;
	// per request
	private Map<String, Object> p;
	private User me;
	private String base;
	private Reply r;

	Actions(Store store, String apiKey) {
		this.s = store;
		this.apiKey = apiKey;
	}

	/** Runs one action; the caller holds the store's lock. */
	Reply run(String action, Map<String, Object> params, User viewer, String baseUrl) {
		p = params;
		me = viewer;
		base = baseUrl;
		r = new Reply();
		r.data = dispatch(action == null ? "" : action);
		return r;
	}

	private Object dispatch(String a) {
		switch (a) {
			// account
			case "register": case "login": case "login2": case "oauth2": case "forget": return signIn();
			case "updatecid": user().cid = need("cid"); return Json.obj("uid", me.uid, "cid", me.cid);
			case "bind": return bind();
			case "oauth_status": return oauthStatus();
			case "update_oauth_status": return updateOauthStatus();
			// moments
			case "getmoments": return moments(s.momentsWhere(m -> true));
			case "getsubscriptions": return subscriptions();
			case "getonemoment": return s.momentJson(moment(need("mid")), me, base);
			case "sendmoment": return sendMoment();
			case "deletemoment": return deleteMoment();
			case "reportmoment": return reportMoment();
			case "like": return like();
			case "getlikes": return likes();
			case "getcomments": return comments();
			case "addcomment": return addComment();
			case "removecomment": return removeComment();
			// people
			case "follower": return follow();
			case "followers": return followers();
			case "following": return following();
			case "getprofile": return s.userJson(other(), me, other().time, base);
			case "getprofilemoments": { User o = other(); return moments(s.momentsWhere(m -> m.uid.equals(o.uid))); }
			case "getprofiletags": return profileTags();
			case "getprofilespecialtagmoments": case "getprofileoriginaltagmoments": return profileTagMoments();
			case "searchuser": return searchUser();
			case "snsfriends": return snsFriends();
			case "suggestionfriends": return suggestions();
			case "snsfriends2invite": return contactsToInvite();
			case "invitefriends": return invite();
			// brands, tags, events
			case "brend": return s.brandJson(tag(first("bid", "tid"), 4), base);
			case "typebrend": return brandsOfKind();
			case "getbrendmoment": return taggedMoments(tag(first("bid", "tid"), 4));
			case "gettidebrand": return fashionBrands();
			case "followerbrend": return subscribe(tag(first("bid", "tid"), 4), true);
			case "unfollowerbrend": return subscribe(tag(first("bid", "tid"), 4), false);
			case "subscribetag": return subscribe(tag(need("tid"), 0), true);
			case "unsubscribetag": return subscribe(tag(need("tid"), 0), false);
			case "issubscribetag": { Tag t = tag(need("tid"), 0); return Json.obj("is", me != null && t.subscribers.containsKey(me.uid)); }
			case "taguser": return subscribers(tag(need("tid"), 0));
			case "subscribedbrands": return subscribedTags();
			case "tagmoment": return tagMoments();
			case "eventinfo": return s.eventJson(tag(need("eid"), 6), me, base);
			case "geteventlist": return events();
			case "geteventmoment": return taggedMoments(tag(need("eid"), 6));
			case "geteventusers": return taggedUsers(tag(need("eid"), 6));
			case "newtag": return newTags();
			case "carouselhtml": return carousel();
			case "tagtrending": return trending();
			case "tageventlist": return eventTags();
			case "searchbrandtag": return searchBrands();
			case "exploresearchtag": return searchTags();
			// stickers
			case "stickerstore": return stickerStore();
			case "stickerinfo": return s.stickerJson(tag(need("sid"), 5), me, base);
			case "getstickermoment": return taggedMoments(tag(need("sid"), 5));
			case "getstickerusers": return taggedUsers(tag(need("sid"), 5));
			case "unlocksticker": return unlock();
			case "newstickerlist": return newStickers();
			case "getstickers": return myStickers();
			// messages, feedback, share
			case "getmessages": return messages(str("type"));
			case "getfriendmessages": return messages("friend");
			case "getcommentmessages": return messages("comment");
			case "getfeedbackmessages": return feedbackList();
			case "sendfeedback": return sendFeedback();
			case "share": return share();
			default: throw new Fail(UNKNOWN, "unknown action " + a);
		}
	}

	// ------------------------------------------------------------------ parameters

	String str(String k) {
		Object v = p.get(k);
		if (v == null) return null;
		if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
		return v.toString();
	}

	private String need(String k) {
		String v = str(k);
		if (v == null || v.trim().isEmpty()) throw new Fail(INVALID, "missing " + k);
		return v;
	}

	private String first(String... keys) {
		for (String k : keys) {
			String v = str(k);
			if (v != null && !v.isEmpty()) return v;
		}
		throw new Fail(INVALID, "missing " + keys[0]);
	}

	private long timeline() {
		Object v = p.get("timeline");
		if (v instanceof Number) return ((Number) v).longValue();
		try {
			return v == null ? 0 : Long.parseLong(v.toString().trim());
		} catch (NumberFormatException e) {
			throw new Fail(INVALID, "bad timeline");
		}
	}

	private User user() {
		if (me == null) throw new Fail(NO_USER, "not signed in");
		return me;
	}

	/** The user a profile request is about: otheruid, else the caller. */
	private User other() {
		String id = str("otheruid");
		if (id == null || id.isEmpty()) return user();
		User u = s.user(id);
		if (u == null) throw new Fail(FAILED, "unknown user " + id);
		return u;
	}

	private Moment moment(String mid) {
		Moment m = s.moments.get(mid);
		if (m == null) throw new Fail(FAILED, "unknown moment " + mid);
		return m;
	}

	private Tag tag(String id, int type) {
		Tag t = s.tag(id, type);
		if (t == null) throw new Fail(FAILED, "unknown id " + id);
		return t;
	}

	private String provider(String k) {
		String f = need(k);
		for (String pr : Store.PROVIDERS) {
			if (pr.equals(f)) return f;
		}
		throw new Fail(INVALID, "unknown platform " + f);
	}

	// ------------------------------------------------------------------ account

	/** The provider account a sign-in code (or twitter token and verifier) stands for. */
	private String[] grant() {
		String code = str("code"), token = str("oauth_token");
		String g = null;
		if (code != null && !code.isEmpty()) {
			g = s.grants.remove(code);
		} else if (token != null && !token.isEmpty()) {
			String v = s.grants.get(token);
			if (v != null && v.endsWith(":" + str("oauth_verifier"))) g = s.grants.remove(token);
		}
		if (g == null) return null;
		String[] parts = g.split(":");
		String from = str("from");
		if (from != null && !from.isEmpty() && !from.equals(parts[0])) return null;
		return parts;
	}

	private Object signIn() {
		String[] g = grant();
		if (g == null) throw new Fail(FAILED, "sign-in refused");
		String owner = s.accountOwners.get(g[0] + ":" + g[1]);
		User u = owner != null ? s.user(owner) : s.createUser(g[1], g[0], g[1], s.now());
		String session = Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(System.nanoTime());
		s.sessions.put(session, u.uid);
		r.cookie = "tagg_session=" + session + "; Path=/";
		r.result = Crypto.encodeValue(Crypto.encrypt(apiKey, Json.write(Json.obj("uid", u.uid))));
		me = u;
		return Json.obj("uid", u.uid);
	}

	private Object bind() {
		User u = user();
		String[] g = grant();
		if (g == null) throw new Fail(FAILED, "authorization refused");
		String owner = s.accountOwners.get(g[0] + ":" + g[1]);
		int status = 0;
		if (owner != null && !owner.equals(u.uid)) {
			status = 1;
		} else {
			s.link(u, g[0], g[1]);
		}
		r.result = Crypto.encodeValue(Crypto.encrypt(apiKey, Json.write(Json.obj("status", status))));
		return Json.obj("status", status, "from", g[0]);
	}

	private int oauthOf(User u, String pr) {
		return u.accounts.containsKey(pr) ? u.oauth.getOrDefault(pr, 0) : 0;
	}

	private Object oauthStatus() {
		User u = user();
		Map<String, Object> o = new LinkedHashMap<>();
		for (String pr : Store.PROVIDERS) o.put(pr, oauthOf(u, pr));
		return o;
	}

	/** Replies with the one platform changed; the others read 0. */
	private Object updateOauthStatus() {
		User u = user();
		String from = provider("from");
		String st = need("status");
		int status;
		try {
			status = Integer.parseInt(st);
		} catch (NumberFormatException e) {
			throw new Fail(INVALID, "bad status");
		}
		if (status < 0 || status > 2) throw new Fail(INVALID, "bad status");
		if (!u.accounts.containsKey(from)) throw new Fail(FAILED, "no " + from + " account linked");
		u.oauth.put(from, status);
		Map<String, Object> o = new LinkedHashMap<>();
		for (String pr : Store.PROVIDERS) o.put(pr, pr.equals(from) ? status : 0);
		return o;
	}

	// ------------------------------------------------------------------ moments

	private Object moments(List<Moment> newestFirst) {
		return s.momentsJson(Store.page(newestFirst, m -> m.time, timeline(), PAGE), me, base);
	}

	private Object subscriptions() {
		User u = user();
		return moments(s.momentsWhere(m -> {
			for (String id : s.tagIds(m)) {
				Tag t = s.tags.get(id);
				if (t != null && t.subscribers.containsKey(u.uid)) return true;
			}
			return false;
		}));
	}

	private Object taggedMoments(Tag t) {
		return moments(s.momentsWhere(m -> s.tagIds(m).contains(t.id)));
	}

	@SuppressWarnings("unchecked")
	private Object sendMoment() {
		String uid = str("uid");
		User u = uid != null && s.user(uid) != null ? s.user(uid) : user();
		Moment m = new Moment();
		m.mid = s.nextId("m");
		m.uid = u.uid;
		m.media = need("media");
		if (m.media.startsWith("/")) m.media = m.media.substring(1);
		String fin = m.media.replaceFirst("\\.jpg$", "_final.jpg");
		if (!fin.equals(m.media) && s.file(fin) != null) m.mediaFinal = fin;
		m.time = s.now();
		Object labels = p.get("label");
		if (labels instanceof List) {
			for (Object o : (List<Object>) labels) {
				if (!(o instanceof Map)) throw new Fail(INVALID, "bad label");
				Map<String, Object> lm = (Map<String, Object>) o;
				Label l = new Label();
				l.d = lm.get("d") == null ? null : lm.get("d").toString();
				l.t = lm.get("t") == null ? "" : lm.get("t").toString();
				l.i = lm.get("i") instanceof Number ? ((Number) lm.get("i")).intValue() : 3;
				l.x = lm.get("x") instanceof Number ? ((Number) lm.get("x")).doubleValue() : 0.5;
				l.y = lm.get("y") instanceof Number ? ((Number) lm.get("y")).doubleValue() : 0.5;
				l.o = lm.get("o") == null ? "l" : lm.get("o").toString();
				if (l.i == 3 && (l.d == null || l.d.isEmpty() || s.tag(l.d, 3) == null) && !l.t.isEmpty()) {
					Tag t = s.textTagByName(l.t);
					if (t == null) {
						t = new Tag();
						t.type = 3;
						t.id = s.nextId("t");
						t.name = l.t;
						t.time = m.time;
						s.tags.put(t.id, t);
					}
					l.d = t.id;
				}
				m.labels.add(l);
			}
		}
		Object st = p.get("sticker");
		if (st instanceof Map) {
			Object sid = ((Map<String, Object>) st).get("id");
			Tag sticker = sid == null ? null : s.tag(sid.toString(), 5);
			if (sticker != null) {
				m.sticker = sticker.id;
				Store.Unlock un = s.unlocks.getOrDefault(u.uid, new HashMap<>()).get(sticker.id);
				if (un != null) {
					un.myNum = Math.max(0, un.myNum - 1);
					un.usedTime = m.time;
				}
			}
		}
		s.moments.put(m.mid, m);
		Map<String, Object> json = s.momentJson(m, u, base);
		r.top.put("mid", m.mid);
		r.top.put("media", json.get("media"));
		return json;
	}

	private Object deleteMoment() {
		User u = user();
		Moment m = moment(need("mid"));
		if (!m.uid.equals(u.uid)) throw new Fail(FAILED, "not your moment");
		s.moments.remove(m.mid);
		s.messages.removeIf(msg -> m.mid.equals(msg.mid));
		return Json.obj("mid", m.mid);
	}

	private Object reportMoment() {
		User u = user();
		Moment m = moment(need("mid"));
		m.reports.add(u.uid);
		return Json.obj("mid", m.mid, "reports", m.reports.size());
	}

	private Object like() {
		User u = user();
		Moment m = moment(need("mid"));
		String how = need("islike");
		if (!how.equals("like") && !how.equals("unlike")) throw new Fail(INVALID, "islike must be like or unlike");
		s.like(u, m, how.equals("like"));
		return Json.obj("mid", m.mid, "islike", m.likes.containsKey(u.uid), "like_num", m.likes.size());
	}

	private Object likes() {
		Moment m = moment(need("mid"));
		List<Map.Entry<String, Long>> list = new ArrayList<>(m.likes.entrySet());
		list.sort(Map.Entry.<String, Long>comparingByValue().reversed());
		List<Object> out = new ArrayList<>();
		for (Map.Entry<String, Long> e : Store.page(list, Map.Entry::getValue, timeline(), USER_PAGE)) {
			User u = s.user(e.getKey());
			if (u != null) out.add(s.userJson(u, me, e.getValue(), base));
		}
		return out;
	}

	/** All comments of a moment, oldest first (the screen appends new ones at the end). */
	private Object comments() {
		Moment m = moment(need("mid"));
		List<Object> out = new ArrayList<>();
		for (Comment c : m.comments) out.add(s.commentJson(c, base));
		return out;
	}

	private Object addComment() {
		User u = user();
		Moment m = moment(need("mid"));
		String content = need("content");
		return s.commentJson(s.comment(u, m, content, str("reply_uid")), base);
	}

	private Object removeComment() {
		User u = user();
		String cid = need("cid");
		for (Moment m : s.moments.values()) {
			for (Comment c : m.comments) {
				if (!c.cid.equals(cid)) continue;
				if (!c.uid.equals(u.uid) && !m.uid.equals(u.uid)) throw new Fail(FAILED, "not allowed");
				m.comments.remove(c);
				s.messages.removeIf(msg -> cid.equals(msg.cid));
				return Json.obj("cid", cid, "mid", m.mid);
			}
		}
		throw new Fail(FAILED, "unknown comment " + cid);
	}

	// ------------------------------------------------------------------ people

	private Object follow() {
		User u = user();
		String fuid = need("fuid");
		User o = s.user(fuid);
		if (o == null) throw new Fail(FAILED, "unknown user " + fuid);
		if (o == u) throw new Fail(INVALID, "cannot follow yourself");
		String how = need("isfollow");
		if (!how.equals("follow") && !how.equals("unfollow")) throw new Fail(INVALID, "isfollow must be follow or unfollow");
		s.follow(u, o, how.equals("follow"));
		return Json.obj("fuid", o.uid, "followertype", s.followType(u, o));
	}

	/** Users with the time that stands for them in this list, newest first, one page. */
	private Object usersPage(Map<User, Long> times) {
		List<Map.Entry<User, Long>> list = new ArrayList<>(times.entrySet());
		list.sort(Map.Entry.<User, Long>comparingByValue().reversed());
		List<Object> out = new ArrayList<>();
		for (Map.Entry<User, Long> e : Store.page(list, Map.Entry::getValue, timeline(), USER_PAGE)) {
			out.add(s.userJson(e.getKey(), me, e.getValue(), base));
		}
		return out;
	}

	private Object followers() {
		User o = other();
		Map<User, Long> times = new HashMap<>();
		for (User f : s.followersOf(o)) times.put(f, f.following.get(o.uid));
		return usersPage(times);
	}

	private Object following() {
		User o = other();
		Map<User, Long> times = new HashMap<>();
		for (Map.Entry<String, Long> e : o.following.entrySet()) {
			User f = s.user(e.getKey());
			if (f != null) times.put(f, e.getValue());
		}
		return usersPage(times);
	}

	/** The tags on a user's moments, one row per tag, latest use first. */
	private Object profileTags() {
		User o = other();
		Map<String, long[]> seen = new LinkedHashMap<>();
		for (Moment m : s.momentsWhere(m -> m.uid.equals(o.uid))) {
			for (String id : s.tagIds(m)) {
				if (s.tags.containsKey(id)) seen.computeIfAbsent(id, k -> new long[] {m.time, 0})[1]++;
			}
		}
		List<Map.Entry<String, long[]>> list = new ArrayList<>(seen.entrySet());
		List<Object> out = new ArrayList<>();
		for (Map.Entry<String, long[]> e : Store.page(list, en -> en.getValue()[0], timeline(), USER_PAGE)) {
			Tag t = s.tags.get(e.getKey());
			out.add(Json.obj("moments", String.valueOf(e.getValue()[1]), "tag", t.name, "tid", t.id,
					"img", s.tagImage(t, base), "time", e.getValue()[0], "oid", t.id, "type", t.type));
		}
		return out;
	}

	private Object profileTagMoments() {
		String id = str("otheruid");
		User o = id == null || id.isEmpty() ? (str("uid") != null ? s.user(str("uid")) : user()) : s.user(id);
		if (o == null) throw new Fail(FAILED, "unknown user " + id);
		Tag t = tag(need("tid"), 0);
		return moments(s.momentsWhere(m -> m.uid.equals(o.uid) && s.tagIds(m).contains(t.id)));
	}

	private Object searchUser() {
		String q = need("name").trim().toLowerCase();
		List<Object> out = new ArrayList<>();
		for (User u : s.users.values()) {
			if (u.username.toLowerCase().contains(q)) out.add(s.userJson(u, me, u.time, base));
		}
		return out;
	}

	/** Users on a network where the caller has an account too. */
	private Object snsFriends() {
		User u = user();
		List<Object> out = new ArrayList<>();
		for (User o : s.users.values()) {
			if (o == u) continue;
			for (String pr : u.accounts.keySet()) {
				if (o.accounts.containsKey(pr)) {
					out.add(s.userJson(o, u, o.time, base));
					break;
				}
			}
		}
		return out;
	}

	/** Users the caller does not follow yet, most followed first. */
	private Object suggestions() {
		List<User> list = new ArrayList<>();
		for (User o : s.users.values()) {
			if (o != me && (me == null || !me.following.containsKey(o.uid))) list.add(o);
		}
		list.sort(Comparator.comparingInt((User o) -> s.followersOf(o).size()).reversed());
		List<Object> out = new ArrayList<>();
		for (User o : list.subList(0, Math.min(PAGE, list.size()))) out.add(s.userJson(o, me, o.time, base));
		return out;
	}

	private Object contactsToInvite() {
		User u = user();
		String from = provider("from");
		List<Object> out = new ArrayList<>();
		for (Map.Entry<String, String> e : s.outsideContacts.getOrDefault(from, new LinkedHashMap<>()).entrySet()) {
			if (u.invited.contains(from + ":" + e.getKey())) continue;
			out.add(Json.obj("id", e.getKey(), "username", e.getValue(),
					"avatar", Store.url(base, "seed/contact_" + e.getKey() + ".jpg")));
		}
		return out;
	}

	private Object invite() {
		User u = user();
		String from = provider("from");
		int n = 0;
		for (String id : need("openids").split(",")) {
			id = id.trim();
			if (id.isEmpty()) continue;
			if (!s.outsideContacts.getOrDefault(from, new LinkedHashMap<>()).containsKey(id)) {
				throw new Fail(FAILED, "unknown contact " + id);
			}
			if (u.invited.add(from + ":" + id)) n++;
		}
		return Json.obj("from", from, "invited", n);
	}

	// ------------------------------------------------------------------ brands, tags, events

	private Object brandsOfKind() {
		String kind = need("kind");
		List<Object> choice = new ArrayList<>(), lists = new ArrayList<>();
		for (Tag t : s.tags.values()) {
			if (t.type != 4 || !kind.equalsIgnoreCase(t.kind)) continue;
			lists.add(s.brandJson(t, base));
			if (t.choice) choice.add(s.brandJson(t, base));
		}
		return Json.obj("choice", choice, "lists", lists);
	}

	private Object fashionBrands() {
		List<Object> out = new ArrayList<>();
		for (Tag t : s.tags.values()) {
			if (t.type == 4 && "Fashion".equals(t.kind)) out.add(s.brandJson(t, base));
		}
		return out;
	}

	private Object subscribe(Tag t, boolean on) {
		User u = user();
		if (on) t.subscribers.putIfAbsent(u.uid, s.now());
		else t.subscribers.remove(u.uid);
		return Json.obj("tid", t.id, "is", on);
	}

	private Object subscribers(Tag t) {
		List<Map.Entry<String, Long>> list = new ArrayList<>(t.subscribers.entrySet());
		list.sort(Map.Entry.<String, Long>comparingByValue().reversed());
		List<Object> users = new ArrayList<>();
		for (Map.Entry<String, Long> e : list) {
			User u = s.user(e.getKey());
			if (u != null) users.add(s.userJson(u, me, e.getValue(), base));
		}
		return Json.obj("number", users.size(), "users", users);
	}

	private Object subscribedTags() {
		String uid = str("uid");
		User u = uid != null && s.user(uid) != null ? s.user(uid) : user();
		List<Tag> list = new ArrayList<>();
		for (Tag t : s.tags.values()) {
			if (t.subscribers.containsKey(u.uid)) list.add(t);
		}
		list.sort(Comparator.comparingLong((Tag t) -> t.subscribers.get(u.uid)).reversed());
		List<Object> out = new ArrayList<>();
		for (Tag t : list) {
			out.add(Json.obj("id", t.id, "tid", t.id, "oid", t.id, "tag", t.name, "brend", t.name, "type", t.type,
					"logo", s.tagImage(t, base), "img", s.tagImage(t, base), "time", t.subscribers.get(u.uid)));
		}
		return out;
	}

	private Object tagMoments() {
		Tag t = tag(need("tid"), 0);
		List<Moment> all = s.momentsWhere(m -> s.tagIds(m).contains(t.id));
		return Json.obj("tag", Json.obj("moments", all.size(), "ins_num", String.valueOf(all.size())),
				"list", moments(all));
	}

	private Object events() {
		List<Tag> list = tagsOfType(6);
		List<Object> out = new ArrayList<>();
		for (Tag e : Store.page(list, t -> t.time, timeline(), PAGE)) out.add(s.eventJson(e, me, base));
		return out;
	}

	private List<Tag> tagsOfType(int type) {
		List<Tag> list = new ArrayList<>();
		for (Tag t : s.tags.values()) {
			if (t.type == type) list.add(t);
		}
		list.sort(Comparator.comparingLong((Tag t) -> t.time).reversed());
		return list;
	}

	/** The users who posted with a tag; each stands with the time of their latest such moment. */
	private Object taggedUsers(Tag t) {
		Map<User, Long> times = new HashMap<>();
		for (Moment m : s.momentsWhere(m -> s.tagIds(m).contains(t.id))) {
			User u = s.user(m.uid);
			if (u != null) times.putIfAbsent(u, m.time);
		}
		return usersPage(times);
	}

	/** Tags with moments, the most recently used first, each with its newest three moments. */
	private Object newTags() {
		List<Object[]> rows = new ArrayList<>();
		for (Tag t : s.tags.values()) {
			List<Moment> ms = s.momentsWhere(m -> s.tagIds(m).contains(t.id));
			if (!ms.isEmpty()) rows.add(new Object[] {t, ms, ms.get(0).time});
		}
		rows.sort(Comparator.comparingLong((Object[] o) -> -(Long) o[2]));
		List<Object> out = new ArrayList<>();
		for (Object[] row : rows.subList(0, Math.min(PAGE, rows.size()))) {
			Tag t = (Tag) row[0];
			@SuppressWarnings("unchecked")
			List<Moment> ms = (List<Moment>) row[1];
			out.add(Json.obj("oid", t.id, "tag", t.name, "desc", t.desc, "img", s.tagImage(t, base), "type", t.type,
					"moment_arr", s.momentsJson(ms.subList(0, Math.min(3, ms.size())), me, base)));
		}
		return out;
	}

	/** The carousel: a page per event (newest first) and the talent wall. */
	private Object carousel() {
		List<Object> out = new ArrayList<>();
		for (Tag e : tagsOfType(6)) {
			out.add(Json.obj("image", Store.url(base, e.image), "title", e.name, "url", base + "/html/event/" + e.id));
		}
		List<Moment> chosen = s.momentsWhere(m -> m.choice);
		if (!chosen.isEmpty()) {
			out.add(Json.obj("image", Store.url(base, chosen.get(0).media), "title", "Talents", "url", base + "/html/talents"));
		}
		return out;
	}

	private Object trending() {
		List<Object[]> rows = new ArrayList<>();
		for (Tag t : s.tags.values()) {
			List<Moment> ms = s.momentsWhere(m -> s.tagIds(m).contains(t.id));
			if (!ms.isEmpty()) rows.add(new Object[] {t, ms.size(), ms.get(0).time});
		}
		rows.sort(Comparator.comparingInt((Object[] o) -> -(Integer) o[1]).thenComparingLong(o -> -(Long) o[2]));
		List<Object> out = new ArrayList<>();
		for (Object[] row : rows.subList(0, Math.min(PAGE, rows.size()))) {
			Tag t = (Tag) row[0];
			out.add(Json.obj("oid", t.id, "tag", t.name, "type", t.type));
		}
		return out;
	}

	private Object eventTags() {
		List<Object> out = new ArrayList<>();
		for (Tag e : tagsOfType(6)) out.add(Json.obj("id", e.id, "tag", e.name, "sample", Store.url(base, e.image)));
		return out;
	}

	private Object searchBrands() {
		String q = str("tag") == null ? "" : str("tag").trim().toLowerCase();
		List<Tag> list = new ArrayList<>();
		for (Tag t : tagsOfType(4)) {
			if (t.name.toLowerCase().contains(q)) list.add(t);
		}
		List<Object> out = new ArrayList<>();
		for (Tag t : Store.page(list, t -> t.time, timeline(), USER_PAGE)) out.add(s.brandJson(t, base));
		return out;
	}

	private Object searchTags() {
		String q = need("tag").trim().toLowerCase();
		List<Tag> list = new ArrayList<>();
		for (Tag t : s.tags.values()) {
			if (t.name.toLowerCase().contains(q)) list.add(t);
		}
		list.sort(Comparator.comparingLong((Tag t) -> t.time).reversed());
		List<Object> out = new ArrayList<>();
		for (Tag t : Store.page(list, t -> t.time, timeline(), USER_PAGE)) {
			out.add(Json.obj("oid", t.id, "tid", t.id, "tag", t.name, "img", s.tagImage(t, base), "type", t.type,
					"time", t.time));
		}
		return out;
	}

	// ------------------------------------------------------------------ stickers

	private Object stickerStore() {
		List<Store.StickerCategory> cats = new ArrayList<>(s.stickerCategories.values());
		cats.sort(Comparator.comparingInt(c -> c.order));
		List<Object> out = new ArrayList<>();
		for (Store.StickerCategory c : cats) {
			List<Object> items = new ArrayList<>();
			for (Tag t : tagsOfType(5)) {
				if (c.id.equals(t.categoryId)) items.add(s.stickerJson(t, me, base));
			}
			out.add(Json.obj("name", c.name, "stickers", items));
		}
		return out;
	}

	/** Unlocking (after a share) gives the user three uses; a limited sticker spends one of its number. */
	private Object unlock() {
		User u = user();
		Tag st = tag(need("sid"), 5);
		Map<String, Store.Unlock> mine = s.unlocks.computeIfAbsent(u.uid, k -> new HashMap<>());
		if (!mine.containsKey(st.id) && st.number > 0) {
			if (st.useNumber >= st.number) throw new Fail(FAILED, "sold out");
			st.useNumber++;
		}
		Store.Unlock un = mine.computeIfAbsent(st.id, k -> new Store.Unlock());
		un.myNum = 3;
		un.time = s.now();
		un.usedTime = un.time;
		return s.stickerJson(st, u, base);
	}

	private Object newStickers() {
		List<Object> out = new ArrayList<>();
		for (Tag t : tagsOfType(5)) {
			if (t.isNew) out.add(s.stickerJson(t, me, base));
		}
		return out;
	}

	private Object myStickers() {
		User u = user();
		List<Map.Entry<String, Store.Unlock>> list = new ArrayList<>(s.unlocks.getOrDefault(u.uid, new HashMap<>()).entrySet());
		list.sort(Comparator.comparingLong((Map.Entry<String, Store.Unlock> e) -> e.getValue().usedTime).reversed());
		List<Object> out = new ArrayList<>();
		for (Map.Entry<String, Store.Unlock> e : list) {
			Map<String, Object> j = s.stickerJson(s.tags.get(e.getKey()), u, base);
			j.put("usedTime", e.getValue().usedTime);
			out.add(j);
		}
		return out;
	}

	// ------------------------------------------------------------------ messages, feedback, share

	/**
	 * One page of the caller's messages of a type ("like", "comment", "friend"; any other asks for
	 * all), newest first, with the unread counts as they were before this page was read.
	 */
	private Object messages(String type) {
		User u = user();
		boolean all = !"like".equals(type) && !"comment".equals(type) && !"friend".equals(type);
		Map<String, Integer> unread = new HashMap<>();
		List<Message> list = new ArrayList<>();
		for (Message m : s.messages) {
			if (!m.to.equals(u.uid)) continue;
			if (!m.read) unread.merge(m.type, 1, Integer::sum);
			if (all || m.type.equals(type)) list.add(m);
		}
		list.sort(Comparator.comparingLong((Message m) -> m.atime).reversed());
		List<Object> out = new ArrayList<>();
		for (Message m : Store.page(list, m -> m.atime, timeline(), USER_PAGE)) {
			out.add(s.messageJson(m, u, base));
			m.read = true;
		}
		Map<String, Object> o = Json.obj("messages", out);
		if (all || "like".equals(type)) o.put("unread_likes", unread.getOrDefault("like", 0));
		if (all) {
			o.put("unread_comments", unread.getOrDefault("comment", 0));
			o.put("unread_friends", unread.getOrDefault("friend", 0));
			o.put("unread_feedbacks", 0);
		}
		return o;
	}

	private Object feedbackList() {
		User u = user();
		List<Object> out = new ArrayList<>();
		for (Feedback f : s.feedback) {
			if (f.uid.equals(u.uid)) out.add(s.feedbackJson(f, base));
		}
		return Json.obj("messages", out);
	}

	private Object sendFeedback() {
		User u = user();
		Feedback f = new Feedback();
		f.uid = u.uid;
		f.fromUid = u.uid;
		f.content = need("content");
		f.atime = s.now();
		s.feedback.add(f);
		return s.feedbackJson(f, base);
	}

	/** A post to a linked network goes out when the account is linked and syncing is on. */
	private Object share() {
		User u = user();
		String which = provider("which");
		String type = need("type");
		String mid = str("mid");
		if (!"app".equals(type)) moment(mid == null ? "" : mid);
		boolean linked = u.accounts.containsKey(which);
		int status = oauthOf(u, which);
		boolean ok = linked && status == 1;
		if (ok) s.shares.add(new String[] {u.uid, which, type, mid, str("url")});
		return Json.obj("share", ok, "account_status", linked ? status : 0);
	}
}
