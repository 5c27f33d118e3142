package com.pelridor.minihompy.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import backend.Backend;
import android.content.Context;
import android.content.Intent;
import com.pelridor.minihompy.BlogReplyDeleteForm;
import com.pelridor.minihompy.BlogReplyForm;
import com.pelridor.minihompy.DiaryDeleteForm;
import com.pelridor.minihompy.DiaryReplyForm;
import com.pelridor.minihompy.DiaryTotalForm;
import com.pelridor.minihompy.parser.LoginDataSet;
import com.pelridor.minihompy.parser.LoginHandler;
import com.pelridor.minihompy.parser.ParserUtil;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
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
 * that open without waiting for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the forms' transport needs no app state
public class OldFormsHttpXmlTest {

    private HttpServer server;
    private final Map<String, String> seen = new ConcurrentHashMap<>();
    private volatile int replyStatus = 200;
    private volatile String reply = "";

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            seen.put("method", exchange.getRequestMethod());
            seen.put("body", new String(body.toByteArray(), StandardCharsets.UTF_8));
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            seen.put("auth", auth == null ? "" : auth);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
            exchange.sendResponseHeaders(replyStatus, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    @Test
    public void postCarriesAuthAndKoreanXmlAndTheReplyParses() {
        reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<login><userid>kim01</userid><cmn>12345</cmn><name>김철수</name></login>";
        HttpResponse response = HttpUtil.getInstance().connect(HttpUtil.METHOD_POST, url("login"), "AUTH-1",
                HttpUtil.latin1("<name>" + HttpUtil.escapeXml("김 & <이>") + "</name>"));

        assertEquals(200, HttpUtil.status(response));
        assertEquals("POST", seen.get("method"));
        assertEquals("AUTH-1", seen.get("auth"));
        assertEquals("<name>김 &amp; &lt;이&gt;</name>", seen.get("body"));

        LoginHandler handler = new LoginHandler();
        assertTrue(new ParserUtil(handler, response.getEntity()).parse());
        LoginDataSet login = handler.getParsedData();
        assertEquals("kim01", login.getuserid());
        assertEquals("12345", login.getcmn());
        assertEquals("김철수", login.getname());
    }

    @Test
    public void errorStatusKeepsItsBodyForTheNoticeScreens() throws Exception {
        replyStatus = 503;
        reply = "<notice>점검 중</notice>";
        HttpResponse response = HttpUtil.getInstance().connect(HttpUtil.METHOD_DELETE, url("item/1"), null, null);

        assertEquals("DELETE", seen.get("method"));
        assertEquals("", seen.get("auth"));
        assertEquals(503, HttpUtil.status(response));
        assertEquals("<notice>점검 중</notice>", EntityUtils.toString(response.getEntity(), "UTF-8"));
    }

    @Test
    public void unreachableServerGivesNoResponseAndStatus500() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        HttpResponse response = HttpUtil.getInstance()
                .connect(HttpUtil.METHOD_GET, "http://127.0.0.1:" + closedPort + "/main", null, null);

        assertNull(response);
        assertEquals(500, HttpUtil.status(response));
    }

    @Test
    public void theMiniHomeServerTakesTheAuthOnlyOverTls() throws Exception {
        // cyphone.nate.com (the back end's hosts file) answering on its TLS port only, with the back end's certificate
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("cyphone.nate.com"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(Backend.sslContext()));
        tls.createContext("/", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            seen.put(exchange.getRequestURI().getPath(), auth == null ? "" : auth);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        tls.start();
        try {
            assertEquals(200, new MiniHomeAlrim().connect(RuntimeEnvironment.getApplication(), "AUTH-2"));
            assertEquals(200, new UpdateIlchon().connect(RuntimeEnvironment.getApplication(), "AUTH-2", 0));
            assertEquals("AUTH-2", seen.get("/mycyworld.svc/intro"));
            assertEquals("AUTH-2", seen.get("/mycyworld.svc/update/ilchon"));
        } finally {
            tls.stop(0);
        }
    }

    @Test
    public void theListScreensOpenBeforeTheirServerAnswers() throws Exception {
        // the old forms' server (cyphone.nate.com:443 at the hosts file's address), answering only when let go
        CountDownLatch letGo = new CountDownLatch(1);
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
        // one's own hompy and blog, so that no screen asks for the owner's profile first
        RuntimeEnvironment.getApplication().getSharedPreferences("cylogindata", Context.MODE_PRIVATE).edit()
                .putString("cmn", "12345").putString("mainid", "12345").commit();
        Intent extras = new Intent().putExtra("Cmn", "12345").putExtra("FolderNumber", "1").putExtra("FolderName", "Diary");
        try {
            for (Class<? extends Activity> screen : Arrays.asList(DiaryTotalForm.class, DiaryDeleteForm.class,
                    DiaryReplyForm.class, BlogReplyForm.class, BlogReplyDeleteForm.class)) {
                Robolectric.buildActivity(screen, extras).setup();
                assertFalse(screen.getSimpleName() + " fetched its list on the main thread", answered.get());
            }
        } finally {
            letGo.countDown();
            slow.stop(1);
        }
    }

    @Test
    public void brokenXmlIsReportedByTheParser() {
        reply = "<login><userid>kim01</login>";
        HttpResponse response = HttpUtil.getInstance().connect(HttpUtil.METHOD_GET, url("main"), null, null);

        assertFalse(new ParserUtil(new LoginHandler(), response.getEntity()).parse());
        assertFalse(new ParserUtil(new LoginHandler(), null).parse());
    }
}
