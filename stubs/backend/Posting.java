/*
 * Part of the stand-in for the app's servers (see Backend): the calls of posting and media: write and edit posts, uploads, video info (jobs 28-31).
 * Posts go to the "posts" list (fields of the feed section, plus the post's content blocks as the app sent them, image
 * blocks with their full "url");
 * uploaded files go to "uploads" (bytes as base64) and are served back at the address the upload answered; the
 * seed's images are "uploads" too, each served at its "url"; the thumbnail server (/thumb) scales any image that the
 * back end serves;
 * "pages" are the web pages whose title and description the link preview (meta/url) reads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

final class Posting {
    /** Where uploaded files are served (the domainUrl of an upload's answer). */
    static final String FILE_HOST = "https://cyupload6.weldedex.com";

    private Posting() {
    }

    static void register(Backend b) {
        // WeldedexOpen.postHompyPost / putHompyPost: form fields title, content (JSON blocks), authcode,
        // commentwriteauth, searchyn, publisheddate, tagname, statuscode (1 = stored draft), folderId.
        b.route("POST api.weldedex.co.kr/home/{homeId}/post", req -> {
            JsonObject me = ownerOf(req);
            JsonObject post = new JsonObject();
            synchronized (req.store) {
                post.addProperty("id", String.valueOf(req.store.nextId()));
                post.addProperty("homeId", req.var("homeId"));
                post.addProperty("writer", Store.str(me, "id"));
                post.addProperty("type", "POST");
                post.add("likes", new JsonArray());
                fill(post, req);
                post.addProperty("created", System.currentTimeMillis());
                req.store.add("posts", post);
            }
            return postResult(post);
        });
        b.route("PUT api.weldedex.co.kr/home/{homeId}/post/{postId}", req -> {
            JsonObject me = ownerOf(req);
            synchronized (req.store) {
                JsonObject post = req.store.find("posts", "id", req.var("postId"));
                if (post == null || !req.var("homeId").equals(Store.str(post, "homeId"))) {
                    throw new Backend.Fail(Res.status(404, "{\"message\":\"no such post\"}"));
                }
                if (!Store.str(me, "id").equals(Store.str(post, "writer"))) {
                    throw new Backend.Fail(Res.status(403, "{\"message\":\"not the writer\"}"));
                }
                fill(post, req);
                post.addProperty("modified", System.currentTimeMillis());
                return postResult(post);
            }
        });

        // CyUpload.postImageUpload: one multipart "file"; ImageUploadResult in return.
        b.route("/cyhome/image_upload.cy", req -> {
            JsonObject me = req.requireMember();
            byte[] data = req.files.get("file");
            if (data == null || data.length == 0) return uploadResult("400", null, 0, 0);
            int w = 0, h = 0;
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
                if (image != null) {
                    w = image.getWidth();
                    h = image.getHeight();
                }
            } catch (Exception ignored) {
            }
            JsonObject up = new JsonObject();
            String id = String.valueOf(req.store.nextId());
            up.addProperty("id", id);
            up.addProperty("member", Store.str(me, "id"));
            up.addProperty("name", "/upload/" + id + ".jpg");
            up.addProperty("size", data.length);
            up.addProperty("data", Base64.getEncoder().encodeToString(data));
            req.store.add("uploads", up);
            return uploadResult("200", up, w, h);
        });
        // The address of an uploaded file: {domainUrl}/common/vm_file_down.asp?redirect={attachNm}.
        b.route("/common/vm_file_down.asp", req -> {
            JsonObject up = req.store.find("uploads", "name", req.param("redirect", ""));
            if (up == null) throw new Backend.Fail(Res.status(404, "{\"message\":\"no such file\"}"));
            byte[] data = Base64.getDecoder().decode(Store.str(up, "data"));
            return Res.bytes(data, mimeType(data, "image/jpeg"));
        });

        // A file that the back end holds at a full address of its own ("url"): the seed's images on the image and
        // thumbnail hosts. Other requests go on to the next route (404 where none answers).
        b.route("GET /**", req -> {
            JsonObject file = null;
            for (JsonObject up : req.store.all("uploads", u -> Store.str(u, "url") != null)) {
                java.net.URI at = java.net.URI.create(Store.str(up, "url"));
                if (req.host.equalsIgnoreCase(at.getHost()) && req.path.equals(at.getRawPath())) file = up;
            }
            if (file == null) throw new Backend.Pass();
            byte[] data = Base64.getDecoder().decode(Store.str(file, "data"));
            return Res.bytes(data, mimeType(data, "application/octet-stream"));
        });
        // The thumbnail server (ConstApi.WELDEDEX_THUMB, version 1): the image that the back end serves at "url",
        // scaled to "width" x "height" (0 for one of them keeps the image's shape; both 0: as it is), in its own format.
        b.route("/thumb", req -> {
            String url = req.param("url", "");
            Res source = url.isEmpty() ? null : req.backend.get(url);
            if (source == null || source.status != 200 || source.body.length == 0) {
                throw new Backend.Fail(Res.status(404, "{\"message\":\"no image at " + url.replace("\"", "") + "\"}"));
            }
            return scaled(source.body, req.intParam("width", 0), req.intParam("height", 0));
        });

        // GetChannelListCommand and ModifyMovieInfoCommand (the video edit screen).
        b.route("/api/movie/movieapi/getChannelList.json", Posting::channels);
        b.route("/api/sns/storyMovie/modifyMovieInfo.json", Posting::modifyMovie);

        // WeldedexOpen.getUrlMeta: the open-graph fields of a page the back end holds; unknown pages give nulls.
        b.route("api.weldedex.co.kr/meta/url", req -> {
            String url = req.param("u", "").trim();
            JsonObject page = req.store.find("pages", "url", url);
            if (page == null) page = req.store.find("pages", "url", url.replaceFirst("/+$", ""));
            Map<String, String> meta = new LinkedHashMap<>();
            meta.put("og_image", Store.str(page, "image"));
            meta.put("og_type", page == null ? null : "website");
            meta.put("og_site_name", Store.str(page, "siteName"));
            meta.put("og_title", Store.str(page, "title"));
            meta.put("og_url", page == null ? null : url);
            meta.put("og_description", Store.str(page, "description"));
            return meta;
        });
    }

    /** The image scaled as the thumbnail server is asked, encoded in the format it came in. */
    static Res scaled(byte[] data, int width, int height) throws Exception {
        javax.imageio.ImageReader reader;
        BufferedImage image;
        try (javax.imageio.stream.ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            java.util.Iterator<javax.imageio.ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) throw new Backend.Fail(Res.status(415, "{\"message\":\"not an image\"}"));
            reader = readers.next();
            reader.setInput(in);
            image = reader.read(0);
            reader.dispose();
        }
        String format = reader.getFormatName();
        String type = reader.getOriginatingProvider().getMIMETypes()[0];
        int w0 = image.getWidth(), h0 = image.getHeight();
        int w = width > 0 ? width : height > 0 ? Math.max(1, (int) Math.round(w0 * (double) height / h0)) : w0;
        int h = height > 0 ? height : width > 0 ? Math.max(1, (int) Math.round(h0 * (double) width / w0)) : h0;
        if (w == w0 && h == h0) return Res.bytes(data, type);
        boolean alpha = image.getColorModel().hasAlpha() && !"jpeg".equalsIgnoreCase(format);
        BufferedImage out = new BufferedImage(w, h, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = out.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        if (!ImageIO.write(out, format, bytes)) throw new Backend.Fail(Res.status(415, "{\"message\":\"no encoder for " + format + "\"}"));
        return Res.bytes(bytes.toByteArray(), type);
    }

    /** The type of an image's bytes (by their signature), else the one given. */
    static String mimeType(byte[] data, String otherwise) {
        try (javax.imageio.stream.ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            java.util.Iterator<javax.imageio.ImageReader> readers = ImageIO.getImageReaders(in);
            return readers.hasNext() ? readers.next().getOriginatingProvider().getMIMETypes()[0] : otherwise;
        } catch (java.io.IOException e) {
            return otherwise;
        }
    }

    /** The video channels of a member: the folders of their home below its root (home section's "folders"). */
    private static Object channels(Req req) {
        JsonObject me = req.requireMember();
        String homeId = Store.str(me, "homeId");
        java.util.List<Map<String, String>> list = new java.util.ArrayList<>();
        for (JsonObject f : req.store.all("folders", f -> homeId.equals(Store.str(f, "homeId")) && !homeId.equals(Store.str(f, "parent")))) {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("channelSeq", Store.str(f, "id"));
            c.put("channelNo", Store.str(f, "id"));
            c.put("channelName", Store.str(f, "name"));
            c.put("userNo", Store.str(me, "id"));
            list.add(c);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalCount", list.size());
        page.put("articleCount", list.size());
        // all of a member's channels come on one page
        page.put("totalPages", 1);
        page.put("pageNo", 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageInfo", page);
        data.put("channelList", list);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("resultCode", "100");
        r.put("resultMessage", "");
        r.put("resultData", data);
        return r;
    }

    /** ModifyMovieInfoCommand: the writer changes a video post's title, description, folder, tags, visibility and search flag. */
    private static Object modifyMovie(Req req) {
        JsonObject me = req.requireMember();
        Map<String, Object> r = new LinkedHashMap<>();
        synchronized (req.store) {
            JsonObject post = req.store.find("posts", "id", req.param("movieseq", ""));
            if (post == null || !Store.str(me, "id").equals(Store.str(post, "writer"))) {
                r.put("resultCode", "400");
                r.put("resultMessage", post == null ? "no such video" : "not your video");
                return r;
            }
            post.addProperty("title", req.param("title", Store.str(post, "title")));
            post.addProperty("text", req.param("description", ""));
            if (req.param("widgetseq") != null) post.addProperty("folderId", req.param("widgetseq"));
            JsonArray tags = new JsonArray();
            for (String tag : req.param("tag", "").split(",")) if (!tag.trim().isEmpty()) tags.add(tag.trim());
            post.add("tags", tags);
            post.addProperty("readAuth", req.intParam("AUTH", 4));
            post.addProperty("searchAllowed", !"N".equals(req.param("searchYn")));
            post.addProperty("copyAllowed", "Y".equals(req.param("copyyn")));
            post.addProperty("modified", System.currentTimeMillis());
        }
        r.put("resultCode", "100");
        r.put("resultMessage", "");
        return r;
    }

    /** The signed-in member, who may write only in their own home. */
    private static JsonObject ownerOf(Req req) {
        JsonObject me = req.requireMember();
        if (!req.var("homeId").equals(Store.str(me, "homeId"))) {
            throw new Backend.Fail(Res.status(403, "{\"message\":\"not your home\"}"));
        }
        return me;
    }

    /** The post's fields from the form; "text" joins the text blocks, "images" the full addresses of the image blocks. */
    private static void fill(JsonObject post, Req req) {
        String content = req.param("content", "[]");
        JsonArray blocks;
        try {
            blocks = new JsonParser().parse(content).getAsJsonArray();
        } catch (Exception e) {
            throw new Backend.Fail(Res.status(400, "{\"message\":\"content is not a list of blocks\"}"));
        }
        StringBuilder text = new StringBuilder();
        JsonArray images = new JsonArray();
        for (JsonElement e : blocks) {
            JsonObject block = e.getAsJsonObject();
            String type = Store.str(block, "type");
            if ("text".equals(type)) {
                if (text.length() > 0) text.append('\n');
                text.append(Store.str(block, "value"));
            } else if ("image".equals(type)) {
                // the block keeps the upload's name as its value (the app's relative address) and gains the full one
                block.addProperty("url", fileUrl(Store.str(block, "value")));
                images.add(Store.str(block, "url"));
            }
        }
        post.addProperty("title", req.param("title", ""));
        post.addProperty("text", text.toString());
        post.add("content", blocks);
        post.add("images", images);
        post.addProperty("readAuth", req.intParam("authcode", 4));
        post.addProperty("writeAuth", req.intParam("commentwriteauth", 0));
        post.addProperty("searchAllowed", Boolean.parseBoolean(req.param("searchyn", "true")));
        JsonArray tags = new JsonArray();
        for (String tag : req.param("tagname", "").split(",")) if (!tag.trim().isEmpty()) tags.add(tag.trim());
        post.add("tags", tags);
        post.addProperty("stored", req.intParam("statuscode", 0) == 1);
        post.addProperty("folderId", req.param("folderId"));
        String date = req.param("publisheddate");
        if (date != null && !date.isEmpty()) post.addProperty("published", Long.parseLong(date));
    }

    /** The address of an image block's value: an upload's name (attachNm) is served here, others are already addresses. */
    static String fileUrl(String value) {
        if (value == null || !value.startsWith("/upload/")) return value;
        try {
            return FILE_HOST + "/common/vm_file_down.asp?redirect=" + java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> postResult(JsonObject post) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("title", Store.str(post, "title"));
        r.put("createdDate", post.get("created").getAsLong());
        r.put("identity", Store.str(post, "id"));
        return r;
    }

    private static Map<String, Object> uploadResult(String code, JsonObject up, int w, int h) {
        Map<String, Object> r = new LinkedHashMap<>();
        java.util.List<Map<String, String>> list = new java.util.ArrayList<>();
        if (up != null) {
            Map<String, String> d = new LinkedHashMap<>();
            d.put("chkey", Store.str(up, "id"));
            d.put("domainUrl", FILE_HOST);
            d.put("exif", "");
            d.put("attachSize", Store.str(up, "size"));
            d.put("attachNm", Store.str(up, "name"));
            d.put("fileName", Store.str(up, "name").substring(Store.str(up, "name").lastIndexOf('/') + 1));
            d.put("mimeType", "image/jpeg");
            d.put("extension", "jpg");
            list.add(d);
        }
        r.put("dataList", list);
        r.put("count", String.valueOf(list.size()));
        r.put("code", code);
        r.put("width", w);
        r.put("height", h);
        return r;
    }
}
