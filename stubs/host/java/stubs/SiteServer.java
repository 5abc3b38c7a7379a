/*
 * Serves every request from fixed rows in sites.tsv rather than from live sites, through one
 * dispatcher shared by an HTTPS proxy and a plain address server. start() builds the server once
 * per JVM, then points the JVM's trust store, https and http proxy settings and the share.server
 * property at it.
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the four video sites' servers, and for the address and update server behind
 * ShareHelper.decode. One dispatcher answers on two local ports: an HTTPS proxy, with a
 * certificate for the sites' host names that it makes when it starts, and the plain address
 * server. Every reply is computed from the request and the data in sites.tsv.
 */
public final class SiteServer extends Dispatcher {
    // The hidden strings as they stand in the app's code, each the key of one address.
    static final String DOUYIN_DATA = "mtrpq?-/uw|.geqimuwis.aok4ue`/fpg/t7-auere-irjkilft/=irjk_gdx=";
    static final String PIPIXIA_DATA = "mtrpq?-/f53pgpg},cmm4bbs-|cb_pn/gtcr-dctfij/=nrek_nd;";
    static final String WEISHI_FEED = "mtrpq?-/f53wciqmg.oq3cmm-|cb_pu/hsms-wcixhg/UXF5EeyPjawU_gc?kecdgi;";
    static final String UPDATE = "mtrp84-1.6311./91.016/spbfre=vB";
    static final String[] HOSTS = {"v.douyin.com", "www.iesdouyin.com", "v.kuaishou.com", "live.kuaishou.com",
            "m.gifshow.com", "h5.pipix.com", "h5.weishi.qq.com"};

    private static SiteServer running;

    public final MockWebServer proxy = new MockWebServer();
    public final MockWebServer addresses = new MockWebServer();
    private final List<String[]> data = new ArrayList<>();
    // The newest version and its notice; a test may set the version through its own call.
    public volatile String newest;
    private String notice;

    /** Starts the server once for this JVM and points the JVM's settings at it. */
    public static synchronized SiteServer start() throws Exception {
        if (running == null) {
            running = new SiteServer();
        }
        return running;
    }

    private SiteServer() throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                SiteServer.class.getResourceAsStream("sites.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.startsWith("#")) {
                    String[] row = line.split("\t");
                    if (row[0].equals("update")) {
                        newest = row[2];
                        notice = row[3];
                    } else {
                        data.add(row);
                    }
                }
            }
        }
        HeldCertificate.Builder certificate = new HeldCertificate.Builder();
        for (String host : HOSTS) {
            certificate.addSubjectAlternativeName(host);
        }
        HeldCertificate held = certificate.build();
        proxy.useHttps(new HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), true);
        proxy.setProtocols(List.of(Protocol.HTTP_1_1));
        proxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return SiteServer.this.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        addresses.setDispatcher(this);
        proxy.start();
        addresses.start();

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("sites", held.certificate());
        File file = File.createTempFile("sites", ".p12");
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, "stand-in".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        for (String scheme : new String[] {"https", "http"}) {
            System.setProperty(scheme + ".proxyHost", proxy.getHostName());
            System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getPort()));
        }
        System.setProperty("share.server", "http://" + addresses.getHostName() + ":" + addresses.getPort());
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (request.getMethod().equals("CONNECT")) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        // Inside the proxy's tunnel only the Host header names the site.
        String host = request.getHeader("Host").replaceFirst(":.*", "");
        List<String> path = request.getRequestUrl().pathSegments();
        String first = path.get(0);
        String second = path.size() > 1 ? path.get(1) : "";
        String[] video;
        switch (host) {
            case "v.douyin.com":
                video = find("douyin", 1, first);
                return video == null ? missing() : redirect("https://www.iesdouyin.com/share/video/" + video[2] + "/?region=CN&mid=" + video[2]);
            case "v.kuaishou.com":
                video = find("kuaishou", 1, first);
                return video == null ? missing() : redirect("https://live.kuaishou.com/u/3x" + video[1].toLowerCase() + "/" + video[2] + "?fid=0");
            case "live.kuaishou.com":
                return page("快手").addHeader("Set-Cookie", "did=" + did(path.get(path.size() - 1)) + "; Path=/");
            case "m.gifshow.com":
                video = find("kuaishou", 2, path.get(path.size() - 1));
                String cookie = request.getHeader("Cookie");
                if (video == null || cookie == null || !cookie.contains("did=" + did(video[2]) + ";")) {
                    return page("快手");
                }
                return page("<script>window.pageData={\"photo\":{\"caption\":\"" + video[3] + "\",\"srcNoMark\":\"" + video[4] + "\"}}</script>");
            case "h5.pipix.com":
                if (first.equals("item")) {
                    return page("皮皮虾");
                }
                video = find("pipixia", 1, second);
                return video == null ? missing() : redirect("https://h5.pipix.com/item/" + video[2] + "?app_id=1319");
            case "www.iesdouyin.com":
                return page("抖音");
            case "h5.weishi.qq.com":
                return page("微视");
        }
        switch (first) {
            case DOUYIN_DATA:
                video = find("douyin", 2, second);
                return json(video == null ? "{\"item_list\":[]}" : "{\"item_list\":[{\"share_info\":{\"share_title\":\""
                        + video[3] + "\"},\"video\":{\"play_addr\":{\"url_list\":[\"" + video[4] + "\"]}}}]}");
            case PIPIXIA_DATA:
                video = find("pipixia", 2, second);
                return json(video == null ? "{\"data\":{}}" : "{\"data\":{\"item\":{\"title\":\"" + video[3]
                        + "\",\"origin_video_download\":{\"url_list\":[{\"url\":\"" + video[4] + "\"}]}}}}");
            case WEISHI_FEED:
                video = find("weishi", 2, second);
                return json(video == null ? "{\"data\":{\"feeds\":[]}}" : "{\"data\":{\"feeds\":[{\"wording\":\""
                        + video[3] + "\",\"video_url\":\"" + video[4] + "\"}]}}");
            case UPDATE:
                return json(older(second, newest) ? "{\"version\":\"" + newest + "\",\"notice\":\"" + notice + "\"}" : "");
        }
        return missing();
    }

    // The row of that site whose column holds the value, or null.
    private String[] find(String site, int column, String value) {
        for (String[] row : data) {
            if (row[0].equals(site) && row[column].equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static String did(String photoId) {
        return "web_" + Integer.toHexString(photoId.hashCode());
    }

    // Whether version comes before newest, comparing the dot-separated numbers in turn.
    static boolean older(String version, String newest) {
        String[] a = version.split("\\.");
        String[] b = newest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static MockResponse missing() {
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse redirect(String location) {
        return new MockResponse().setResponseCode(302).addHeader("Location", location);
    }

    /**
     * The pages here are bare bodies, holding only a site name or a single pageData script. The
     * real sites serve full HTML documents, so code that reads anything beyond that script cannot
     * be checked against this stub.
     */
    private static MockResponse page(String body) {
        return new MockResponse().addHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><body>" + body + "</body></html>");
    }

    private static MockResponse json(String body) {
        return new MockResponse().addHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }
}
