/*
 * Drives a moment through the app's own network code against the test server. One user posts it
 * through HomeLogic.sendMoment, whose listener hands back the stored moment and its id. A second
 * user then likes and comments on it through the NetworkLayersTest helpers, and the feed and
 * comment list are read back field by field. The sign-in in force at each step decides who the
 * server records as liking and commenting, and how isIslike is answered. A second test sends
 * requests the server refuses and checks that each code and message reaches the app, both at the
 * REST layer and through HomeLogic's callback.
 */
package com.norsavik.tagg;

import static com.norsavik.tagg.NetworkLayersTest.action;
import static com.norsavik.tagg.NetworkLayersTest.data;
import static com.norsavik.tagg.NetworkLayersTest.logic;
import static com.norsavik.tagg.NetworkLayersTest.rest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.logic.HomeLogic;
import com.norsavik.tagg.model.CommentBean;
import com.norsavik.tagg.model.CommentParamBean;
import com.norsavik.tagg.model.LabelBean;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.ui.MyApplication;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Through the app's own network layers, a moment is posted (HomeLogic.sendMoment, as
 * UploadManager does after the upload), liked, commented on and listed back; and the server's
 * failure codes reach the app.
 */
public class ServerFlowTest extends TaggTest {

    @Test
    public void momentPostedLikedCommentedAndListedBack() {
        signIn(CHLOE);
        // The moment as PictureCropActivity builds it, with the key UploadManager gives the uploaded photo.
        MomentBean moment = new MomentBean();
        moment.setMedia("moments/1700000000000.jpg");
        moment.setUid(MyApplication.app.getSavedUserId());
        moment.setTime(System.currentTimeMillis());
        LabelBean label = new LabelBean();
        label.setT("picnic");
        label.setI(3);
        label.setX(0.25);
        label.setY(0.75);
        label.setO("l");
        ArrayList<LabelBean> labels = new ArrayList<>();
        labels.add(label);
        moment.setLabel(labels);
        // A one-element array lets the anonymous listener, which can only capture effectively
        // final locals, hand the response back to the test.
        Response[] sent = new Response[1];
        HomeLogic.getInstance().sendMoment(moment, new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onResult(int actionID, Response response) {
                sent[0] = response;
            }
        });
        // The result reaches the listener later, so the test waits for it before reading the id
        // the server gave the moment.
        waitFor(() -> sent[0] != null);
        assertEquals(Response.ResultCode.Succeed, sent[0].getStatus());
        String mid = ((MomentBean) sent[0].getData()).getMid();

        signIn(BRUNO);
        ActionParams like = action("like");
        like.setMid(mid);
        like.setMuid(CHLOE);
        like.setIsLike("like");
        // A null code is the success case here; the refused requests in the failure test come back
        // with codes such as "1", "2" or "3".
        assertNull(rest(this, like).code);
        ActionParams add = action("addcomment");
        add.setMid(mid);
        add.setContent("Looks like fun");
        add.setReply_uid("");
        CommentBean added = data(this, add, new TypeToken<ActionResponse<CommentBean>>() {}.getType());
        assertEquals("bruno", added.getUsername());

        // Read while the second user is signed in, so isIslike below reflects that user's like;
        // the new moment is expected first in the list.
        List<MomentBean> feed = data(this, action("getmoments"), new TypeToken<ActionResponse<ArrayList<MomentBean>>>() {}.getType());
        MomentBean back = feed.get(0);
        assertEquals(mid, back.getMid());
        assertEquals("chloe", back.getUsername());
        // The media comes back as a longer path ending in the uploaded key, hence endsWith rather
        // than equals.
        assertTrue(back.getMedia().endsWith("/moments/1700000000000.jpg"));
        assertEquals("picnic", back.getLabel().get(0).labelToTag().getTag());
        // Each count is exactly one, matching the single like and single comment made above.
        assertEquals(1, back.getLike_num());
        assertTrue(back.isIslike());
        assertEquals(1, back.getComment_number());

        ActionParams comments = action("getcomments");
        comments.setMid(mid);
        List<CommentBean> list = data(this, comments, new TypeToken<ActionResponse<List<CommentBean>>>() {}.getType());
        assertEquals(1, list.size());
        assertEquals("Looks like fun", list.get(0).getContent());
        // The listed comment has the id that addcomment returned, so it is the one just added.
        assertEquals(added.getId(), list.get(0).getId());
    }

    @Test
    public void failureCodesReachTheApp() {
        signIn(BRUNO);
        // An unknown action gives "2", a like without a mid gives "3" with a message, and a mid
        // the server does not know gives "1".
        NetworkLayersTest.Rest r = rest(this, action("nosuchaction"));
        assertEquals("2", r.code);
        ActionParams noMid = action("like");
        noMid.setIsLike("like");
        r = rest(this, noMid);
        assertEquals("3", r.code);
        assertEquals("missing mid", r.msg);
        ActionParams unknown = action("getcomments");
        unknown.setMid("m999");
        r = rest(this, unknown);
        assertEquals("1", r.code);
        assertEquals("unknown moment m999", r.msg);

        // Stack B: CommentActivity's delete (removeComment sends removecomment) of a comment that is not there.
        CommentParamBean gone = new CommentParamBean();
        gone.setCid("c999");
        // Through the logic layer a refusal shows up as ok false, a handle code, and the server's
        // message passed on as tips.
        NetworkLayersTest.Done d = logic(this, l -> HomeLogic.getInstance().removeComment(gone, l));
        assertFalse(d.ok);
        assertEquals(1879052212, d.handleCode);
        assertEquals("unknown comment c999", d.tips);
    }
}
