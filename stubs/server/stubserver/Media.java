// Part of the backend replacement (stubs/server): placeholder media, multipart parsing and H5 pages.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Bytes the backend replacement serves or reads besides JSON: solid-colour placeholder PNGs, a tiny MP4 header,
 * multipart/form-data parts, and the small H5 pages under /h5/.
 */
final class Media {

    private static final Pattern COLOUR = Pattern.compile("/([0-9a-fA-F]{6})/");
    private static final Pattern SIZE = Pattern.compile("[_-](\\d{1,4})x(\\d{1,4})(?:_t)?\\.\\w+$");

    private Media() {
    }

    /** Placeholder for an image path: colour from a "/rrggbb/" segment (else from the path), size from "_WxH". */
    static byte[] placeholder(String path) {
        Matcher c = COLOUR.matcher(path);
        int rgb = c.find() ? Integer.parseInt(c.group(1), 16) : 0xC0C0C0 ^ (path.hashCode() & 0x3F3F3F);
        Matcher m = SIZE.matcher(path);
        int w = 240;
        int h = 320;
        if (m.find()) {
            w = Math.max(1, Math.min(1200, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(1200, Integer.parseInt(m.group(2))));
        }
        return png(w, h, rgb);
    }

    /** A w×h PNG of one RGB colour. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** Width and height of PNG bytes, {0, 0} for anything else. */
    static int[] pngSize(byte[] b) {
        if (b.length > 24 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return new int[]{readInt(b, 16), readInt(b, 20)};
        }
        return new int[]{0, 0};
    }

    private static int readInt(byte[] b, int at) {
        return (b[at] & 0xFF) << 24 | (b[at + 1] & 0xFF) << 16 | (b[at + 2] & 0xFF) << 8 | (b[at + 3] & 0xFF);
    }

    /** A minimal MP4 (only its "ftyp" box) for the seeded video URLs; players here never decode it. */
    static byte[] mp4() {
        return new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    }

    /** An empty ZIP archive: the placeholder behind the app-update file URL. */
    static byte[] emptyZip() {
        byte[] zip = new byte[22];
        zip[0] = 'P';
        zip[1] = 'K';
        zip[2] = 5;
        zip[3] = 6;
        return zip;
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".mp4")) {
            return "video/mp4";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".gif")) {
            return "image/gif";
        } else if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "image/png";
    }

    // ---------------------------------------------------------------- multipart

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String filename;
        String type;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) {
            return parts;
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            Part part = new Part();
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.type = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String header, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- H5 pages

    /**
     * A small H5 page: it asks the native bridge ("init") for the token, shows it is signed in, and offers a back
     * button. The check-in page also posts /users/signlog/sign and then calls "checkinSuccess".
     */
    static String h5(String name) {
        String title;
        switch (name.replace(".html", "")) {
            case "checkin": title = "每日签到"; break;
            case "medalwall": title = "勋章墙"; break;
            case "userDetail": title = "用户主页"; break;
            case "topic": title = "话题"; break;
            case "topicDetail": title = "笔记详情"; break;
            case "myLevel": title = "我的等级"; break;
            case "mySubmit": title = "我的笔记"; break;
            case "invite": title = "邀请好友"; break;
            case "shareh5": title = "分享"; break;
            case "banner": title = "活动"; break;
            default: return null;
        }
        boolean checkin = name.startsWith("checkin");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head>"
                + "<body style=\"font-family:sans-serif;background:#fff5f7\"><h3>" + title + "</h3><p id=\"info\"></p>"
                + (checkin ? "<button id=\"sign\">签到</button> " : "") + "<button id=\"back\">返回</button><script>\n"
                + "var token='';\n"
                + "function bridge(f){if(window.WebViewJavascriptBridge){f(WebViewJavascriptBridge);}else{"
                + "document.addEventListener('WebViewJavascriptBridgeReady',function(){f(WebViewJavascriptBridge);},false);}}\n"
                + "bridge(function(b){b.callHandler('init','',function(r){try{var d=JSON.parse(r);token=d.token||'';"
                + "document.getElementById('info').innerText=d.isLogin?'已登录':'未登录';}catch(e){}});});\n"
                + "document.getElementById('back').onclick=function(){bridge(function(b){b.callHandler('onBackPressed','',null);});};\n"
                + (checkin ? "document.getElementById('sign').onclick=function(){var x=new XMLHttpRequest();"
                + "x.open('POST','/users/signlog/sign?access_token='+encodeURIComponent(token));"
                + "x.setRequestHeader('Content-Type','application/json');x.onload=function(){var r=JSON.parse(x.responseText);"
                + "if(r.stateCode=='200'){bridge(function(b){b.callHandler('checkinSuccess','',null);});}"
                + "else{bridge(function(b){b.callHandler('toLogin','',null);});}};x.send('{}');};\n" : "")
                + "</script></body></html>";
    }
}
