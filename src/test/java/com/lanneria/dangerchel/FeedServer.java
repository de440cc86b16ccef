package com.lanneria.dangerchel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Лента оповещений для тестов на адресе eco_nmulist_url; по умолчанию - stubs/feed/nmu.xml. */
class FeedServer {
    static final String URL_PATH = "/nmu.xml";
    volatile String mBody;
    private final HttpServer mServer;

    FeedServer() throws Exception {
        mBody = new String(Files.readAllBytes(Paths.get("stubs/feed/nmu.xml")), StandardCharsets.UTF_8);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        mServer.createContext(URL_PATH, exchange -> {
            byte[] mBytes = mBody.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, mBytes.length);
            exchange.getResponseBody().write(mBytes);
            exchange.close();
        });
        mServer.start();
    }

    void stop() {
        mServer.stop(0);
    }

    /** Лента из одного оповещения. */
    static String Feed(String vPubDate, String vDescription) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>НМУ</title>"
                + "<item><title>t</title><link>http://127.0.0.1:8765/n.html</link><description>" + vDescription
                + "</description><pubDate>" + vPubDate + "</pubDate></item></channel></rss>";
    }

    /** Крутит главный поток, пока условие не выполнится (фоновые задачи идут своими потоками). */
    static void IdleUntil(BooleanSupplier vCondition) throws InterruptedException {
        for (int i = 0; i < 300 && !vCondition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Отдаёт главному потоку то, что в него уже отправлено (и то, что придёт за 0,2 с). */
    static void Idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
