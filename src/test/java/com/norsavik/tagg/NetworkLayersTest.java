package com.norsavik.tagg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.http.ActionHandlerListener;
import com.norsavik.tagg.logic.ExplorerLogic;
import com.norsavik.tagg.model.ActivityBean;
import com.norsavik.tagg.model.Event;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.model.UserJsonBean;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.utils.RequestMapUtil.ActionMap;
import com.norsavik.tagg.utils.ResponseParser;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Consumer;

/**
 * One request through each network layer (AppActionImpl.doPost; a Transaction via its
 * Logic) to the server replacement and back into its bean, with the failure paths.
 */
public class NetworkLayersTest extends TaggTest {

    /** What a stack-A request came back with: the raw body, or the failure code and message. */
    static final class Rest {
        volatile boolean done;
        volatile String data, code, msg;
    }

    /** What a Logic call handed its ActionHandlerListener. */
    static final class Done {
        volatile boolean done, ok;
        volatile int handleCode;
        volatile Object result;
        volatile String tips;
    }

    /** Sends params through MyApplication's AppAction, as the screens do, and waits for the reply. */
    static Rest rest(TaggTest t, ActionParams params) {
        Rest r = new Rest();
        params.setCallback(new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                r.data = data;
                r.done = true;
            }

            @Override
            public void onFailure(String code, String msg) {
                r.code = code;
                r.msg = msg;
                r.done = true;
            }
        });
        MyApplication.app.getRestApi().doPost(params);
        t.waitFor(() -> r.done);
        return r;
    }

    static ActionParams action(String name) {
        ActionParams p = new ActionParams();
        p.setAction(name);
        return p;
    }

    /** Stack A success: the raw body parsed with Gson into ActionResponse<type> and its data. */
    static <T> T data(TaggTest t, ActionParams params, Type type) {
        Rest r = rest(t, params);
        assertNull("failed: " + r.code + " " + r.msg, r.code);
        ActionResponse<T> response = new Gson().fromJson(r.data, type);
        return response.getData();
    }

    /** Calls a Logic method with a listener and waits for its callback. */
    static Done logic(TaggTest t, Consumer<ActionHandlerListener> call) {
        Done d = new Done();
        call.accept(new ActionHandlerListener() {
            @Override
            public void actionSuccess(int handleCode, String actionCode, Object result) {
                d.handleCode = handleCode;
                d.result = result;
                d.ok = true;
                d.done = true;
            }

            @Override
            public void actionFailure(int handleCode, ErrorTypes errorType, String errorTips) {
                d.handleCode = handleCode;
                d.tips = errorTips;
                d.done = true;
            }
        });
        t.waitFor(() -> d.done);
        return d;
    }

    @Test
    public void oneRequestThroughEachLayerComesBackParsed() {
        signIn(AMELIA);
        // Stack A: getprofile as BaseProfileFragment parses it; the saved uid goes with it (amelia follows bruno).
        ActionParams profile = action("getprofile");
        profile.setOtheruid(BRUNO);
        Rest r = rest(this, profile);
        UserBean bruno = new Gson().fromJson(r.data, UserJsonBean.class).getData();
        assertEquals("bruno", bruno.getUsername());
        assertTrue(bruno.isIsfollwer());
        assertTrue(bruno.getAvatar().startsWith("http://"));
        // the same reply through the action map's parser, as stack B reads a reply or its cache
        UserBean parsed = (UserBean) ResponseParser.getInstance().parseCachedData(ActionMap.USER_PROFILE, r.data);
        assertEquals("bruno", parsed.getUsername());

        // Stack A list, then stack B: the event's detail through ExplorerLogic into an Event.
        List<ActivityBean> events = data(this, action("geteventlist"),
                new TypeToken<ActionResponse<List<ActivityBean>>>() {}.getType());
        ActivityBean first = events.get(0);
        Done d = logic(this, l -> ExplorerLogic.getInstance().requestEventInfo(first.getId(), l));
        assertTrue(d.ok);
        assertEquals(1879050231, d.handleCode);
        Event event = (Event) d.result;
        assertEquals(first.getId(), event.getId());
        assertEquals(first.getTag(), event.getTag());
        assertFalse(event.getDesc().isEmpty());
    }

    @Test
    public void failureCodesReachBothLayers() {
        signIn(AMELIA);
        ActionParams profile = action("getprofile");
        profile.setOtheruid("u999");
        Rest r = rest(this, profile);
        assertEquals("1", r.code);
        assertEquals("unknown user u999", r.msg);

        Done d = logic(this, l -> ExplorerLogic.getInstance().requestEventInfo("e999", l));
        assertFalse(d.ok);
        assertEquals(1879050232, d.handleCode);
        assertEquals("unknown id e999", d.tips);
    }

    @Test
    public void requestWithWrongKeyIsRefused() {
        signIn(AMELIA);
        MyApplication.app.getRestApi().setEncryptKey("not-the-api-key");
        Rest r = rest(this, action("geteventlist"));
        assertEquals("3", r.code);
        assertEquals("bad key", r.msg);
    }

    @Test
    public void unreachableServerFailsInBothLayers() {
        signIn(AMELIA);
        server.stop();
        Rest r = rest(this, action("geteventlist"));
        assertEquals("504", r.code);

        Done d = logic(this, l -> ExplorerLogic.getInstance().requestEventInfo("e121", l));
        assertFalse(d.ok);
        assertEquals(1879050232, d.handleCode);
    }

    @Test
    public void htmlPageInsteadOfTheReplyFailsAsANetworkError() throws Exception {
        signIn(AMELIA);
        server.stop();
        // a proxy on the server's port answers 200 with a page of its own
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.port()), 0);
        proxy.createContext("/", ex -> {
            byte[] page = "<html><body>Please sign in to the network</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        proxy.start();
        try {
            assertEquals("504", rest(this, action("geteventlist")).code);
        } finally {
            proxy.stop(0);
        }
    }
}
