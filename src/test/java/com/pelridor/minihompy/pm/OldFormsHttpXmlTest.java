/*
 * Two kinds of tests on the old minihompy forms. In the first kind, HttpUtil calls a plain HTTP
 * server on a loopback port opened for each test, which records the method, body and Authorization
 * header in `seen` and answers with `reply` and `replyStatus`. The forms' handlers then parse
 * those replies through ParserUtil. In the second kind, an HTTPS server on port 443, at the
 * address the old forms' host resolves to and using the back end's SSL context, holds chosen
 * answers on a latch while Robolectric builds screens, to check that they open, take taps and show
 * results while the request is pending. Small helpers idle the main looper until a condition holds
 * and search view trees.
 */
package com.pelridor.minihompy.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import backend.Backend;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.pelridor.minihompy.BlogReplyDeleteForm;
import com.pelridor.minihompy.BlogReplyForm;
import com.pelridor.minihompy.DiaryDeleteForm;
import com.pelridor.minihompy.DiaryReplyForm;
import com.pelridor.minihompy.DiaryTotalForm;
import com.pelridor.minihompy.GuestBookForm;
import com.pelridor.minihompy.IlchonForm;
import com.pelridor.minihompy.MyMinihompyForm;
import com.pelridor.minihompy.NotifiyBlockServiceWriteForm;
import com.pelridor.minihompy.component.MessageView;
import com.pelridor.minihompy.parser.BlogDetailViewDataSet;
import com.pelridor.minihompy.parser.BlogGuestBookDataSet;
import com.pelridor.minihompy.parser.BlogGuestBookHandler;
import com.pelridor.minihompy.parser.BlogDetailViewHandler;
import com.pelridor.minihompy.parser.IlchonRequestDataSet;
import com.pelridor.minihompy.parser.IlchonRequestHandler;
import com.pelridor.minihompy.parser.LoginDataSet;
import com.pelridor.minihompy.parser.LoginHandler;
import com.pelridor.minihompy.parser.MiniBlogPicViewDataSet;
import com.pelridor.minihompy.parser.MiniBlogPicViewHandler;
import com.pelridor.minihompy.parser.ParserUtil;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import javax.imageio.ImageIO;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The oldest forms' XML exchange: HttpUtil against a loopback server, replies read by their SAX handlers; list screens
 * that open, and taps that are taken, without waiting for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the forms' transport needs no app state
public class OldFormsHttpXmlTest {

    private HttpServer server;
    /**
     * Concurrent because the server's handler thread writes it while the test thread reads it.
     * Keys are "method", "body" and "auth", or request paths and "spammer" in the TLS tests.
     */
    private final Map<String, String> seen = new ConcurrentHashMap<>();
    /**
     * Volatile because the test thread sets these before a request and the server's thread reads
     * them while answering; the defaults are 200 with an empty body.
     */
    private volatile int replyStatus = 200;
    private volatile String reply = "";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back. Backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A single context at "/" answers every path the tests ask for.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads the whole body before answering. Decoding it as UTF-8 turns the Latin-1
            // characters that latin1 produced back into the original Korean text.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            seen.put("method", exchange.getRequestMethod());
            seen.put("body", new String(body.toByteArray(), StandardCharsets.UTF_8));
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // A missing header is stored as "", so a test can assert its absence with
            // assertEquals.
            seen.put("auth", auth == null ? "" : auth);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
            // The length is the reply's UTF-8 byte count, not its character count; each Korean
            // syllable in "점검 중" takes 3 bytes, so "<notice>점검 중</notice>" is 17 ASCII bytes plus
            // 9, or 26.
            exchange.sendResponseHeaders(replyStatus, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    @Test
    public void postCarriesAuthAndKoreanXmlAndTheReplyParses() {
        reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<login><userid>kim01</userid><cmn>12345</cmn><name>김철수</name></login>";
        // Worked path: escapeXml turns "김 & <이>" into "김 &amp; &lt;이&gt;". latin1 then maps each
        // UTF-8 byte to one ISO-8859-1 character, and connect encodes those characters back to the
        // same bytes, so the server receives the original UTF-8 text.
        HttpResponse response = HttpUtil.getInstance().connect(HttpUtil.METHOD_POST, url("login"), "AUTH-1",
                HttpUtil.latin1("<name>" + HttpUtil.escapeXml("김 & <이>") + "</name>"));

        // status reads the code from the response's status line; a null response would give 500
        // instead.
        assertEquals(200, HttpUtil.status(response));
        assertEquals("POST", seen.get("method"));
        // The auth string is sent unchanged as the Authorization header value.
        assertEquals("AUTH-1", seen.get("auth"));
        assertEquals("<name>김 &amp; &lt;이&gt;</name>", seen.get("body"));

        LoginHandler handler = new LoginHandler();
        // parse returns true only when the entity parsed as well-formed XML.
        assertTrue(new ParserUtil(handler, response.getEntity()).parse());
        LoginDataSet login = handler.getParsedData();
        assertEquals("kim01", login.getuserid());
        assertEquals("12345", login.getcmn());
        // The Korean name comes through because the parser reads the bytes as UTF-8.
        assertEquals("김철수", login.getname());
    }

    @Test
    public void errorStatusKeepsItsBodyForTheNoticeScreens() throws Exception {
        // A 503 with a body: HttpUtil reads the error stream for codes of 400 and up, so this body
        // must still arrive.
        replyStatus = 503;
        reply = "<notice>점검 중</notice>";
        // DELETE with null auth and null body, so no Authorization header and no request body are
        // sent.
        HttpResponse response = HttpUtil.getInstance().connect(HttpUtil.METHOD_DELETE, url("item/1"), null, null);

        assertEquals("DELETE", seen.get("method"));
        assertEquals("", seen.get("auth"));
        assertEquals(503, HttpUtil.status(response));
        // The error body is readable in full from the returned entity.
        assertEquals("<notice>점검 중</notice>", EntityUtils.toString(response.getEntity(), "UTF-8"));
    }

    @Test
    public void unreachableServerGivesNoResponseAndStatus500() throws Exception {
        int closedPort;
        // Binds a free loopback port only to learn its number. The socket is closed at the end of
        // the try, so nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        HttpResponse response = HttpUtil.getInstance()
                .connect(HttpUtil.METHOD_GET, "http://127.0.0.1:" + closedPort + "/main", null, null);

        // The refused connection surfaces as an IOException inside HttpUtil, which returns null
        // rather than throwing.
        assertNull(response);
        // status maps the missing response to 500, so callers can branch on one int.
        assertEquals(500, HttpUtil.status(response));
    }

    @Test
    public void theMiniHomeServerTakesTheAuthOnlyOverTls() throws Exception {
        // cyphone.nate.com (the back end's hosts file) answering on its TLS port only, with the back end's certificate
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        // Serves TLS with the back end's SSL context; the calls below can succeed only if the app
        // accepts its certificate.
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        tls.createContext("/", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Records the Authorization header under each request path, so each call's path can be
            // checked separately.
            seen.put(exchange.getRequestURI().getPath(), auth == null ? "" : auth);
            // Length -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        tls.start();
        try {
            // connect returns the HTTP status as an int, so 200 means the request reached this
            // server.
            assertEquals(200, new MiniHomeAlrim().connect(RuntimeEnvironment.getApplication(), "AUTH-2"));
            assertEquals(200, new UpdateIlchon().connect(RuntimeEnvironment.getApplication(), "AUTH-2", 0));
            // Both calls carried the same auth string to their own paths on the member service.
            assertEquals("AUTH-2", seen.get("/mycyworld.svc/intro"));
            assertEquals("AUTH-2", seen.get("/mycyworld.svc/update/ilchon"));
        } finally {
            // Stopped in finally, so port 443 is free for the next test even after a failure.
            tls.stop(0);
        }
    }

    @Test
    public void theListScreensOpenBeforeTheirServerAnswers() throws Exception {
        // the old forms' server (cyphone.nate.com:443 at the hosts file's address), answering only when let go
        CountDownLatch letGo = new CountDownLatch(1);
        // Set only after the latch lets go. If a screen fetched on the main thread, setup would
        // block on the handler until the 5 s timeout, answered would be true before setup
        // returned, and the check below would fail.
        AtomicBoolean answered = new AtomicBoolean();
        HttpsServer slow = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        slow.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        slow.createContext("/", exchange -> {
            try {
                // Bounded at 5 s, so a screen that waits on the main thread still lets the test
                // reach its assertion.
                letGo.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            answered.set(true);
            // 404 with no body: every screen here gets a failure once let go.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        slow.start();
        // one's own hompy and blog, so that no screen asks for the owner's profile first
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        // The same extras serve all five screens; Cmn equals the stored cmn, so each screen treats
        // the hompy as the user's own.
        Intent extras = new Intent().putExtra("Cmn", "12345").putExtra("FolderNumber", "1").putExtra("FolderName", "Diary");
        try {
            for (Class<? extends Activity> screen : Arrays.asList(DiaryTotalForm.class, DiaryDeleteForm.class,
                    DiaryReplyForm.class, BlogReplyForm.class, BlogReplyDeleteForm.class)) {
                // setup runs the lifecycle through resume, which is where each screen starts its
                // list request.
                Robolectric.buildActivity(screen, extras).setup();
                // Checked after each screen, so the message names the screen that waited.
                assertFalse(screen.getSimpleName() + " fetched its list on the main thread", answered.get());
            }
        } finally {
            // Letting go first releases handler threads still blocked on the latch, so stop(1),
            // which waits up to 1 s, can finish.
            letGo.countDown();
            slow.stop(1);
        }
    }

    @Test
    public void aTapOnAWritersNameOpensTheirHompyWithoutWaitingForTheServer() throws Exception {
        // the old forms' server: the lists answer at once; once a list is up, the writer's main id only when let go
        AtomicReference<CountDownLatch> letGo = new AtomicReference<>();
        // letGo is null while the lists load, so list requests answer at once. A fresh latch set
        // just before a tap holds only the main id lookup that the tap starts.
        AtomicBoolean answered = new AtomicBoolean();
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        // With the default executor, the server handles one exchange at a time, so a held lookup
        // would stall every other request. A cached pool lets the other requests be answered
        // meanwhile.
        tls.setExecutor(Executors.newCachedThreadPool());
        tls.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String xml = null;
            CountDownLatch held = letGo.get();
            // /person and /mainid are held only while a latch is set. The held reply names 54321,
            // the writer in every list below.
            if ((path.endsWith("/person") || path.endsWith("/mainid")) && held != null) {
                try {
                    held.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                answered.set(true);
                xml = "<mainid><main_id>54321</main_id></mainid>";
            } else if (path.endsWith("/mainid")) {
                // Without a latch the main id is the path's id: for a path of the form
                // /<service>/12345/mainid, split("/") starts with an empty string, so index 2 is
                // "12345".
                xml = "<mainid><main_id>" + path.split("/")[2] + "</main_id></mainid>";
            } else if (path.contains("/blog/post/")) {
                xml = "<reply><totalCount>1</totalCount><totalPage>1</totalPage><pageNo>1</pageNo><perPage>9</perPage>"
                        + "<comment><comment_seq>1</comment_seq><post_seq>7</post_seq><id>12345</id>"
                        + "<writer_id>54321</writer_id><writer_nm>Lee</writer_nm><content>Nice</content>"
                        + "<write_dt>20100301120000</write_dt><comment_indent>0</comment_indent>"
                        + "<upper_comment_seq>1</upper_comment_seq><secret_yn>0</secret_yn></comment></reply>";
            } else if (path.contains("/diary/")) {
                // A diary reply list of one reply by 54321.
                xml = "<reply><tot_cnt>1</tot_cnt><tot_page>1</tot_page><page_no>1</page_no><now_cnt>1</now_cnt>"
                        + "<diary_reply_seq>1</diary_reply_seq><diary_parent_reply_seq>1</diary_parent_reply_seq>"
                        + "<diary_reply_date>2010.03.01</diary_reply_date><diary_reply_id>54321</diary_reply_id>"
                        + "<diary_reply_nm>Lee</diary_reply_nm><diary_reply_message>Nice</diary_reply_message></reply>";
            } else if (path.endsWith("/ilchon")) {
                // An ilchon list of one member, 54321.
                xml = "<ilchon><Onedegree_tot_page>1</Onedegree_tot_page><Onedegree><Onedegree_id>54321</Onedegree_id>"
                        + "<Onedegree_nm>Lee</Onedegree_nm><Onedegree_nicknm>lee</Onedegree_nicknm>"
                        + "<Onedegree_hcellphone>비공개</Onedegree_hcellphone><Onedegree_door_img></Onedegree_door_img>"
                        + "</Onedegree></ilchon>";
            } else if (path.contains("/visitbook/")) {
                // A guest book of one entry by 54321.
                xml = "<visitbook><tot_num>1</tot_num><tot_page>1</tot_page><p_page>1</p_page><p_vi_num>1</p_vi_num>"
                        + "<new_cnt>0</new_cnt><vi><is_secret>0</is_secret><search_year>2010</search_year><year_no>1</year_no>"
                        + "<list_no>1</list_no><item_seq>1</item_seq><write_dt>20100301120000</write_dt>"
                        + "<writer_id>54321</writer_id><writer_nm>Lee</writer_nm><content>Hello</content></vi></visitbook>";
            }
            // Any other path gets 404 with no body (length -1).
            byte[] bytes = xml == null ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(xml == null ? 404 : 200, xml == null ? -1 : bytes.length);
            if (xml != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        tls.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        Intent extras = new Intent().putExtra("Cmn", "12345").putExtra("PostNumber", "7").putExtra("FolderNumber", "1")
                .putExtra("FolderName", "Diary").putExtra("Item", "3").putExtra("visitbook_Cmn", "77777");
        // LinkedHashMap keeps the screens in insertion order. Each value is the view id of the
        // writer's name; 0 means the name is found by searching the tree, because guest book rows
        // have no fixed id.
        Map<Class<? extends Activity>, Integer> names = new LinkedHashMap<>();
        names.put(BlogReplyForm.class, com.pelridor.minihompy.R.id.blog_replay_title_name);
        names.put(DiaryReplyForm.class, com.pelridor.minihompy.R.id.diary_replay_title_name);
        names.put(IlchonForm.class, com.pelridor.minihompy.R.id.ilchonhp);
        names.put(GuestBookForm.class, 0); // the writer's name in a guest book entry (MessageView)
        try {
            for (Map.Entry<Class<? extends Activity>, Integer> screen : names.entrySet()) {
                Activity activity = Robolectric.buildActivity(screen.getKey(), extras).setup().get();
                // waitFor idles until the name view exists, that is, until the list has been drawn
                // from its reply.
                View name = waitFor(() -> screen.getValue() != 0 ? activity.findViewById(screen.getValue())
                        : writerName(activity.getWindow().getDecorView()));
                // The latch and answered are reset before each tap, so a lookup from the previous
                // screen can't affect this check.
                letGo.set(new CountDownLatch(1));
                answered.set(false);
                // The click must return before the held lookup is answered.
                name.performClick();
                assertFalse(screen.getKey().getSimpleName() + " waited for the writer's main id", answered.get());
                // Letting go sends 54321 back; the screen must then start MyMinihompyForm with
                // that id.
                letGo.get().countDown();
                Intent started = waitFor(() -> shadowOf(activity).getNextStartedActivity());
                assertEquals(screen.getKey().getSimpleName(), MyMinihompyForm.class.getName(),
                        started.getComponent().getClassName());
                // The id comes from the held reply, not from the writer id already in the list.
                assertEquals("54321", started.getStringExtra("MainId"));
                // Cleared so the next screen's lists answer at once again.
                letGo.set(null);
            }
        } finally {
            // Releases a latch left set when an assertion failed in the middle of the loop.
            CountDownLatch held = letGo.get();
            if (held != null) {
                held.countDown();
            }
            tls.stop(1);
        }
    }

    @Test
    public void theBlockedUsersFormShowsAndSendsTheCodeOfItsBlockAnswerWithoutWaiting() throws Exception {
        // the old forms' server: it refuses a request with 410 (blocked) and the code to type in again, shows the
        // code's picture, and takes the typed text, answering that only when let go
        CountDownLatch letGo = new CountDownLatch(1);
        // Set only after the typed code is posted and let go; it must still be false right after
        // the tap.
        AtomicBoolean answered = new AtomicBoolean();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 6×2 PNG, encoded once and served as the code's picture.
        ImageIO.write(new BufferedImage(6, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        // A cached pool lets the picture and the 410 answers go out while a spammer post is held.
        tls.setExecutor(Executors.newCachedThreadPool());
        tls.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] bytes;
            // Records the posted body as UTF-8 text, then holds the answer until let go.
            if (path.equals("/spam.svc/spammer")) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                seen.put("spammer", new String(body.toByteArray(), StandardCharsets.UTF_8));
                try {
                    letGo.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                answered.set(true);
                exchange.sendResponseHeaders(200, -1);
            } else if (path.equals("/captcha/C0DE7.png")) {
                bytes = png.toByteArray();
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            } else {
                // Every other request is refused with 410 and an answer naming code C0DE7 and
                // where its picture is.
                bytes = ("<captchadata><returntype>1</returntype><code>C0DE7</code>"
                        + "<imagepath>https://cyphone.nate.com/captcha/C0DE7.png</imagepath></captchadata>")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(410, bytes.length);
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        tls.start();
        try {
            // the answer that opens the block screens (MiniHompyNetPopupManager, 410) is kept for them
            assertEquals(410, new MainIdPerson().connect(RuntimeEnvironment.getApplication(), "AUTH-3", "12345"));
            // The form gets no extras, so the code and its picture path can only come from the 410
            // answer kept by the call above.
            Activity form = Robolectric.buildActivity(NotifiyBlockServiceWriteForm.class).setup().get();
            ImageView code = form.findViewById(com.pelridor.minihompy.R.id.block_notyform_middle_middle_numberimage);
            // Waits until the image view holds a BitmapDrawable, that is, until the PNG was
            // fetched and decoded.
            assertTrue(waitFor(code::getDrawable) instanceof BitmapDrawable);

            ((TextView) form.findViewById(com.pelridor.minihompy.R.id.blog_reply_write_message)).setText("c0de7");
            ((ViewGroup) form.findViewById(com.pelridor.minihompy.R.id.block_notyform_bottom_right_rel)).getChildAt(0)
                    .performClick();
            // The tap must return while the server still holds the answer.
            assertFalse("the form waited for the server", answered.get());
            letGo.countDown();
            // waitFor wants a non-null value, so the form itself stands for "finishing".
            waitFor(() -> form.isFinishing() ? form : null);
            // The body carries the code from the 410 answer, then the typed text as Password.
            assertEquals("<captchadata><code>C0DE7</code><Password>c0de7</Password></captchadata>", seen.get("spammer"));
        } finally {
            // Counting down again is harmless when the latch is already at zero, and it frees the
            // handler if the test failed before letting go.
            letGo.countDown();
            tls.stop(1);
        }
    }

    /** Runs the main looper until what's asked for is there (the screens' rows, a started screen), at most 10 s. */
    private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        // 1000 rounds of an idle plus a 10 ms sleep give about 10 s. Results posted from
        // background threads reach the main looper between rounds, and the idle runs them.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T found = what.get();
            if (found != null) {
                return found;
            }
            Thread.sleep(10);
        }
        // Reached only when every round returned null.
        throw new AssertionError("not there after 10 s");
    }

    /** A guest book entry's writer name: the first MessageView's first text. */
    private static View writerName(View view) {
        // Stops at the first MessageView in depth-first order and returns its first TextView, or
        // null if it has none.
        if (view instanceof MessageView) {
            return firstText(view);
        }
        // Searches the children in order and returns the first match, so the earliest entry's name
        // wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = writerName(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first: the view itself if it is a TextView, otherwise the first TextView among its
     * descendants in child order, or null.
     */
    private static View firstText(View view) {
        if (view instanceof TextView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aBlogPostKeepsItsOwnTitleAndNumbersBesideItsNeighbours() {
        // The next and prev elements reuse title, post_seq and smenu_seq, so the post's own values
        // must not be overwritten by its neighbours' values.
        reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><blog><post><post_seq>12</post_seq><smenu_seq>3</smenu_seq>"
                + "<title>봄 나들이</title><next><smenu_seq>4</smenu_seq><post_seq>13</post_seq><title>여름 바다</title></next>"
                + "<prev><smenu_seq>2</smenu_seq><post_seq>11</post_seq><title>겨울 산</title></prev></post></blog>";
        HttpResponse response = HttpUtil.getInstance().connect(HttpUtil.METHOD_GET, url("blog/post/12"), null, null);

        BlogDetailViewHandler handler = new BlogDetailViewHandler();
        assertTrue(new ParserUtil(handler, response.getEntity()).parse());
        BlogDetailViewDataSet post = handler.getParsedData();
        // The post keeps 봄 나들이 although two later title elements follow it.
        assertEquals("봄 나들이", post.getTitle());
        assertEquals("12", post.getPost_seq());
        assertEquals("3", post.getSmenu_seq());
        // Each neighbour keeps its own title and numbers: next is 13 and prev is 11.
        assertEquals("여름 바다", post.getNext().getTitle());
        assertEquals("13", post.getNext().getPost_seq());
        assertEquals("11", post.getPre().getPost_seq());
    }

    @Test
    public void eachIlchonRequestAndPictureGroupIsListedOnce() {
        // Two requests; the second has an empty comment element.
        reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ilchonrequests><total_page>1</total_page><rcnt>2</rcnt>"
                + "<request><id>kim01</id><name>김철수</name><didname>영희</didname><relationname>친구</relationname>"
                + "<relationtoname>단짝</relationtoname><flag>0</flag><comment>일촌 맺어요</comment></request>"
                + "<request><id>lee02</id><name>이민호</name><didname>영희</didname><relationname>선배</relationname>"
                + "<relationtoname>후배</relationtoname><flag>1</flag><comment></comment></request></ilchonrequests>";
        HttpResponse response = HttpUtil.getInstance().connect(HttpUtil.METHOD_GET, url("ilchon/request"), null, null);

        IlchonRequestHandler requests = new IlchonRequestHandler();
        assertTrue(new ParserUtil(requests, response.getEntity()).parse());
        IlchonRequestDataSet received = requests.getParsedData();
        // Exactly two items: each request element is listed once.
        assertEquals(2, received.get_IlchonRequestItem().size());
        assertEquals("kim01", received.get_IlchonRequestItem_up(0).get_id());
        assertEquals("일촌 맺어요", received.get_IlchonRequestItem_up(0).get_comment());
        assertEquals("lee02", received.get_IlchonRequestItem_up(1).get_id());
        assertEquals("1", received.get_IlchonRequestItem_up(1).get_flag());
        // The empty comment reads as "", not as the first request's "일촌 맺어요".
        assertEquals("", received.get_IlchonRequestItem_up(1).get_comment());

        // A picture menu with two groups and one post.
        reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><image><totalCount>1</totalCount><totalPages>1</totalPages>"
                + "<group><name>여행</name><lmenu_seq>7</lmenu_seq><count>1</count></group>"
                + "<group><name>음식</name><lmenu_seq>8</lmenu_seq><count>0</count></group>"
                + "<post><post_title>바다</post_title><post_date>2011.05.01</post_date><original_url>http://img.example/a.jpg</original_url>"
                + "<thumbnail_url>http://img.example/a_t.jpg</thumbnail_url><home_id>kim01</home_id><post_seq>21</post_seq></post></image>";
        response = HttpUtil.getInstance().connect(HttpUtil.METHOD_GET, url("blog/menu/7/image"), null, null);

        MiniBlogPicViewHandler pictures = new MiniBlogPicViewHandler();
        assertTrue(new ParserUtil(pictures, response.getEntity()).parse());
        MiniBlogPicViewDataSet menu = pictures.getParsedData();
        // Two groups, each once, with their own name, menu number and count.
        assertEquals(2, menu.get_Image_Post_Group().size());
        assertEquals("여행", menu.get_Image_Post_Group_up(0).get_name());
        assertEquals("7", menu.get_Image_Post_Group_up(0).get_lmenu_seq());
        assertEquals("1", menu.get_Image_Post_Group_up(0).get_count());
        assertEquals("음식", menu.get_Image_Post_Group_up(1).get_name());
        assertEquals("8", menu.get_Image_Post_Group_up(1).get_lmenu_seq());
        assertEquals("0", menu.get_Image_Post_Group_up(1).get_count());
        // The one post is listed once, separately from the groups.
        assertEquals(1, menu.get_Image_Post().size());
    }

    @Test
    public void aBlogGuestBookEntryTakesNothingOfTheEntryBefore() {
        // The second entry has no deco_src and no content elements.
        reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><visitbook><totalCount>2</totalCount>"
                + "<item><item_seq>2</item_seq><writer_nm>김철수</writer_nm><deco_src>http://img.example/d.gif</deco_src>"
                + "<content>반가워요</content><is_secret>0</is_secret></item>"
                + "<item><item_seq>1</item_seq><writer_nm>이민호</writer_nm><is_secret>0</is_secret></item></visitbook>";
        HttpResponse response = HttpUtil.getInstance().connect(HttpUtil.METHOD_GET, url("blog/visitbook/2011"), null, null);

        BlogGuestBookHandler handler = new BlogGuestBookHandler();
        assertTrue(new ParserUtil(handler, response.getEntity()).parse());
        BlogGuestBookDataSet book = handler.getParsedData();
        // Content is a list of strings; the first entry has one.
        assertEquals(Arrays.asList("반가워요"), book.getVisitbookList(0).getContent());
        assertEquals("이민호", book.getVisitbookList(1).getWriter_nm());
        // The missing deco_src is null and the content list is empty, so nothing carried over from
        // the first entry.
        assertNull(book.getVisitbookList(1).getDeco_src());
        assertTrue(book.getVisitbookList(1).getContent().isEmpty());
    }

    @Test
    public void brokenXmlIsReportedByTheParser() {
        // userid is never closed before login ends, so the XML is malformed.
        reply = "<login><userid>kim01</login>";
        HttpResponse response = HttpUtil.getInstance().connect(HttpUtil.METHOD_GET, url("main"), null, null);

        // parse returns false on malformed XML instead of throwing.
        assertFalse(new ParserUtil(new LoginHandler(), response.getEntity()).parse());
        // A null entity also gives false.
        assertFalse(new ParserUtil(new LoginHandler(), null).parse());
    }

    @Test
    public void theLoginAndPhotoScreensAnswerTheUserBeforeTheirServer() throws Exception {
        // the old forms' server (cyphone.nate.com:443 at the hosts file's address), answering only when let go
        CountDownLatch letGo = new CountDownLatch(1);
        // Same latch scheme as the list screens: any screen that waits on the main thread would
        // set answered before its step returned.
        AtomicBoolean answered = new AtomicBoolean();
        HttpsServer slow = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        slow.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        slow.createContext("/", exchange -> {
            try {
                letGo.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            answered.set(true);
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        slow.start();
        // one's own hompy, so that no screen asks for the owner's name first
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        java.io.File photo = java.io.File.createTempFile("river", ".jpg");
        // Three bytes are enough for a file that only has to exist at FilePath; it is deleted in
        // finally.
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // One set of extras for every photo screen; OtherCMN equals the stored cmn, so the photos
        // are the user's own.
        Intent extras = new Intent().putExtra("OtherCMN", "12345").putExtra("FolderNo", "1").putExtra("RealFolderNo", "1")
                .putExtra("PhotoBoardNo", "7").putExtra("FilePath", photo.getPath()).putExtra("FileName", "river.jpg");
        try {
            // the login button, with an ID and a password typed
            Activity login = Robolectric.buildActivity(com.pelridor.minihompy.Minihompy.class).setup().get();
            ((android.widget.EditText) login.findViewById(100)).setText("kim01");
            ((android.widget.EditText) login.findViewById(200)).setText("kim1234");
            // The click must return before the held answer, or the check below fails.
            login.findViewById(300).performClick();
            assertFalse("Minihompy logged in on the main thread", answered.get());

            // the photo screens, which fetch 100 ms after they open (the reply list at once)
            Robolectric.buildActivity(com.pelridor.minihompy.PhotoFolderDetailViewForm.class, extras).setup();
            // Advances the main looper's clock by 200 ms, past the 100 ms delay before the fetch,
            // so the fetch has started by the time answered is checked.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertFalse("PhotoFolderDetailViewForm fetched on the main thread", answered.get());
            for (Class<? extends Activity> screen : Arrays.asList(com.pelridor.minihompy.PhotoFolderFolderView.class,
                    com.pelridor.minihompy.PhotoFolderReplyViewForm.class)) {
                Robolectric.buildActivity(screen, extras).setup();
                org.robolectric.shadows.ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                assertFalse(screen.getSimpleName() + " fetched on the main thread", answered.get());
            }

            // a tap on save with the camera's photo and its name as the title; the upload starts 100 ms later
            com.pelridor.minihompy.PhotoFolderPhotoWrite write =
                    Robolectric.buildActivity(com.pelridor.minihompy.PhotoFolderPhotoWrite.class, extras).setup().get();
            write.onActivityResult(20000008, Activity.RESULT_OK, null);
            // A touch down and up rather than performClick, so handlers that react to touch events
            // run too.
            tap(write.findViewById(com.pelridor.minihompy.R.id.btn_photofolder_photo_write_save));
            org.robolectric.shadows.ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertFalse("PhotoFolderPhotoWrite uploaded on the main thread", answered.get());
        } finally {
            // The temp photo is removed even when an assertion failed.
            letGo.countDown();
            slow.stop(1);
            photo.delete();
        }
    }

    @Test
    public void aPhotoIsDeletedWhileItsScreenAnswersTheUser() throws Exception {
        // the old forms' server: the photo at once, its delete only when let go
        CountDownLatch letGo = new CountDownLatch(1);
        // Set only once a held DELETE is let go.
        AtomicBoolean deleted = new AtomicBoolean();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        server.createContext("/", exchange -> {
            // Only DELETE is held; the photo's GET answers at once, so the screen can load and
            // show its delete button.
            if ("DELETE".equals(exchange.getRequestMethod())) {
                try {
                    letGo.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                deleted.set(true);
                exchange.sendResponseHeaders(200, -1);
            } else {
                byte[] photo = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><photo><bo_title>River</bo_title>"
                        + "<w_name>Kim</w_name><w_time>201010101530</w_time><tot_coms>0</tot_coms></photo>")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, photo.length);
                exchange.getResponseBody().write(photo);
            }
            exchange.close();
        });
        server.start();
        // one's own photo
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        Intent extras = new Intent().putExtra("OtherCMN", "12345").putExtra("FolderNo", "1").putExtra("RealFolderNo", "1")
                .putExtra("PhotoBoardNo", "7");
        try {
            // the detail screen until its delete button shows
            Activity detail = Robolectric.buildActivity(com.pelridor.minihompy.PhotoFolderDetailViewForm.class, extras)
                    .setup().get();
            android.view.View delete = detail.findViewById(com.pelridor.minihompy.R.id.btn_photofolderdetailview_delete);
            // Polls up to 50 times, each with 100 ms of looper time and 20 ms of real time, until
            // the delete button shows.
            for (int i = 0; i < 50 && delete.getVisibility() != android.view.View.VISIBLE; i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // Fails here when the photo never loaded, not later at the tap.
            assertEquals(android.view.View.VISIBLE, delete.getVisibility());

            // delete, and OK in the question
            tap(delete);
            // Runs what the tap posted, so the question dialog is up before it is clicked.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(100).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            // The OK click returned while the DELETE was still held.
            assertFalse("PhotoFolderDetailViewForm deleted on the main thread", deleted.get());
        } finally {
            letGo.countDown();
            server.stop(1);
        }
    }

    @Test
    public void aReplyIsDeletedWhileItsScreenAnswersTheUser() throws Exception {
        // the old forms' server: one reply of one's own photo at once, its delete only when let go
        CountDownLatch letGo = new CountDownLatch(1);
        // Set only once a held DELETE is let go.
        AtomicBoolean deleted = new AtomicBoolean();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        server.createContext("/", exchange -> {
            if ("DELETE".equals(exchange.getRequestMethod())) {
                try {
                    letGo.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                deleted.set(true);
                exchange.sendResponseHeaders(200, -1);
            } else {
                // One reply, com_no 5, written by 12345, the stored cmn, so it is the user's own
                // reply.
                byte[] replies = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><photo><tot_coms>1</tot_coms><tot_page>1</tot_page>"
                        + "<p_coms>1</p_coms><p_page>1</p_page><com_no>5</com_no><com_parent_no>5</com_parent_no>"
                        + "<com_msg>Nice</com_msg><w_id>12345</w_id><w_name>Kim</w_name><w_time>201010101530</w_time></photo>")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, replies.length);
                exchange.getResponseBody().write(replies);
            }
            exchange.close();
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        Intent extras = new Intent().putExtra("OtherCMN", "12345").putExtra("FolderNo", "1").putExtra("PhotoBoardNo", "7");
        try {
            // the reply screen until its reply shows
            Activity replies = Robolectric.buildActivity(com.pelridor.minihompy.PhotoFolderReplyViewForm.class, extras).setup().get();
            android.view.ViewGroup list = replies.findViewById(com.pelridor.minihompy.R.id.photofolder_replyview_reply_layout);
            // Polls until the reply's row is in the list.
            for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals(1, list.getChildCount());

            // "more", its first entry (delete mode), the reply's check box, delete, and yes in the question
            replies.findViewById(com.pelridor.minihompy.R.id.softkey4).performClick();
            // The popup's content view holds the menu rows inside its first child.
            android.view.ViewGroup menu = (android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.Shadows
                    .shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
            // The first row switches the screen into delete mode.
            tap(menu.getChildAt(0));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // Breadth-first search from the list for the first ImageButton, which in delete mode
            // is the reply's check box.
            java.util.Deque<android.view.View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(list));
            android.view.View check = null;
            while (check == null && !views.isEmpty()) {
                android.view.View view = views.poll();
                if (view instanceof android.widget.ImageButton) {
                    check = view;
                } else if (view instanceof android.view.ViewGroup) {
                    for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                        views.add(((android.view.ViewGroup) view).getChildAt(i));
                    }
                }
            }
            tap(check);
            // The write button serves as the delete named in the comment above while the screen is
            // in delete mode.
            tap(replies.findViewById(com.pelridor.minihompy.R.id.btn_photofolder_replyview_write));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(100).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            // The answer to the question returned while the DELETE was still held.
            assertFalse("PhotoFolderReplyViewForm deleted on the main thread", deleted.get());
        } finally {
            letGo.countDown();
            server.stop(1);
        }
    }

    @Test
    public void aDiaryEntryCheckedOnAnEarlierPageIsNotCountedOnTheNext() throws Exception {
        // the old forms' server: a diary folder of two pages, one entry each
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        server.createContext("/", exchange -> {
            // The query is "page=N", so N is left. Each page's one entry has diary_seq N and text
            // "Day N", so the two pages' entries differ.
            String page = exchange.getRequestURI().getQuery().replace("page=", "");
            byte[] diary = ("<diary><tot_cnt>2</tot_cnt><tot_page>2</tot_page><now_cnt>1</now_cnt><item><diary_seq>" + page
                    + "</diary_seq><diary_date>20100301</diary_date><diary_folder_no>1</diary_folder_no>"
                    + "<diary_write_dt>2010.03.01</diary_write_dt><diary_message2><text>Day " + page
                    + "</text></diary_message2></item></diary>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, diary.length);
            exchange.getResponseBody().write(diary);
            exchange.close();
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        Intent extras = new Intent().putExtra("Cmn", "12345").putExtra("FolderNumber", "1").putExtra("FolderName", "Diary");
        try {
            // page 1's entry checked, then page 2 (as its page control does), and delete with nothing checked there
            Activity form = Robolectric.buildActivity(DiaryDeleteForm.class, extras).setup().get();
            ViewGroup list = form.findViewById(com.pelridor.minihompy.R.id.diary_delete_list);
            // Waits for page 1's row, then checks its box.
            waitFor(() -> list.getChildCount() > 0 ? list : null)
                    .findViewById(com.pelridor.minihompy.R.id.diary_delete_checkbox).performClick();
            ((com.pelridor.minihompy.component.PageControlEventListener) form).EventListener("2010", "2");
            // Waits for page 2's list before the delete.
            waitFor(() -> list.getChildCount() > 0 ? list : null);
            // Delete with nothing checked on the page now shown.
            form.findViewById(com.pelridor.minihompy.R.id.diary_delete).performClick();
            // Clicking view 300 in the latest dialog answers the delete question in the next test;
            // here the lookup must return null, meaning no question about a checked entry was
            // shown.
            assertNull("the entry checked on page 1 was counted on page 2",
                    org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(300));
        } finally {
            server.stop(1);
        }
    }

    @Test
    public void aCheckedDiaryEntryOrBlogReplyIsDeletedWhileItsScreenAnswersTheUser() throws Exception {
        // the old forms' server: one diary entry and one blog reply at once, their deletes only when let go
        AtomicReference<CountDownLatch> letGo = new AtomicReference<>(new CountDownLatch(1));
        // Set when a held DELETE is let go; the loop resets it for the next screen.
        AtomicBoolean deleted = new AtomicBoolean();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        // A cached pool lets a screen's list requests be answered while a DELETE is held.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            if ("DELETE".equals(exchange.getRequestMethod())) {
                try {
                    letGo.get().await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                deleted.set(true);
                exchange.sendResponseHeaders(200, -1);
            } else {
                // A diary path gets one diary entry; any other GET gets one blog reply.
                byte[] xml = (exchange.getRequestURI().getPath().contains("/diary/")
                        ? "<diary><tot_cnt>1</tot_cnt><tot_page>1</tot_page><now_cnt>1</now_cnt><item><diary_seq>3</diary_seq>"
                        + "<diary_date>20100301</diary_date><diary_folder_no>1</diary_folder_no><diary_write_dt>2010.03.01"
                        + "</diary_write_dt><diary_message2><text>Day</text></diary_message2></item></diary>"
                        : "<reply><totalCount>1</totalCount><totalPage>1</totalPage><pageNo>1</pageNo><perPage>9</perPage>"
                        + "<comment><comment_seq>2</comment_seq><post_seq>7</post_seq><id>12345</id><writer_id>54321</writer_id>"
                        + "<writer_nm>Lee</writer_nm><content>Nice</content><write_dt>20100301120000</write_dt>"
                        + "<comment_indent>1</comment_indent><upper_comment_seq>1</upper_comment_seq><secret_yn>0</secret_yn>"
                        + "</comment></reply>").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, xml.length);
                exchange.getResponseBody().write(xml);
            }
            exchange.close();
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        Intent extras = new Intent().putExtra("Cmn", "12345").putExtra("FolderNumber", "1").putExtra("FolderName", "Diary")
                .putExtra("PostNumber", "7");
        // Per screen, in this order: the list's id, the check box's id within a row, and the
        // delete button's id.
        Map<Class<? extends Activity>, int[]> screens = new LinkedHashMap<>(); // list, check box, delete button
        screens.put(DiaryDeleteForm.class, new int[] {com.pelridor.minihompy.R.id.diary_delete_list,
                com.pelridor.minihompy.R.id.diary_delete_checkbox, com.pelridor.minihompy.R.id.diary_delete});
        screens.put(BlogReplyDeleteForm.class, new int[] {com.pelridor.minihompy.R.id.blog_reply_delete_list,
                com.pelridor.minihompy.R.id.blog_replay_delete_checkbox, com.pelridor.minihompy.R.id.blog_reply_delete});
        try {
            for (Map.Entry<Class<? extends Activity>, int[]> screen : screens.entrySet()) {
                // the row checked, delete, and OK in the question
                Activity form = Robolectric.buildActivity(screen.getKey(), extras).setup().get();
                ViewGroup list = form.findViewById(screen.getValue()[0]);
                // Checks the first row's box once the list has a row.
                waitFor(() -> list.getChildCount() > 0 ? list : null).findViewById(screen.getValue()[1]).performClick();
                form.findViewById(screen.getValue()[2]).performClick();
                org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(300).performClick();
                // Gives the screen 200 ms of looper time, so a delete started after the OK has
                // been sent.
                org.robolectric.shadows.ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                assertFalse(screen.getKey().getSimpleName() + " deleted on the main thread", deleted.get());
                // Swaps in a fresh latch for the next screen and releases the DELETE held on the
                // current one.
                letGo.getAndSet(new CountDownLatch(1)).countDown();
                // Waits until the delete went through and resets the flag, so the next screen
                // starts from false.
                waitFor(() -> deleted.getAndSet(false) ? form : null);
            }
        } finally {
            // Releases whatever latch is current if the loop stopped early.
            letGo.get().countDown();
            server.stop(1);
        }
    }

    @Test
    public void theScreensOpenBeforeTheirLookupsAnswer() throws Exception {
        // the old forms' server, answering only when let go
        CountDownLatch letGo = new CountDownLatch(1);
        // Set only once the held answer is let go; any screen whose setup waited for a lookup
        // would see it true.
        AtomicBoolean answered = new AtomicBoolean();
        HttpsServer slow = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        slow.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        slow.createContext("/", exchange -> {
            try {
                letGo.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            answered.set(true);
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        slow.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        // another's diary replies, a reply to another's guest book entry, the picking of a blog folder, an entry in
        // another's guest book
        Intent extras = new Intent().putExtra("Cmn", "54321").putExtra("FolderNumber", "1").putExtra("Item", "3")
                .putExtra("visitbook_Reply_Write_Cmn", "54321").putExtra("visitbook_Reply_Write_Year", "2010")
                .putExtra("visitbook_Reply_Write_Item_seq", "1").putExtra("visitbook_Reply_Write_Page", "1")
                .putExtra("MainId", "a54321").putExtra("Class_name", "BlogWriteForm").putExtra("visitbook_write_Cmn", "54321");
        // Cmn and the reply targets are another's (54321), while the stored cmn is 12345, so each
        // screen has lookups to make.
        try {
            for (Class<? extends Activity> screen : Arrays.asList(DiaryReplyForm.class,
                    com.pelridor.minihompy.GuestBookWriteReplyForm.class, com.pelridor.minihompy.MiniBlogPicViewFolderSelect.class,
                    com.pelridor.minihompy.GuestBookWriteForm.class)) {
                Robolectric.buildActivity(screen, extras).setup();
                // Checked after each screen, so the message names the one that waited.
                assertFalse(screen.getSimpleName() + " waited for its lookups", answered.get());
            }
        } finally {
            letGo.countDown();
            slow.stop(1);
        }
    }

    @Test
    public void theContactScreenAndTheWriteFolderAnswerTheUserBeforeTheirServer() throws Exception {
        // the old forms' server, answering only when let go
        CountDownLatch letGo = new CountDownLatch(1);
        // Set only once the held answer is let go.
        AtomicBoolean answered = new AtomicBoolean();
        HttpsServer slow = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        slow.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        slow.createContext("/", exchange -> {
            try {
                letGo.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            answered.set(true);
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        slow.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        try {
            // a member's contact screen
            Robolectric.buildActivity(com.pelridor.minihompy.MiniContactForm.class, new Intent().putExtra("MainId", "54321"))
                    .setup();
            // The contact screen's request must not finish before setup returns.
            assertFalse("MiniContactForm asked on the main thread", answered.get());

            // a tap on a blog menu row that opens the write screen
            Activity select = Robolectric.buildActivity(Activity.class).setup().get();
            // Built inside a bare activity, which lets the test see whatever the row starts.
            com.pelridor.minihompy.component.MiniBlogPicViewFolderList row =
                    new com.pelridor.minihompy.component.MiniBlogPicViewFolderList(select);
            // The same arguments as the later test, where the write screen gets LmenuSeq 3 and
            // Subject Spring.
            row.MiniBlogPicViewListInit("Diary", "3", "a12345", "Spring", "Hello", null, "BlogWriteForm");
            row.SetFolderEventListener(() -> { });
            // The row's view with id 3 takes the tap.
            row.findViewById(3).performClick();
            // The tap must return while the row's request is held.
            assertFalse("MiniBlogPicViewFolderList asked on the main thread", answered.get());

            // the server's refusal (404) opens no write screen and takes nothing down
            letGo.countDown();
            // About half a second of idling after letting go, so the 404 result reaches the main
            // thread.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // After the 404 no write screen was started.
            assertNull(shadowOf(select).getNextStartedActivity());
        } finally {
            letGo.countDown();
            slow.stop(1);
        }
    }

    @Test
    public void aTapOnAWriterWhoseLookupFindsNoMainIdOpensNothing() throws Exception {
        // the old forms' server: one blog reply; the writer's lookup finds no main id, then an empty one
        AtomicReference<String> person = new AtomicReference<>();
        // Counted down after the /person answer is closed, so the test knows that reply has gone
        // out.
        AtomicReference<CountDownLatch> looked = new AtomicReference<>(new CountDownLatch(1));
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        tls.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /person answers with whatever the loop puts in person; the own /mainid and the blog
            // reply list answer at once.
            String xml = path.endsWith("/person") ? person.get()
                    : path.endsWith("/mainid") ? "<mainid><main_id>12345</main_id></mainid>"
                    : path.contains("/blog/post/") ? "<reply><totalCount>1</totalCount><totalPage>1</totalPage><pageNo>1</pageNo>"
                            + "<perPage>9</perPage><comment><comment_seq>1</comment_seq><post_seq>7</post_seq><id>12345</id>"
                            + "<writer_id>54321</writer_id><writer_nm>Lee</writer_nm><content>Nice</content>"
                            + "<write_dt>20100301120000</write_dt><comment_indent>0</comment_indent>"
                            + "<upper_comment_seq>1</upper_comment_seq><secret_yn>0</secret_yn></comment></reply>"
                    : null;
            byte[] bytes = xml == null ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(xml == null ? 404 : 200, xml == null ? -1 : bytes.length);
            if (xml != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
            if (path.endsWith("/person")) {
                looked.get().countDown();
            }
        });
        tls.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        Intent extras = new Intent().putExtra("Cmn", "12345").putExtra("PostNumber", "7");
        try {
            Activity replies = Robolectric.buildActivity(BlogReplyForm.class, extras).setup().get();
            // Waits for the reply list, then keeps the writer's name view for both taps.
            View name = waitFor(() -> replies.findViewById(com.pelridor.minihompy.R.id.blog_replay_title_name));
            // First a reply with no main_id element, then one with an empty main_id.
            for (String found : Arrays.asList("<mainid></mainid>", "<mainid><main_id></main_id></mainid>")) {
                person.set(found);
                // A new latch for each tap, so each wait is for the lookup that tap started.
                looked.set(new CountDownLatch(1));
                name.performClick();
                // True only when the lookup was answered within 5 s.
                assertTrue(looked.get().await(5, TimeUnit.SECONDS));
                // About 0.3 s of idling, so the lookup's result is handled before the check.
                for (int i = 0; i < 30; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                }
                // The message is the reply tried, to tell which of the two cases opened a screen.
                assertNull(found, shadowOf(replies).getNextStartedActivity());
            }
        } finally {
            tls.stop(1);
        }
    }

    @Test
    public void aThumbnailLoadStoppedByTheFolderButtonClosesItsLoadingDialog() throws Exception {
        // the old forms' server: one's own folder with two photos at once, their thumbnails only when let go
        CountDownLatch letGo = new CountDownLatch(1);
        // Counted down by the first thumbnail request, once the load is underway.
        CountDownLatch thumbAsked = new CountDownLatch(1);
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        // A cached pool lets the folder requests be answered while thumbnail requests are held.
        tls.setExecutor(Executors.newCachedThreadPool());
        tls.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The same photo fields for both photos.
            String photo = "<pph_title>River</pph_title><pph_date>20101010</pph_date><pph_data>https://cyphone.nate.com/p</pph_data>"
                    + "<pph_msg>Hi</pph_msg>";
            // The folder list has one folder, 1, and folder 1 has photos 7 and 8, each with its
            // own thumbnail path. Any other path gets 404.
            String xml = path.endsWith("/photo/folder/list") ? "<folder><board_cnt>1</board_cnt><tot_view>0</tot_view>"
                            + "<board_no>1</board_no><board_nm>Trip</board_nm><board_isgroup>0</board_isgroup>"
                            + "<board_groupno>-1</board_groupno><board_isline>0</board_isline></folder>"
                    : path.endsWith("/photo/folder/1") ? "<photo><tot_num>2</tot_num><tot_page>1</tot_page><p_page>1</p_page>"
                            + "<p_bo_num>2</p_bo_num><bo_title>Trip</bo_title>"
                            + "<pph_no>7</pph_no>" + photo + "<pph_thumbnail_url>https://cyphone.nate.com/thumb/7</pph_thumbnail_url><reply_cnt>0</reply_cnt>"
                            + "<pph_no>8</pph_no>" + photo + "<pph_thumbnail_url>https://cyphone.nate.com/thumb/8</pph_thumbnail_url><reply_cnt>0</reply_cnt>"
                            + "</photo>"
                    : null;
            // Thumbnail requests are held for up to 2 s, then get 404, since no XML is set for
            // them.
            if (path.startsWith("/thumb/")) {
                thumbAsked.countDown();
                try {
                    letGo.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            byte[] bytes = xml == null ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(xml == null ? 404 : 200, xml == null ? -1 : bytes.length);
            if (xml != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        tls.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        Intent extras = new Intent().putExtra("OtherCMN", "12345").putExtra("FolderNo", "1").putExtra("FolderPage", "1");
        try {
            // the folder until its first thumbnail is asked for, under the load's "Loading..." dialog
            Activity folder = Robolectric.buildActivity(com.pelridor.minihompy.PhotoFolderFolderView.class, extras).setup().get();
            // Up to 100 rounds of 20 ms looper time and 20 ms sleep, until a thumbnail is asked
            // for.
            for (int i = 0; i < 100 && thumbAsked.getCount() > 0; i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // The load's dialog is the latest one shown.
            android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());

            // the folder button, which stops the load
            tap(folder.findViewById(com.pelridor.minihompy.R.id.btn_photofolder_select));
            // Releases the held thumbnails after the folder button has stopped the load.
            letGo.countDown();
            // Up to 200 short rounds for the dialog to close.
            for (int i = 0; i < 200 && loading.isShowing(); i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            assertFalse("the stopped load left its dialog up", loading.isShowing());
        } finally {
            letGo.countDown();
            tls.stop(1);
        }
    }

    @Test
    public void thePhotoScreensShowTheServersFailureAndCloseOnItsButton() throws Exception {
        // the old forms' server, failing (500) whatever is asked
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        tls.createContext("/", exchange -> {
            // 500 with no body for every request.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        tls.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        Intent extras = new Intent().putExtra("OtherCMN", "12345").putExtra("FolderNo", "1").putExtra("FolderPage", "1")
                .putExtra("PhotoBoardNo", "7");
        try {
            // All three screens load from the server when they open.
            for (Class<? extends Activity> screen : Arrays.asList(com.pelridor.minihompy.PhotoFolderDetailViewForm.class,
                    com.pelridor.minihompy.PhotoFolderFolderView.class, com.pelridor.minihompy.PhotoFolderSlideShow.class)) {
                Activity activity = Robolectric.buildActivity(screen, extras).setup().get();
                View error = null;
                // Polls until a showing dialog contains the error text.
                for (int i = 0; i < 100 && error == null; i++) {
                    org.robolectric.shadows.ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(20);
                    android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                    // A dialog that is up but has no such text counts as not found, so the loop
                    // goes on.
                    error = shown != null && shown.isShowing()
                            ? withText(shown.getWindow().getDecorView(), "A server error occurred.") : null;
                }
                // Fails when the text never showed within about 100 rounds.
                assertTrue(screen.getSimpleName() + " showed no error", error != null);

                // its OK closes the screen
                withText(error.getRootView(), "확인").performClick();
                // The OK in the error closes the screen itself, not just the dialog.
                assertTrue(screen.getSimpleName(), activity.isFinishing());
            }
        } finally {
            tls.stop(1);
        }
    }

    @Test
    public void theSlideShowGoesBackToTheFirstPhotoWithoutAskingForAnEmptyOne() throws Exception {
        // the old forms' server: photo 7, whose previous is 6, the folder's first
        java.util.List<String> asked = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        // asked is a synchronized list because the handler thread adds to it while the test thread
        // reads it.
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        tls.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Every path asked for is recorded, including ones answered with 400.
            asked.add(path);
            // 7's previous is 6 and its next is empty; 6's previous is empty, which makes 6 the
            // first. Any other path gets 400.
            String xml = path.endsWith("/item/7") ? "<photo><bo_title>Seven</bo_title><bo_p_no>6</bo_p_no><bo_n_no></bo_n_no></photo>"
                    : path.endsWith("/item/6") ? "<photo><bo_title>Six</bo_title><bo_p_no></bo_p_no><bo_n_no>7</bo_n_no></photo>"
                    : null;
            byte[] bytes = xml == null ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(xml == null ? 400 : 200, xml == null ? -1 : bytes.length);
            if (xml != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        tls.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        Intent extras = new Intent().putExtra("OtherCMN", "12345").putExtra("FolderNo", "1").putExtra("FolderPage", "1")
                .putExtra("PhotoBoardNo", "7");
        try {
            Activity show = Robolectric.buildActivity(com.pelridor.minihompy.PhotoFolderSlideShow.class, extras).setup().get();
            TextView title = show.findViewById(com.pelridor.minihompy.R.id.photofolderslideshow_title);
            // Waits until photo 7 is up.
            for (int i = 0; i < 100 && !"Seven".contentEquals(title.getText()); i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals("Seven", title.getText().toString());

            // the bars, and the previous photo
            tap(show.findViewById(com.pelridor.minihompy.R.id.photofolderslideshow_image));
            // The image tap above shows the bars; then the previous button asks for 6.
            tap(show.findViewById(com.pelridor.minihompy.R.id.photofolderslideshow_button_pre));
            // Stops as soon as Six shows or an item path with no number is asked for.
            for (int i = 0; i < 100 && !"Six".contentEquals(title.getText()) && !asked.contains("/minihp.svc/12345/photo/folder/1/item/"); i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // A path ending in "item/" would be a request for the empty previous number.
            assertFalse("asked for an empty photo: " + asked, asked.contains("/minihp.svc/12345/photo/folder/1/item/"));
            // Photo 6 is shown.
            assertEquals("Six", title.getText().toString());
        } finally {
            tls.stop(1);
        }
    }

    @Test
    public void eachThumbnailOfAFolderIsPlacedInTheGrid() throws Exception {
        // the old forms' server: one's own folder with two photos at once, their thumbnails (none found) when let go
        CountDownLatch letGo = new CountDownLatch(1);
        CountDownLatch thumbAsked = new CountDownLatch(1);
        CountDownLatch thumbsAnswered = new CountDownLatch(4); // each asked twice
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        // A cached pool lets the thumbnail answers go out together.
        tls.setExecutor(Executors.newCachedThreadPool());
        tls.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String photo = "<pph_title>River</pph_title><pph_date>20101010</pph_date><pph_data>https://cyphone.nate.com/p</pph_data>"
                    + "<pph_msg>Hi</pph_msg>";
            String xml = path.endsWith("/photo/folder/list") ? "<folder><board_cnt>1</board_cnt><tot_view>0</tot_view>"
                            + "<board_no>1</board_no><board_nm>Trip</board_nm><board_isgroup>0</board_isgroup>"
                            + "<board_groupno>-1</board_groupno><board_isline>0</board_isline></folder>"
                    : path.endsWith("/photo/folder/1") ? "<photo><tot_num>2</tot_num><tot_page>1</tot_page><p_page>1</p_page>"
                            + "<p_bo_num>2</p_bo_num><bo_title>Trip</bo_title>"
                            + "<pph_no>7</pph_no>" + photo + "<pph_thumbnail_url>https://cyphone.nate.com/thumb/7</pph_thumbnail_url><reply_cnt>0</reply_cnt>"
                            + "<pph_no>8</pph_no>" + photo + "<pph_thumbnail_url>https://cyphone.nate.com/thumb/8</pph_thumbnail_url><reply_cnt>0</reply_cnt>"
                            + "</photo>"
                    : null;
            // Thumbnail requests wait until let go, then get 404.
            if (path.startsWith("/thumb/")) {
                thumbAsked.countDown();
                try {
                    letGo.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            byte[] bytes = xml == null ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(xml == null ? 404 : 200, xml == null ? -1 : bytes.length);
            if (xml != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
            // Counted after each thumbnail answer is closed.
            if (path.startsWith("/thumb/")) {
                thumbsAnswered.countDown();
            }
        });
        tls.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        Intent extras = new Intent().putExtra("OtherCMN", "12345").putExtra("FolderNo", "1").putExtra("FolderPage", "1");
        try {
            // the folder until its first thumbnail is asked for; then the thumbnails come while the UI thread is busy
            Activity folder = Robolectric.buildActivity(com.pelridor.minihompy.PhotoFolderFolderView.class, extras).setup().get();
            // Up to 100 rounds until the first thumbnail is asked for.
            for (int i = 0; i < 100 && thumbAsked.getCount() > 0; i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            letGo.countDown();
            // All four thumbnail answers went out within 5 s.
            assertTrue(thumbsAnswered.await(5, TimeUnit.SECONDS));
            // Half a second with the main looper not running, so the thumbnails' results queue up
            // together.
            Thread.sleep(500);
            // One idle then runs everything queued at once.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

            ViewGroup grid = folder.findViewById(com.pelridor.minihompy.R.id.view_photofolder_main);
            // Both photos are in the grid, neither displaced by the other.
            assertEquals(2, grid.getChildCount());
        } finally {
            letGo.countDown();
            tls.stop(1);
        }
    }

    /** The view in that tree whose text is that text. */
    private static View withText(View view, String text) {
        // contentEquals compares the text by content, so a styled CharSequence with the same
        // characters matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Children are searched depth-first in order; the first match is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGuestBookEntryOrReplyIsSavedWhileItsScreenAnswersTheUser() throws Exception {
        // the old forms' server: the main ids at once, the entry or reply only when let go
        AtomicReference<CountDownLatch> letGo = new AtomicReference<>(new CountDownLatch(1));
        // Set when a held POST is let go; reset after each screen.
        AtomicBoolean written = new AtomicBoolean();
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        // A cached pool lets the main id lookups be answered while a POST is held.
        tls.setExecutor(Executors.newCachedThreadPool());
        tls.createContext("/", exchange -> {
            // Only the save, a POST, is held. The GETs answer with the id from the path, for
            // example 12345 for /<service>/12345/mainid.
            if ("POST".equals(exchange.getRequestMethod())) {
                try {
                    letGo.get().await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                written.set(true);
                exchange.sendResponseHeaders(200, -1);
            } else {
                byte[] xml = ("<mainid><main_id>" + exchange.getRequestURI().getPath().split("/")[2] + "</main_id></mainid>")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, xml.length);
                exchange.getResponseBody().write(xml);
            }
            exchange.close();
        });
        tls.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        // an entry in one's own guest book, and a reply to one of its entries
        Intent extras = new Intent().putExtra("visitbook_write_Cmn", "12345").putExtra("visitbook_Reply_Write_Cmn", "12345")
                .putExtra("visitbook_Reply_Write_Year", "2010").putExtra("visitbook_Reply_Write_Item_seq", "1")
                .putExtra("visitbook_Reply_Write_Page", "1");
        try {
            for (Class<? extends Activity> screen : Arrays.asList(com.pelridor.minihompy.GuestBookWriteForm.class,
                    com.pelridor.minihompy.GuestBookWriteReplyForm.class)) {
                Activity form = Robolectric.buildActivity(screen, extras).setup().get();
                View save = form.findViewById(com.pelridor.minihompy.R.id.guestbookform_save_button);
                // Waits until the save button has a click listener, which it gets once the
                // screen's lookups have answered.
                waitFor(() -> save.hasOnClickListeners() ? save : null);
                ((TextView) form.findViewById(com.pelridor.minihompy.R.id.guestbookform_write)).setText("Hello");
                // The click must return while the POST is held.
                save.performClick();
                org.robolectric.shadows.ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                assertFalse(screen.getSimpleName() + " wrote on the main thread", written.get());
                // Releases the held POST and puts a new latch in place for the next screen.
                letGo.getAndSet(new CountDownLatch(1)).countDown();
                // the box that says it is written
                waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(201));
                // Reset after the written box shows, so the next screen's check starts false.
                written.set(false);
            }
        } finally {
            letGo.get().countDown();
            tls.stop(1);
        }
    }

    @Test
    public void theGuestBookWriteScreensOpenForAVisitorWhenALookupFails() throws Exception {
        // the old forms' server: it refuses the relation lookup, and the main ids once `refused` is set
        AtomicBoolean refused = new AtomicBoolean();
        // refused starts false, so the first screen's main id lookup answers and every other
        // request gets 404. The loop then sets refused, and the second screen's main id lookup
        // fails too.
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        tls.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Main id lookups answer with the id from the path until refused is set.
            if (path.endsWith("/mainid") && !refused.get()) {
                byte[] xml = ("<mainid><main_id>" + path.split("/")[2] + "</main_id></mainid>").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, xml.length);
                exchange.getResponseBody().write(xml);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        tls.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        // an entry in another's guest book, then a reply to an entry in another's blog guest book
        Intent extras = new Intent().putExtra("visitbook_write_Cmn", "54321").putExtra("visitbook_Reply_Write_Cmn", "a54321")
                .putExtra("visitbook_Reply_Write_Year", "2010").putExtra("visitbook_Reply_Write_Item_seq", "1")
                .putExtra("visitbook_Reply_Write_Page", "1").putExtra("visitbook_Reply_Write_ListNo", "1")
                .putExtra("visitbook_Reply_Main_Id", "54321");
        try {
            for (Class<? extends Activity> screen : Arrays.asList(com.pelridor.minihompy.GuestBookWriteForm.class,
                    com.pelridor.minihompy.GuestBookWriteReplyForm.class)) {
                Activity form = Robolectric.buildActivity(screen, extras).setup().get();
                View save = form.findViewById(com.pelridor.minihompy.R.id.guestbookform_save_button);
                waitFor(() -> save.hasOnClickListeners() ? save : null);
                // blog_secret is visible for a visitor, even though the relation lookup failed.
                assertEquals(screen.getSimpleName(), View.VISIBLE,
                        form.findViewById(com.pelridor.minihompy.R.id.blog_secret).getVisibility());
                // From here on, main id lookups also get 404.
                refused.set(true);
            }
        } finally {
            tls.stop(1);
        }
    }

    @Test
    public void aTapOnAPhotoReplyRowOpensThePhotoWithoutWaitingForTheServer() throws Exception {
        // the old forms' server: the photo only when let go
        CountDownLatch letGo = new CountDownLatch(1);
        // Set only once the held photo is let go.
        AtomicBoolean answered = new AtomicBoolean();
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        tls.createContext("/", exchange -> {
            try {
                letGo.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            answered.set(true);
            byte[] photo = "<photo><bo_title>River</bo_title><w_name>Kim</w_name></photo>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, photo.length);
            exchange.getResponseBody().write(photo);
            exchange.close();
        });
        tls.start();
        // a new reply to a photo in another's minihompy (svc 021: another's photo, gsvc 0: a minihompy)
        com.pelridor.minihompy.parser.UpdateReplyListHandler replies = new com.pelridor.minihompy.parser.UpdateReplyListHandler();
        // Parses one reply directly from bytes, with no server, to fill the list the row reads.
        assertTrue(new ParserUtil(replies, new org.apache.http.entity.ByteArrayEntity(("<reply><vi><comment_id>54321</comment_id>"
                + "<comment_name>Lee</comment_name><comment_gsvc>0</comment_gsvc><comment_svc>021</comment_svc>"
                + "<comment_content>Nice</comment_content><comment_write_dt>2010.03.01 12:00</comment_write_dt><hompy>"
                + "<comment_tid>54321</comment_tid><comment_board_no>1</comment_board_no><comment_item_seq>7</comment_item_seq>"
                + "<comment_parent_reply_seq>0</comment_parent_reply_seq></hompy></vi></reply>")
                .getBytes(StandardCharsets.UTF_8))).parse());
        // A static field read by ReplyListView; reset in finally so no other test sees it.
        UpdateReplyList.m_parsedReplyList = replies.getParsedData();
        try {
            Activity list = Robolectric.buildActivity(Activity.class).setup().get();
            // The row for reply 0 of that list.
            ViewGroup row = new com.pelridor.minihompy.component.ReplyListView(list, 0);
            ((ViewGroup) row.getChildAt(4)).getChildAt(0).performClick();
            // The click must return before the held photo is answered.
            assertFalse("ReplyListView waited for the photo", answered.get());
            letGo.countDown();
            Intent started = waitFor(() -> shadowOf(list).getNextStartedActivity());
            assertEquals(com.pelridor.minihompy.PhotoFolderReplyViewForm.class.getName(), started.getComponent().getClassName());
            // The photo number comes from the reply's comment_item_seq, 7.
            assertEquals("7", started.getStringExtra("PhotoBoardNo"));
        } finally {
            UpdateReplyList.m_parsedReplyList = null;
            letGo.countDown();
            tls.stop(1);
        }
    }

    @Test
    public void aWriteFolderWithNoSubMenusOpensTheWriteScreenWithNoFolder() throws Exception {
        // the old forms' server: menu 3 of blog a12345 answers with no sub-menus
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        tls.createContext("/", exchange -> {
            byte[] bytes = "<smenu><lmenu_nm>Diary</lmenu_nm><lmenu_totalview_yn>Y</lmenu_totalview_yn></smenu>"
                    .getBytes(StandardCharsets.UTF_8);
            // 200 only for menu 3 of a12345; any other path gets 404 with the same body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/a12345/blog/menu/3") ? 200 : 404, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            exchange.close();
        });
        tls.start();
        try {
            Activity select = Robolectric.buildActivity(Activity.class).setup().get();
            com.pelridor.minihompy.component.MiniBlogPicViewFolderList row =
                    new com.pelridor.minihompy.component.MiniBlogPicViewFolderList(select);
            // Opens BlogWriteForm for menu 3 with subject Spring and content Hello.
            row.MiniBlogPicViewListInit("Diary", "3", "a12345", "Spring", "Hello", null, "BlogWriteForm");
            row.SetFolderEventListener(() -> { });
            // The row's view with id 3 takes the tap.
            row.findViewById(3).performClick();

            // Waits for the started write screen, since the menu lookup runs off the main thread.
            Intent write = waitFor(() -> shadowOf(select).getNextStartedActivity());
            assertEquals(com.pelridor.minihompy.BlogWriteForm.class.getName(), write.getComponent().getClassName());
            assertEquals("3", write.getStringExtra("LmenuSeq"));
            // No SmenuSeq, because menu 3 has no sub-menus.
            assertNull(write.getStringExtra("SmenuSeq"));
            assertEquals("Spring", write.getStringExtra("Subject"));
        } finally {
            tls.stop(1);
        }
    }

    @Test
    public void theBlogGuestBookMenuOpensVersionInfoBesideMenusOfOtherTypes() throws Exception {
        // the old forms' server: one's own blog a12345 with no guest book entries this year, and four menus of which
        // only Diary (type 0) is listed
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        tls.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The main id, then four menus of types 0, 2, 1 and 4.
            String xml = path.endsWith("/mainid") ? "<mainid><main_id>a12345</main_id></mainid>"
                    : path.endsWith("/blog/menu") ? "<lmenu>"
                            + "<item><lmenu_seq>3</lmenu_seq><menu_nm>Diary</menu_nm><require_type>0</require_type><menu_order>1</menu_order></item>"
                            + "<item><lmenu_seq>4</lmenu_seq><menu_nm>Guests</menu_nm><require_type>2</require_type><menu_order>2</menu_order></item>"
                            + "<item><lmenu_seq>5</lmenu_seq><menu_nm>Photos</menu_nm><require_type>1</require_type><menu_order>3</menu_order></item>"
                            + "<item><lmenu_seq>6</lmenu_seq><menu_nm>Contact</menu_nm><require_type>4</require_type><menu_order>4</menu_order></item>"
                            + "</lmenu>"
                    : null;
            byte[] bytes = xml == null ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8);
            // A guest book path gets 204 with no body, meaning no entries this year; anything else
            // without XML gets 404.
            exchange.sendResponseHeaders(xml != null ? 200 : path.contains("/blog/visitbook/") ? 204 : 404, xml == null ? -1 : bytes.length);
            if (xml != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        tls.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "a12345").commit();
        try {
            // The stored mainid is a12345 too, so this is the user's own blog guest book.
            GuestBookForm book = Robolectric.buildActivity(GuestBookForm.class, new Intent().putExtra("visitbook_Cmn", "a12345"))
                    .setup().get();
            // The "more" soft key, given by its drawable id, opens the popup menu.
            book.SoftKeyEvent(com.pelridor.minihompy.R.drawable.common_softkey_bt_list_more);
            // The popup's content view holds the rows inside its first child.
            ViewGroup rows = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView()).getChildAt(0);
            java.util.List<String> texts = new java.util.ArrayList<>();
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Trimmed, since a row's text may carry padding spaces.
                texts.add(String.valueOf(((TextView) rows.getChildAt(i)).getText()).trim());
            }
            // Only Diary, of type 0, gets a row ("내  Diary" has two spaces). Version info comes
            // right after it, with no row for the other types.
            assertEquals(Arrays.asList("방명록글 삭제", "내 블로그 홈", "내  Diary", "버전 정보", "로그아웃"), texts);

            // The version row is found by its text, so the check doesn't depend on its position.
            tap(rows.getChildAt(texts.indexOf("버전 정보")));
            assertEquals(com.pelridor.minihompy.VersionInfoForm.class.getName(),
                    shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        } finally {
            tls.stop(1);
        }
    }

    @Test
    public void aPageTurnedWhileThumbnailsLoadOpensItsOwnPosts() throws Exception {
        // the old forms' server: a picture menu of two pages with two posts each; page 1's second thumbnail only when let go
        CountDownLatch letGo = new CountDownLatch(1);
        CountDownLatch thumbAsked = new CountDownLatch(1);
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        tls.setExecutor(Executors.newCachedThreadPool());
        tls.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The query is "page=1" for the first page; any other query is served as page 2.
            String page = exchange.getRequestURI().getQuery();
            // Page 1 holds posts 21 and 22, page 2 holds 31 and 32.
            String xml = path.endsWith("/mainid") ? "<mainid><main_id>a12345</main_id></mainid>"
                    : path.endsWith("/blog/menu/7/image") ? "<image><totalCount>4</totalCount><totalPages>2</totalPages>"
                            + picturePost(page.equals("page=1") ? "21" : "31") + picturePost(page.equals("page=1") ? "22" : "32")
                            + "</image>"
                    : null;
            // Only page 1's second thumbnail is held, for up to 2 s.
            if (path.equals("/thumb/22")) {
                thumbAsked.countDown();
                try {
                    letGo.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            byte[] bytes = xml == null ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(xml == null ? 404 : 200, xml == null ? -1 : bytes.length);
            if (xml != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        tls.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "a12345").commit();
        // MenuId 7 matches the image path the server answers.
        Intent extras = new Intent().putExtra("MainId", "a12345").putExtra("MenuId", "7").putExtra("MenuName", "Trip");
        try {
            com.pelridor.minihompy.MiniBlogPicViewForm pictures =
                    Robolectric.buildActivity(com.pelridor.minihompy.MiniBlogPicViewForm.class, extras).setup().get();
            // Up to 100 rounds until thumbnail 22 is asked for.
            for (int i = 0; i < 100 && thumbAsked.getCount() > 0; i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // page 2 while page 1's second thumbnail loads
            pictures.EventListener("", "2");
            // The dialog shown for page 2's load.
            android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // Lets page 1's held thumbnail finish while page 2 is loading.
            letGo.countDown();
            // Up to 300 short rounds for page 2's load to finish.
            for (int i = 0; i < 300 && loading.isShowing(); i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            assertFalse(loading.isShowing());

            // The click on this cell must open 31, page 2's first post, not page 1's 21.
            pictures.findViewById(0x64).performClick();
            assertEquals("31", shadowOf(pictures).getNextStartedActivity().getStringExtra("Post_Seq"));
        } finally {
            letGo.countDown();
            tls.stop(1);
        }
    }

    /**
     * Uses seq both as the post number and at the end of the thumbnail path, so a thumbnail
     * request names its post.
     */
    private static String picturePost(String seq) {
        return "<post><post_title>Sea</post_title><post_date>2011.05.01</post_date><original_url>https://cyphone.nate.com/p</original_url>"
                + "<thumbnail_url>https://cyphone.nate.com/thumb/" + seq + "</thumbnail_url><home_id>a12345</home_id>"
                + "<post_seq>" + seq + "</post_seq></post>";
    }

    @Test
    public void anIlchonRequestTakesNothingOfTheRequestBefore() {
        // The second request has no didname or relationtoname elements.
        reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ilchonrequests><total_page>1</total_page><rcnt>2</rcnt>"
                + "<request><id>kim01</id><name>김철수</name><didname>영희</didname><relationname>친구</relationname>"
                + "<relationtoname>단짝</relationtoname><flag>0</flag><comment>일촌 맺어요</comment></request>"
                + "<request><id>lee02</id><name>이민호</name><relationname>선배</relationname><flag>1</flag>"
                + "<comment>안녕</comment></request></ilchonrequests>";
        HttpResponse response = HttpUtil.getInstance().connect(HttpUtil.METHOD_GET, url("ilchon/request"), null, null);

        IlchonRequestHandler requests = new IlchonRequestHandler();
        assertTrue(new ParserUtil(requests, response.getEntity()).parse());
        IlchonRequestDataSet received = requests.getParsedData();
        // The second request keeps its own name.
        assertEquals("이민호", received.get_IlchonRequestItem_up(1).get_name());
        // The missing fields read "", not the first request's 영희 or 단짝.
        assertEquals("", received.get_IlchonRequestItem_up(1).get_didname());
        assertEquals("", received.get_IlchonRequestItem_up(1).get_relationtoname());
    }

    @Test
    public void aBlogMenuWithNoSubMenusOpensItsContentsWithNoSubMenu() throws Exception {
        // the old forms' server: one's own blog a12345 with a Diary menu 3 that has no sub-menus, and nothing recent
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        tls.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Profile, menu list and menu 3 with no sub-menus; any other path gets "<empty/>" with
            // 200.
            String xml = path.endsWith("/mainid") ? "<mainid><main_id>a12345</main_id></mainid>"
                    : path.endsWith("/blog/profile") ? "<profile><name>Kim</name><hompy_title>Spring</hompy_title><intro>Hello</intro>"
                            + "<photoview_use_yn>0</photoview_use_yn><total_visitor_cnt>1</total_visitor_cnt><new_visitor_cnt>0</new_visitor_cnt></profile>"
                    : path.endsWith("/blog/menu") ? "<lmenu><item><lmenu_seq>3</lmenu_seq><menu_nm>Diary</menu_nm><require_type>0</require_type>"
                            + "<menu_order>1</menu_order></item></lmenu>"
                    : path.endsWith("/blog/menu/3") ? "<smenu><lmenu_nm>Diary</lmenu_nm><lmenu_totalview_yn>Y</lmenu_totalview_yn></smenu>"
                    : "<empty/>";
            byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            exchange.close();
        });
        tls.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "a12345").commit();
        try {
            com.pelridor.minihompy.MiniBlogForm blog = Robolectric.buildActivity(com.pelridor.minihompy.MiniBlogForm.class,
                    new Intent().putExtra("MainId", "a12345")).setup().get();
            // The view with id 100 takes the click; the screen it starts is checked below.
            blog.findViewById(100).performClick();

            // Read at once: the start happens within the click.
            Intent contents = shadowOf(blog).getNextStartedActivity();
            assertEquals(com.pelridor.minihompy.MiniblogContentsViewForm.class.getName(), contents.getComponent().getClassName());
            assertEquals("3", contents.getStringExtra("MenuId"));
            // No SMenuId, because the menu has no sub-menus.
            assertNull(contents.getStringExtra("SMenuId"));

            // its picture task ends before the next case's tasks, which queue behind it
            new android.os.AsyncTask<Void, Void, Void>() {
                // execute() runs on AsyncTask's serial executor, so get() returns only after every
                // task queued before this one has ended, bounded at 10 s.
                @Override
                protected Void doInBackground(Void... none) {
                    return null;
                }
            }.execute().get(10, TimeUnit.SECONDS);
        } finally {
            tls.stop(1);
        }
    }

    /**
     * Sends a touch down at time 0 and an up at 50 ms at the same point, so handlers that react to
     * touch events see a full tap that performClick would bypass.
     */
    private static void tap(android.view.View view) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
