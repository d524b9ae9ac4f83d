/*
 * Each kind of server reply the screens read is fetched here and checked to parse into a bean with
 * its fields filled and its counts consistent. Stack A calls go through NetworkLayersTest's rest
 * and data helpers and are parsed with Gson. Stack B calls go through a Logic singleton, whose
 * listener result is already the bean and is cast here. Every test signs in as AMELIA before its
 * first request. Several tests chain requests, with an id read from one reply (brand, tag, event,
 * sticker) sent as the parameter of the next.
 */
package com.norsavik.tagg;

import static com.norsavik.tagg.NetworkLayersTest.action;
import static com.norsavik.tagg.NetworkLayersTest.data;
import static com.norsavik.tagg.NetworkLayersTest.logic;
import static com.norsavik.tagg.NetworkLayersTest.rest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.logic.ExplorerLogic;
import com.norsavik.tagg.logic.HomeLogic;
import com.norsavik.tagg.model.BrandBean;
import com.norsavik.tagg.model.BrandJsonBean;
import com.norsavik.tagg.model.CommentBean;
import com.norsavik.tagg.model.CommentMsgBean;
import com.norsavik.tagg.model.CommentsListJsonBean;
import com.norsavik.tagg.model.FeedbackJsonBean;
import com.norsavik.tagg.model.FeedbackMsgBean;
import com.norsavik.tagg.model.LabelBean;
import com.norsavik.tagg.model.LikeJsonBean;
import com.norsavik.tagg.model.LikeMsgBean;
import com.norsavik.tagg.model.MessageJsonBean;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.NewsJsonBean;
import com.norsavik.tagg.model.SearchedTagBean;
import com.norsavik.tagg.model.StickerBean;
import com.norsavik.tagg.model.StickerCategoryBean;
import com.norsavik.tagg.model.StickerStoreJsonBean;
import com.norsavik.tagg.model.SubscribersBean;
import com.norsavik.tagg.model.Tag;
import com.norsavik.tagg.model.TagDetailBean;
import com.norsavik.tagg.model.TagEventBean;
import com.norsavik.tagg.model.TagEventJsonBean;
import com.norsavik.tagg.model.UserBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The server replacement's answers, fetched through the app's own layers, parse into the
 * beans the screens read — with Gson as the screens do (stack A), or ResponseParser via the Logic
 * layer (stack B).
 */
public class ParsersTest extends TaggTest {

    /**
     * Fetches the first page of the feed through stack A. The TypeToken keeps the element type,
     * ActionResponse of ArrayList of MomentBean, which erasure would otherwise drop, so Gson
     * builds MomentBean objects rather than maps.
     */
    private List<MomentBean> feed() {
        return data(this, action("getmoments"), new TypeToken<ActionResponse<ArrayList<MomentBean>>>() {}.getType());
    }

    /**
     * Turns each label of the moment into a Tag and matches on its id. The tests use it to confirm
     * that a list filtered by brand, tag or event holds only moments labelled with that id.
     */
    private static boolean carries(MomentBean m, String tagId) {
        return m.getLabel().stream().anyMatch(l -> tagId.equals(l.labelToTag().getId()));
    }

    @Test
    public void moments() {
        signIn(AMELIA);
        List<MomentBean> feed = feed();
        // A full first page of the seeded feed holds ten moments.
        assertEquals(10, feed.size());
        MomentBean m = feed.get(0);
        assertFalse(m.getMid().isEmpty());
        assertFalse(m.getUsername().isEmpty());
        assertTrue(m.getAvatar().startsWith("http://") && m.getMedia().startsWith("http://"));
        // The feed comes newest first, so the first moment's time is strictly later than the
        // second's.
        assertTrue(m.getTime() > feed.get(1).getTime());
        LabelBean label = m.getLabel().get(0);
        // Label positions are checked to be strictly positive.
        assertTrue(label.getX() > 0 && label.getY() > 0);
        assertNotNull(label.getO());
        assertFalse(label.labelToTag().getTag().isEmpty());

        // Stack B: a brand's moments (BrandActivity -> getBrandMoments -> getbrendmoment -> parseMomentList).
        Tag brand = feed.stream().flatMap(x -> x.getLabel().stream()).map(LabelBean::labelToTag)
                .filter(t -> t.getType() == 4).findFirst().get();
        // The brand is the first label of type 4 anywhere in the feed. Its page 0 of moments comes
        // back as the listener's result, already parsed into a list.
        NetworkLayersTest.Done d = logic(this, l -> ExplorerLogic.getInstance().getBrandMoments(0, brand.getId(), l));
        assertEquals(1879050207, d.handleCode);
        @SuppressWarnings("unchecked")
        List<MomentBean> ofBrand = (List<MomentBean>) d.result;
        assertFalse(ofBrand.isEmpty());
        // Every moment returned must carry the brand's own label, so a reply that ignored the
        // brand id would fail here.
        assertTrue(ofBrand.stream().allMatch(x -> carries(x, brand.getId())));
    }

    @Test
    public void users() {
        signIn(AMELIA);
        ActionParams followers = action("followers");
        followers.setOtheruid(AMELIA);
        List<UserBean> list = data(this, followers, new TypeToken<ActionResponse<List<UserBean>>>() {}.getType());
        // Names are sorted before comparing, so the order the server lists followers in does not
        // matter.
        assertEquals("[bruno, chloe]", list.stream().map(UserBean::getUsername).sorted().collect(Collectors.toList()).toString());
        // This reads the reply's own first row, not the sorted names, so it holds for whichever
        // follower comes first.
        assertTrue(list.get(0).isIsfollwer());
        assertTrue(list.get(0).getAvatar().startsWith("http://"));

        // Stack B: who liked a moment (LoveActivity -> getMomentLikes -> getlikes -> parseUserList).
        MomentBean liked = feed().stream().filter(m -> m.getLike_num() > 1).findFirst().get();
        // The moment picked is the first in the feed with more than one like, so the liker list
        // has several rows. A feed with no such moment makes get() throw NoSuchElementException.
        NetworkLayersTest.Done d = logic(this, l -> HomeLogic.getInstance().getMomentLikes(0, liked.getMid(), l));
        assertEquals(1879052205, d.handleCode);
        @SuppressWarnings("unchecked")
        List<UserBean> likers = (List<UserBean>) d.result;
        // The liker list's length must equal the moment's like_num.
        assertEquals(liked.getLike_num(), likers.size());
        // The first liker must match the first entry of the moment's embedded likes, so both lists
        // are expected in the same order.
        assertEquals(liked.getLikes().get(0).getUsername(), likers.get(0).getUsername());
        assertTrue(likers.get(0).getTime() > 0);
    }

    @Test
    public void comments() {
        signIn(AMELIA);
        // The first moment with at least one comment is used, and the seed data must hold one or
        // get() throws.
        MomentBean m = feed().stream().filter(x -> x.getComment_number() > 0).findFirst().get();
        ActionParams p = action("getcomments");
        p.setMid(m.getMid());
        List<CommentBean> list = data(this, p, new TypeToken<ActionResponse<List<CommentBean>>>() {}.getType());
        // The comment list's length must equal the moment's comment_number.
        assertEquals(m.getComment_number(), list.size());
        CommentBean c = list.get(0);
        assertFalse(c.getId().isEmpty() || c.getUid().isEmpty() || c.getUsername().isEmpty() || c.getContent().isEmpty());
        assertTrue(c.getAvatar().startsWith("http://") && c.getAtime() > 0);
    }

    @Test
    public void brandsAndTags() {
        signIn(AMELIA);
        // SearchTagActivity's brand search, then BrandActivity's detail, subscribe state and subscribers.
        ActionParams search = action("searchbrandtag");
        search.setTag("northwind");
        // The search reply is parsed straight into BrandJsonBean rather than through a generic
        // ActionResponse, and its first brand's id feeds the detail request below.
        BrandBean found = new Gson().fromJson(rest(this, search).data, BrandJsonBean.class).getData().get(0);
        ActionParams brend = action("brend");
        brend.setBid(found.getId());
        BrandBean brand = data(this, brend, new TypeToken<ActionResponse<BrandBean>>() {}.getType());
        assertEquals("Northwind Apparel", brand.getBrend());
        assertTrue(brand.getLogo().startsWith("http://") && !brand.getDesc().isEmpty());

        // Type 4 marks the id as a brand for both subscription calls. The status result is a
        // Boolean, TRUE when the signed-in user is subscribed.
        NetworkLayersTest.Done is = logic(this, l -> ExplorerLogic.getInstance().getTagSubscribeStatus(brand.getId(), 4, brand.getBrend(), l));
        assertEquals(Boolean.TRUE, is.result);
        NetworkLayersTest.Done subs = logic(this, l -> ExplorerLogic.getInstance().getTagSubscribers(brand.getId(), 4, l));
        SubscribersBean sb = (SubscribersBean) subs.result;
        // The count and the returned user list must both be two.
        assertEquals(2, sb.getNumber());
        assertEquals(2, sb.getUsers().size());

        // SearchActivity's tag search, then TagActivity's moments of that tag.
        NetworkLayersTest.Done found2 = logic(this, l -> ExplorerLogic.getInstance().searchTags("sunset", 0, l));
        @SuppressWarnings("unchecked")
        SearchedTagBean tag = ((List<SearchedTagBean>) found2.result).get(0);
        assertEquals("sunset", tag.getTag());
        // The tag id found by the search is sent to get page 0 of that tag's moments. The result
        // holds both the tag's own data and its list of moments.
        NetworkLayersTest.Done detail = logic(this, l -> ExplorerLogic.getInstance().getTagMoments(0, tag.getTid(), l));
        TagDetailBean td = (TagDetailBean) detail.result;
        // The tag's moment count equals the list length, so all of this tag's moments fit in one
        // page.
        assertEquals(td.getTag().getMoments(), td.getList().size());
        assertTrue(td.getList().stream().allMatch(x -> carries(x, tag.getTid())));
    }

    @Test
    public void events() {
        signIn(AMELIA);
        TagEventBean event = new Gson().fromJson(rest(this, action("tageventlist")).data, TagEventJsonBean.class)
                .getData().get(0);
        assertTrue(event.getSample().startsWith("http://"));
        // EventActivity's moments and StickerUsersActivity's users of the event.
        NetworkLayersTest.Done d = logic(this, l -> ExplorerLogic.getInstance().requestEventMoments(event.getId(), 0, l));
        assertEquals(1879050235, d.handleCode);
        @SuppressWarnings("unchecked")
        List<MomentBean> moments = (List<MomentBean>) d.result;
        assertFalse(moments.isEmpty());
        // Event ids appear as moment labels too, so carries also confirms that the event filter
        // was applied.
        assertTrue(moments.stream().allMatch(x -> carries(x, event.getId())));
        NetworkLayersTest.Done u = logic(this, l -> ExplorerLogic.getInstance().requestEventUsers(event.getId(), 0, l));
        @SuppressWarnings("unchecked")
        List<UserBean> users = (List<UserBean>) u.result;
        // Each distinct poster among the event's moments should appear exactly once in the event's
        // user list. For example, four moments by three users give three users.
        assertEquals(moments.stream().map(MomentBean::getUid).distinct().count(), users.size());
    }

    @Test
    public void stickers() {
        signIn(AMELIA);
        List<StickerCategoryBean> cats = new Gson().fromJson(rest(this, action("stickerstore")).data,
                StickerStoreJsonBean.class).getData();
        // The seeded sticker store has three categories.
        assertEquals(3, cats.size());
        StickerBean s = cats.get(0).getStickers().get(0);
        assertFalse(cats.get(0).getName().isEmpty());
        assertTrue(s.getUrl().startsWith("http://"));

        ActionParams info = action("stickerinfo");
        info.setSid(s.getId());
        // The first sticker of the first category is fetched again by id. An equal tag shows the
        // detail reply describes the same sticker.
        StickerBean one = data(this, info, new TypeToken<ActionResponse<StickerBean>>() {}.getType());
        assertEquals(s.getTag(), one.getTag());
        assertFalse(one.getDesc().isEmpty());
        assertTrue(one.getSample().startsWith("http://"));
    }

    @Test
    public void messages() {
        signIn(AMELIA);
        ActionParams news = action("getmessages");
        // The same getmessages action serves both kinds of list. The type parameter decides the
        // reply's shape, so "news" is read as NewsJsonBean and "like" below as LikeJsonBean.
        news.setType("news");
        MessageJsonBean all = new Gson().fromJson(rest(this, news).data, NewsJsonBean.class).getData();
        assertTrue(all.getUnread_likes() > 0 && all.getUnread_comments() > 0);
        assertFalse(all.getMessages().isEmpty());

        ActionParams likes = action("getmessages");
        likes.setType("like");
        LikeMsgBean like = new Gson().fromJson(rest(this, likes).data, LikeJsonBean.class).getData().getMessages().get(0);
        assertTrue(like.getBody().contains("liked") && like.getMedia().startsWith("http://"));
        assertFalse(like.getMessage().getUsername().isEmpty() || like.getMessage().getMid().isEmpty());

        // Comment and feedback messages use actions of their own, and each is parsed into its own
        // wrapper bean.
        CommentMsgBean comment = new Gson().fromJson(rest(this, action("getcommentmessages")).data,
                CommentsListJsonBean.class).getData().getMessages().get(0);
        assertFalse(comment.getMessage().getBody().isEmpty() || comment.getMessage().getCid().isEmpty());

        FeedbackMsgBean fb = new Gson().fromJson(rest(this, action("getfeedbackmessages")).data,
                FeedbackJsonBean.class).getData().getMessages().get(0);
        assertFalse(fb.getMessage().getContent().isEmpty() || fb.getMessage().getFrom().isEmpty());
    }
}
