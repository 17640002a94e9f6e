// Stand-in for the brand server (part of the stub server, see StubServer): brand data, skin colours,
// skin fonts and the fonts zip, answered under /brand/<host>/... from the seed data.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class BrandServer {

    private final JsonObject brand;
    private final JsonObject skin;
    private final Path fontsDir;

    BrandServer(JsonObject brand, JsonObject skin, Path fontsDir) {
        this.brand = brand;
        this.skin = skin;
        this.fontsDir = fontsDir;
    }

    /** host: the brand or property host (e.g. hycrbr.hotelhub.example); rest: the path below it. */
    StubServer.Reply handle(String host, String rest) throws IOException {
        String[] p = rest.split("/");
        if (rest.equals("brand")) {
            return StubServer.Reply.json(200, brand);
        }
        if (p.length == 3 && p[0].equals("skin") && p[2].equals("colors")) {
            liveProperty(p[1]);
            return StubServer.Reply.json(200, wrap("colors", skin.get("colors")));
        }
        if (p.length == 4 && p[0].equals("skin") && p[2].equals("fonts") && (p[3].equals("normal") || p[3].equals("large"))) {
            liveProperty(p[1]);
            return StubServer.Reply.json(200, wrap("fonts", skin.getAsJsonObject("fonts").get(p[3])));
        }
        if (p.length == 2 && p[0].equals("fonts")) {
            liveProperty(p[1]);
            return new StubServer.Reply(200, "application/zip", fontsZip());
        }
        throw new StubServer.ApiError(404, "NotFound");
    }

    /** Skins are served for the brand's live properties only. */
    private void liveProperty(String code) {
        for (JsonElement e : brand.getAsJsonArray("properties")) {
            JsonObject property = e.getAsJsonObject();
            if (property.get("code").getAsString().equalsIgnoreCase(code) && property.get("isLive").getAsBoolean()) {
                return;
            }
        }
        throw new StubServer.ApiError(404, "PropertyNotFound");
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    /** A zip, built now, of every font file that the normal and large font sets name. */
    private byte[] fontsZip() throws IOException {
        Set<String> files = new LinkedHashSet<>();
        for (Map.Entry<String, JsonElement> set : skin.getAsJsonObject("fonts").entrySet()) {
            for (Map.Entry<String, JsonElement> font : set.getValue().getAsJsonObject().entrySet()) {
                files.add(font.getValue().getAsJsonObject().get("file").getAsString());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : files) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(fontFile(name));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** From the fonts folder beside the data file, else the classpath (/fonts/<name>). */
    private byte[] fontFile(String name) throws IOException {
        if (!name.matches("[A-Za-z0-9_.-]+") || name.startsWith(".")) {
            throw new StubServer.ApiError(500, "BadFontName");
        }
        if (fontsDir != null && Files.isRegularFile(fontsDir.resolve(name))) {
            return Files.readAllBytes(fontsDir.resolve(name));
        }
        InputStream in = BrandServer.class.getResourceAsStream("/fonts/" + name);
        if (in == null) {
            throw new StubServer.ApiError(500, "FontFileMissing");
        }
        return StubServer.readAll(in);
    }
}
