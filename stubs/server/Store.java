// Stand-in for the app's backend (which can't be had): the server replacement's in-memory state
// (users, moments with labels, likes, comments, follows, brands, tags, events, stickers and their
// unlocks, messages, feedback, uploaded files), a small seed so lists are not empty, and the JSON
// shapes of each record as the app's beans read them.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

final class Store {
	static final String[] PROVIDERS = {"facebook", "instagram", "twitter"};

	static final class User {
		String uid, username, avatar, sign = "", cid;
		long time;
		/** provider -> account name on that provider */
		final Map<String, String> accounts = new LinkedHashMap<>();
		/** provider -> sync status (0 unauthorized, 1 authorized, 2 forbidden) */
		final Map<String, Integer> oauth = new HashMap<>();
		/** uid -> time this user started following it */
		final Map<String, Long> following = new LinkedHashMap<>();
		final Set<String> invited = new LinkedHashSet<>();
	}

	static final class Label {
		String d, t, o;
		int i;
		double x, y;
	}

	static final class Moment {
		String mid, uid, media, mediaFinal, video, sticker;
		String mediaType = "image";
		long time;
		boolean choice;
		final List<Label> labels = new ArrayList<>();
		/** uid -> like time, oldest first */
		final Map<String, Long> likes = new LinkedHashMap<>();
		final List<Comment> comments = new ArrayList<>();
		final Set<String> reports = new LinkedHashSet<>();
	}

	static final class Comment {
		String cid, mid, uid, content, replyUid;
		long atime;
	}

	/** A brand (type 4), sticker (5), event (6) or text tag (3); ids are unique across kinds. */
	static final class Tag {
		String id, name, desc = "", image, kind;
		int type;
		long time;
		boolean choice;
		// stickers
		String url, categoryId;
		int number, useNumber;
		boolean isNew, screen;
		/** uid -> subscribe time */
		final Map<String, Long> subscribers = new LinkedHashMap<>();
	}

	static final class StickerCategory {
		String id, name;
		int order;
	}

	static final class Unlock {
		int myNum;
		long time, usedTime;
	}

	static final class Message {
		String to, from, type, mid, cid, body;
		long atime;
		boolean read;
	}

	static final class Feedback {
		String uid, fromUid, content;
		long atime;
	}

	static final class StoredFile {
		final byte[] bytes;
		final String type;

		StoredFile(byte[] bytes, String type) {
			this.bytes = bytes;
			this.type = type;
		}
	}

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Moment> moments = new LinkedHashMap<>();
	final Map<String, Tag> tags = new LinkedHashMap<>();
	final Map<String, StickerCategory> stickerCategories = new LinkedHashMap<>();
	/** uid -> sid -> unlock */
	final Map<String, Map<String, Unlock>> unlocks = new HashMap<>();
	final List<Message> messages = new ArrayList<>();
	final List<Feedback> feedback = new ArrayList<>();
	final Map<String, StoredFile> files = new HashMap<>();
	/** provider + ":" + account -> uid */
	final Map<String, String> accountOwners = new HashMap<>();
	/** provider -> people on that network who are not users here: id -> name */
	final Map<String, Map<String, String>> outsideContacts = new HashMap<>();
	/** code or twitter token -> "provider:account[:verifier]"; each is used once */
	final Map<String, String> grants = new HashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final List<String[]> shares = new ArrayList<>();
	private int seq = 100;
	private long lastTime;

	String nextId(String prefix) {
		return prefix + (++seq);
	}

	/** Current time in ms, strictly increasing so that timeline cursors never tie. */
	long now() {
		lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
		return lastTime;
	}

	// ------------------------------------------------------------------ queries

	/** A stored file by its path, or by the end of a longer stored path (e.g. bucket/moments/x.jpg). */
	StoredFile file(String path) {
		StoredFile f = files.get(path);
		if (f != null) return f;
		for (Map.Entry<String, StoredFile> e : files.entrySet()) {
			if (e.getKey().endsWith("/" + path)) return e.getValue();
		}
		return null;
	}

	User user(String uid) {
		return uid == null ? null : users.get(uid);
	}

	/** Tag of one kind, or of any kind when type is 0. */
	Tag tag(String id, int type) {
		Tag t = id == null ? null : tags.get(id);
		return t != null && (type == 0 || t.type == type) ? t : null;
	}

	Tag textTagByName(String name) {
		for (Tag t : tags.values()) {
			if (t.type == 3 && t.name.equalsIgnoreCase(name)) return t;
		}
		return null;
	}

	/** Ids of the brands, stickers, events, text tags and users that a moment is tagged with. */
	Set<String> tagIds(Moment m) {
		Set<String> ids = new LinkedHashSet<>();
		for (Label l : m.labels) {
			if (l.d != null && !l.d.isEmpty()) ids.add(l.d);
		}
		if (m.sticker != null) ids.add(m.sticker);
		return ids;
	}

	/** Moments matching p, newest first. */
	List<Moment> momentsWhere(Predicate<Moment> p) {
		List<Moment> out = new ArrayList<>();
		for (Moment m : moments.values()) {
			if (p.test(m)) out.add(m);
		}
		out.sort(Comparator.comparingLong((Moment m) -> m.time).reversed());
		return out;
	}

	/**
	 * Timeline paging: items come newest first; a timeline of 0 starts at the newest, any other
	 * value returns the items strictly older than it (the app sends the time of the last item it
	 * holds).
	 */
	static <T> List<T> page(List<T> newestFirst, java.util.function.ToLongFunction<T> time, long timeline, int size) {
		List<T> out = new ArrayList<>();
		for (T t : newestFirst) {
			if (timeline > 0 && time.applyAsLong(t) >= timeline) continue;
			out.add(t);
			if (out.size() == size) break;
		}
		return out;
	}

	int followType(User viewer, User other) {
		if (viewer == null || other == null || viewer == other) return 0;
		int t = viewer.following.containsKey(other.uid) ? 1 : 0;
		if (other.following.containsKey(viewer.uid)) t += 2;
		return t;
	}

	List<User> followersOf(User u) {
		List<User> out = new ArrayList<>();
		for (User o : users.values()) {
			if (o.following.containsKey(u.uid)) out.add(o);
		}
		return out;
	}

	int unlockedNum(String uid, String sid) {
		Map<String, Unlock> m = unlocks.get(uid);
		Unlock un = m == null ? null : m.get(sid);
		return un == null ? -1 : un.myNum;
	}

	/** Body text of a moment as the app writes it: "#tag" per label, "@name" for users. */
	String body(Moment m) {
		StringBuilder sb = new StringBuilder();
		Tag st = tag(m.sticker, 5);
		if (st != null) sb.append('#').append(st.name.replaceAll("\\s", ""));
		for (Label l : m.labels) {
			if (l.t == null) continue;
			if (sb.length() > 0) sb.append(' ');
			sb.append(l.i == 1 ? '@' : '#').append(l.t.replaceAll("\\s", ""));
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ JSON shapes

	/** A path in the file store as a URL the app can load. */
	static String url(String base, String path) {
		if (path == null || path.isEmpty()) return "";
		if (path.startsWith("http://") || path.startsWith("https://")) return path;
		return base + (path.startsWith("/") ? "" : "/files/") + path;
	}

	Map<String, Object> userJson(User u, User viewer, long time, String base) {
		int likes = 0, count = 0;
		Set<String> tagSet = new LinkedHashSet<>(), brandSet = new LinkedHashSet<>();
		for (Moment m : moments.values()) {
			if (!m.uid.equals(u.uid)) continue;
			count++;
			likes += m.likes.size();
			for (String id : tagIds(m)) {
				Tag t = tags.get(id);
				if (t == null) continue;
				tagSet.add(id);
				if (t.type == 4) brandSet.add(id);
			}
		}
		int followers = followersOf(u).size();
		Map<String, Object> sp = new LinkedHashMap<>();
		for (String p : PROVIDERS) {
			String acc = u.accounts.get(p);
			sp.put(p, Json.obj("show", acc != null && u.oauth.getOrDefault(p, 0) > 0,
					"link", acc == null ? "" : base + "/html/sns/" + p + "/" + acc));
		}
		Map<String, Object> o = Json.obj("uid", u.uid, "username", u.username, "avatar", url(base, u.avatar),
				"sign", u.sign, "time", time, "likes", String.valueOf(likes), "followers", String.valueOf(followers),
				"following", String.valueOf(u.following.size()), "follower", followType(viewer, u),
				"isfollwer", viewer != null && viewer.following.containsKey(u.uid), "moments", count,
				"tags", tagSet.size(), "brands", brandSet.size(), "brands_number", brandSet.size(),
				"ins_followed_by", followers, "ins_follows", u.following.size());
		o.put("share_platform", sp);
		return o;
	}

	Map<String, Object> labelJson(Label l) {
		return Json.obj("d", l.d, "t", l.t, "i", l.i, "x", l.x, "y", l.y, "o", l.o);
	}

	Map<String, Object> momentJson(Moment m, User viewer, String base) {
		User a = users.get(m.uid);
		String media = url(base, m.media);
		List<Object> labels = new ArrayList<>();
		for (Label l : m.labels) labels.add(labelJson(l));
		List<Object> likes = new ArrayList<>();
		List<String> likers = new ArrayList<>(m.likes.keySet());
		for (int k = likers.size() - 1; k >= 0 && likes.size() < 10; k--) {
			User l = users.get(likers.get(k));
			if (l != null) likes.add(Json.obj("uid", l.uid, "username", l.username, "avatar", url(base, l.avatar), "mid", m.mid));
		}
		Map<String, Object> o = Json.obj("mid", m.mid, "uid", m.uid, "username", a == null ? "" : a.username,
				"avatar", a == null ? "" : url(base, a.avatar), "body", body(m), "media", media,
				"media_middle", media, "media_blur", media, "media_type", m.mediaType,
				"ins_media", m.mediaFinal != null ? url(base, m.mediaFinal) : media,
				"time", m.time, "like_num", m.likes.size(),
				"comment_number", m.comments.size(), "islike", viewer != null && m.likes.containsKey(viewer.uid),
				"isfollwer", viewer != null && viewer.following.containsKey(m.uid), "choice", m.choice,
				"label", labels, "likes", likes);
		if (m.video != null) {
			// only a video moment has a share link: the More page shares it in place of the picture
			o.put("share_link", base + "/html/moment/" + m.mid);
			o.put("video", url(base, m.video));
			o.put("video_loop", url(base, m.video));
		}
		Tag st = tag(m.sticker, 5);
		if (st != null) o.put("sticker", stickerJson(st, viewer, base));
		return o;
	}

	List<Object> momentsJson(List<Moment> list, User viewer, String base) {
		List<Object> out = new ArrayList<>();
		for (Moment m : list) out.add(momentJson(m, viewer, base));
		return out;
	}

	Map<String, Object> commentJson(Comment c, String base) {
		User u = users.get(c.uid);
		return Json.obj("id", c.cid, "uid", c.uid, "username", u == null ? "" : u.username,
				"avatar", u == null ? "" : url(base, u.avatar), "content", c.content, "atime", c.atime,
				"reply_uid", c.replyUid);
	}

	/** A brand in BrandBean's shape. */
	Map<String, Object> brandJson(Tag b, String base) {
		return Json.obj("id", b.id, "brend", b.name, "desc", b.desc, "logo", url(base, b.image), "time", b.time,
				"kind", b.kind);
	}

	Map<String, Object> stickerJson(Tag s, User viewer, String base) {
		StickerCategory c = stickerCategories.get(s.categoryId);
		int myNum = viewer == null ? -1 : unlockedNum(viewer.uid, s.id);
		Set<String> usedBy = new LinkedHashSet<>();
		int count = 0;
		for (Moment m : moments.values()) {
			if (tagIds(m).contains(s.id)) {
				count++;
				usedBy.add(m.uid);
			}
		}
		Map<String, Object> o = Json.obj("id", s.id, "tag", s.name, "desc", s.desc, "url", url(base, s.url),
				"tie_q", url(base, s.url), "sample", url(base, s.image), "sample_16x9", url(base, s.image),
				"number", s.number, "use_number", s.useNumber, "users", usedBy.size(), "moments", count,
				"screen", s.screen, "time", s.time, "is_new", s.isNew, "my", myNum >= 0, "my_num", Math.max(myNum, 0));
		if (c != null) {
			o.put("tid", c.id);
			o.put("tname", c.name);
			o.put("torder", c.order);
		}
		return o;
	}

	/** An event in the shape of Event / ActivityBean, with up to three of its moments. */
	Map<String, Object> eventJson(Tag e, User viewer, String base) {
		List<Moment> ms = momentsWhere(m -> tagIds(m).contains(e.id));
		Set<String> us = new LinkedHashSet<>();
		for (Moment m : ms) us.add(m.uid);
		return Json.obj("id", e.id, "tag", e.name, "desc", e.desc, "sample", url(base, e.image), "time", e.time,
				"users", us.size(), "moments", ms.size(),
				"moment_arr", momentsJson(ms.subList(0, Math.min(3, ms.size())), viewer, base));
	}

	/** Picture that stands for a tag: its own image, else its newest moment's. */
	String tagImage(Tag t, String base) {
		if (t.image != null) return url(base, t.type == 5 ? t.url : t.image);
		List<Moment> ms = momentsWhere(m -> tagIds(m).contains(t.id));
		return ms.isEmpty() ? "" : url(base, ms.get(0).media);
	}

	Map<String, Object> messageJson(Message msg, User viewer, String base) {
		User f = users.get(msg.from);
		Moment m = msg.mid == null ? null : moments.get(msg.mid);
		String name = f == null ? "" : f.username, avatar = f == null ? "" : url(base, f.avatar);
		Map<String, Object> inner = Json.obj("uid", msg.from, "username", name, "avatar", avatar);
		if (msg.mid != null) inner.put("mid", msg.mid);
		if (msg.cid != null) inner.put("cid", msg.cid);
		if ("comment".equals(msg.type)) inner.put("body", msg.body);
		if ("friend".equals(msg.type)) inner.put("isfollwer", viewer != null && viewer.following.containsKey(msg.from));
		String text = "like".equals(msg.type) ? " liked your post. " : "comment".equals(msg.type) ? " commented: " + msg.body + " "
				: " started following you. ";
		return Json.obj("atime", msg.atime, "body", name + text, "from", name,
				"media", m != null ? url(base, m.mediaFinal != null ? m.mediaFinal : m.media) : avatar,
				"jump", Json.obj("type", msg.type, "value", "friend".equals(msg.type) ? msg.from : msg.mid, "tag", ""),
				"message", inner);
	}

	Map<String, Object> feedbackJson(Feedback f, String base) {
		User u = users.get(f.fromUid);
		String name = u != null ? u.username : "Tagg";
		Map<String, Object> inner = Json.obj("from_uid", f.fromUid, "from", name,
				"avatar", u != null ? url(base, u.avatar) : "", "content", f.content);
		return Json.obj("atime", f.atime, "body", f.content, "from", name, "media", "",
				"jump", Json.obj("type", "feedback", "value", f.uid, "tag", ""), "message", inner);
	}

	// ------------------------------------------------------------------ changes

	User createUser(String username, String provider, String account, long time) {
		User u = new User();
		u.uid = nextId("u");
		u.username = username;
		u.time = time;
		u.avatar = "seed/avatar_" + u.uid + ".jpg";
		files.put(u.avatar, new StoredFile(jpeg(colourFor(username), 96), "image/jpeg"));
		users.put(u.uid, u);
		if (provider != null) link(u, provider, account);
		return u;
	}

	void link(User u, String provider, String account) {
		u.accounts.put(provider, account);
		u.oauth.put(provider, 1);
		accountOwners.put(provider + ":" + account, u.uid);
	}

	boolean follow(User u, User other, boolean on) {
		if (on) {
			if (u.following.containsKey(other.uid)) return false;
			u.following.put(other.uid, now());
			notify(other.uid, u.uid, "friend", null, null, null);
		} else {
			u.following.remove(other.uid);
		}
		return true;
	}

	void like(User u, Moment m, boolean on) {
		if (on) {
			if (m.likes.containsKey(u.uid)) return;
			m.likes.put(u.uid, now());
			notify(m.uid, u.uid, "like", m.mid, null, null);
		} else {
			m.likes.remove(u.uid);
		}
	}

	Comment comment(User u, Moment m, String content, String replyUid) {
		Comment c = new Comment();
		c.cid = nextId("c");
		c.mid = m.mid;
		c.uid = u.uid;
		c.content = content;
		c.replyUid = replyUid;
		c.atime = now();
		m.comments.add(c);
		notify(m.uid, u.uid, "comment", m.mid, c.cid, content);
		if (replyUid != null && !replyUid.isEmpty() && !replyUid.equals(m.uid)) {
			notify(replyUid, u.uid, "comment", m.mid, c.cid, content);
		}
		return c;
	}

	private void notify(String to, String from, String type, String mid, String cid, String body) {
		if (to == null || to.equals(from) || !users.containsKey(to)) return;
		Message msg = new Message();
		msg.to = to;
		msg.from = from;
		msg.type = type;
		msg.mid = mid;
		msg.cid = cid;
		msg.body = body;
		msg.atime = now();
		messages.add(msg);
	}

	// ------------------------------------------------------------------ seed

	private static Color colourFor(String s) {
		return Color.getHSBColor((s.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f);
	}

	/** A small square JPEG: a solid colour with a lighter band across it. */
	static byte[] jpeg(Color c, int size) {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, size, size);
		g.setColor(c.brighter());
		g.fillRect(0, size / 3, size, size / 3);
		g.dispose();
		return encode(img, "jpg");
	}

	/** A small PNG sticker: a coloured disc on a transparent ground. */
	static byte[] png(Color c, int size) {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillOval(2, 2, size - 4, size - 4);
		g.dispose();
		return encode(img, "png");
	}

	private static byte[] encode(BufferedImage img, String format) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, format, out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private String seedImage(String name, boolean sticker) {
		String path = "seed/" + name + (sticker ? ".png" : ".jpg");
		Color c = colourFor(name);
		files.put(path, sticker ? new StoredFile(png(c, 64), "image/png") : new StoredFile(jpeg(c, 160), "image/jpeg"));
		return path;
	}

	private Tag addTag(int type, String name, String desc, String kind, long time) {
		Tag t = new Tag();
		t.type = type;
		t.id = nextId(type == 4 ? "b" : type == 5 ? "s" : type == 6 ? "e" : "t");
		t.name = name;
		t.desc = desc;
		t.kind = kind;
		t.time = time;
		if (type != 3) t.image = seedImage(t.id + "_" + name.replaceAll("\\W", ""), false);
		tags.put(t.id, t);
		return t;
	}

	private Moment addMoment(User u, long time, Object... labels) {
		Moment m = new Moment();
		m.mid = nextId("m");
		m.uid = u.uid;
		m.time = time;
		m.media = seedImage("moment_" + m.mid, false);
		for (int k = 0; k + 1 < labels.length; k += 2) {
			Object what = labels[k];
			Label l = new Label();
			if (what instanceof User) {
				l.i = 1;
				l.d = ((User) what).uid;
				l.t = ((User) what).username;
			} else {
				Tag t = (Tag) what;
				if (t.type == 5) {
					m.sticker = t.id;
					continue;
				}
				l.i = t.type;
				l.d = t.id;
				l.t = t.name;
			}
			double[] pos = (double[]) labels[k + 1];
			l.x = pos[0];
			l.y = pos[1];
			l.o = l.x < 0.5 ? "l" : "r";
			m.labels.add(l);
		}
		moments.put(m.mid, m);
		return m;
	}

	private static double[] at(double x, double y) {
		return new double[] {x, y};
	}

	/** A small plain data set; every relation is made through the same methods the actions use. */
	void seed() {
		long hour = 3600_000L;
		long t0 = System.currentTimeMillis() - 60 * hour;
		lastTime = t0;
		User amelia = createUser("amelia", "instagram", "amelia", t0);
		User bruno = createUser("bruno", "facebook", "bruno", t0 + 1);
		User chloe = createUser("chloe", "twitter", "chloe", t0 + 2);
		User dario = createUser("dario", "instagram", "dario", t0 + 3);
		User team = createUser("Tagg Team", "instagram", "taggteam", t0 + 4);
		link(dario, "facebook", "dario.f");
		amelia.sign = "Coffee, cameras and long walks.";
		team.sign = "News and picks from the Tagg team.";

		String[][] brands = {
				{"Fashion", "Northwind Apparel", "Outdoor clothing made to last."},
				{"Fashion", "Linen & Loom", "Light linen for warm days."},
				{"Beauty", "Rosewater Lab", "Plain skincare, short ingredient lists."},
				{"Food", "Crumb Bakery", "Sourdough baked every morning."},
				{"Food", "Basil House", "Fresh pasta and herbs."},
				{"Home", "Oakframe", "Solid wood furniture."},
				{"Travel", "Harbor Trails", "Small-group coastal walks."},
				{"Tech", "Pixel Forge", "Cameras and lenses."},
				{"Tech", "Voltline", "Chargers and cables."},
				{"Sport", "Stride Athletics", "Running shoes and gear."},
				{"Auto", "Gearhead Motors", "Classic car restorations."}};
		List<Tag> b = new ArrayList<>();
		Set<String> kinds = new LinkedHashSet<>();
		for (int k = 0; k < brands.length; k++) {
			Tag t = addTag(4, brands[k][1], brands[k][2], brands[k][0], t0 + 10 + k);
			t.choice = kinds.add(brands[k][0]);
			b.add(t);
		}
		Tag sunset = addTag(3, "sunset", "", null, t0 + 30);
		Tag coffee = addTag(3, "coffee", "", null, t0 + 31);
		Tag weekend = addTag(3, "weekend", "", null, t0 + 32);
		Tag street = addTag(3, "streetstyle", "", null, t0 + 33);
		Tag lookbook = addTag(6, "Summer Lookbook", "Show your summer outfits.", null, t0 + 40);
		Tag lights = addTag(6, "City Lights", "Night photos of your city.", null, t0 + 41);
		Tag chef = addTag(6, "Home Chef Week", "What did you cook this week?", null, t0 + 42);

		String[][] cats = {{"Fun", "Sunny", "Heart"}, {"Travel", "Plane", "Palm"}, {"Limited", "Gold Star"}};
		List<Tag> st = new ArrayList<>();
		for (int k = 0; k < cats.length; k++) {
			StickerCategory c = new StickerCategory();
			c.id = nextId("sc");
			c.name = cats[k][0];
			c.order = k;
			stickerCategories.put(c.id, c);
			for (int j = 1; j < cats[k].length; j++) {
				Tag s = addTag(5, cats[k][j], "A " + cats[k][j].toLowerCase() + " sticker.", null, t0 + 50 + st.size());
				s.categoryId = c.id;
				s.url = seedImage("sticker_" + s.id, true);
				boolean limited = k == 2;
				s.number = limited ? 100 : 0;
				s.useNumber = limited ? 12 : 0;
				s.isNew = limited || j == 2;
				st.add(s);
			}
		}

		follow(amelia, bruno, true);
		follow(amelia, chloe, true);
		follow(bruno, amelia, true);
		follow(chloe, amelia, true);
		follow(chloe, dario, true);
		follow(dario, team, true);
		follow(amelia, team, true);

		Moment m1 = addMoment(amelia, t0 + 2 * hour, b.get(0), at(0.3, 0.4), sunset, at(0.7, 0.2));
		Moment m2 = addMoment(bruno, t0 + 5 * hour, b.get(3), at(0.5, 0.5), coffee, at(0.2, 0.7), st.get(0), null);
		Moment m3 = addMoment(chloe, t0 + 9 * hour, lights, at(0.4, 0.3), street, at(0.6, 0.6));
		Moment m4 = addMoment(dario, t0 + 14 * hour, b.get(7), at(0.25, 0.55), amelia, at(0.75, 0.35));
		Moment m5 = addMoment(team, t0 + 20 * hour, lookbook, at(0.5, 0.2), b.get(1), at(0.3, 0.8), st.get(4), null);
		addMoment(amelia, t0 + 26 * hour, chef, at(0.6, 0.4), b.get(4), at(0.2, 0.3));
		addMoment(bruno, t0 + 31 * hour, b.get(9), at(0.4, 0.6), weekend, at(0.7, 0.7), st.get(2), null);
		Moment m8 = addMoment(chloe, t0 + 37 * hour, lookbook, at(0.35, 0.45), b.get(0), at(0.65, 0.25));
		Moment m9 = addMoment(dario, t0 + 42 * hour, b.get(10), at(0.5, 0.5), weekend, at(0.3, 0.2));
		Moment m10 = addMoment(amelia, t0 + 47 * hour, coffee, at(0.45, 0.35), b.get(2), at(0.6, 0.75), st.get(1), null);
		Moment m11 = addMoment(team, t0 + 52 * hour, lights, at(0.5, 0.5), sunset, at(0.2, 0.4));
		addMoment(chloe, t0 + 56 * hour, b.get(6), at(0.4, 0.4), amelia, at(0.7, 0.6));
		m5.choice = true;
		m8.choice = true;
		m11.mediaType = "video";
		m11.video = "seed/video_" + m11.mid + ".mp4";
		files.put(m11.video, new StoredFile(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
				'm', 'p', '4', '2', 'i', 's', 'o', 'm'}, "video/mp4"));
		lastTime = t0 + 57 * hour;

		like(bruno, m1, true);
		like(chloe, m1, true);
		like(amelia, m2, true);
		like(amelia, m3, true);
		like(dario, m5, true);
		like(amelia, m5, true);
		like(bruno, m10, true);
		like(team, m8, true);
		comment(bruno, m1, "Great light!", null);
		comment(amelia, m1, "Thanks, it was a lucky evening.", bruno.uid);
		comment(chloe, m4, "Nice lens.", null);
		comment(amelia, m5, "Love this look.", null);
		comment(dario, m9, "Beautiful car.", null);
		lookbook.subscribers.put(amelia.uid, now());
		b.get(0).subscribers.put(amelia.uid, now());
		b.get(0).subscribers.put(chloe.uid, now());
		b.get(3).subscribers.put(bruno.uid, now());
		Unlock un = new Unlock();
		un.myNum = 2;
		un.time = now();
		un.usedTime = un.time;
		unlocks.computeIfAbsent(amelia.uid, k -> new HashMap<>()).put(st.get(1).id, un);

		Feedback f = new Feedback();
		f.uid = amelia.uid;
		f.fromUid = amelia.uid;
		f.content = "Could you add more travel stickers?";
		f.atime = now();
		feedback.add(f);
		Feedback r = new Feedback();
		r.uid = amelia.uid;
		r.fromUid = team.uid;
		r.content = "Thanks, a travel set is on its way.";
		r.atime = now();
		feedback.add(r);

		String[][] outside = {{"facebook", "fb-2001", "Elena"}, {"facebook", "fb-2002", "Farid"},
				{"twitter", "tw-3001", "Greta"}, {"twitter", "tw-3002", "Hugo"}, {"instagram", "ig-4001", "Ines"}};
		for (String[] o : outside) {
			outsideContacts.computeIfAbsent(o[0], k -> new LinkedHashMap<>()).put(o[1], o[2]);
			seedImage("contact_" + o[1], false);
		}
	}
}
