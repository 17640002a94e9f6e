// Stand-in for the hotel API (part of the stub server, see StubServer): sessions, guests, check-in and
// checkout, room pairing, conversations, orders, forecast and outlet content, kept in memory per
// property and seeded from the "properties" of the stub data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.ApiError;

/**
 * Answers hotel API calls from memory. The constructor deep-copies each seeded property, lays a
 * "like" property over a copy of the one it names, gives every room a random guestGroup and maps
 * call names to handlers. handle lets "_staff/reply" through with no checks; every other call
 * needs a non-blank subscription key. The session calls need the property's appToken, and routed
 * calls need a sessionToken issued by session(). Handlers find the guest by identity token, else
 * by paired asset key, and change the property JSON in place. Conversation and message codes share
 * one counter that starts at 1000.
 */
final class HotelApi {

    private interface Call {
        JsonObject run(JsonObject body, String code, JsonObject property);
    }

    private final Map<String, JsonObject> properties = new LinkedHashMap<>();
    private final Map<String, Call> routes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();       // session token -> property code
    private final Map<String, String[]> identities = new HashMap<>();   // identity token -> {property code, guest id}
    private final Map<String, String[]> assets = new HashMap<>();       // asset key -> {property code, room, device id}
    private final Map<String, String[]> urlTokens = new HashMap<>();    // section URL token -> {property code, guest id, section}
    private int nextCode = 1000;

    HotelApi(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject().deepCopy();
            if (p.has("like")) {
                // A property "like" another one gets a copy of its data with its own token and name.
                JsonObject base = seed.getAsJsonObject(p.get("like").getAsString()).deepCopy();
                for (Map.Entry<String, JsonElement> f : p.entrySet()) {
                    base.add(f.getKey(), f.getValue());
                }
                if (p.has("name")) {
                    base.getAsJsonObject("content").getAsJsonObject("property").add("name", p.get("name"));
                }
                p = base;
            }
            for (JsonElement room : p.getAsJsonArray("rooms")) {
                room.getAsJsonObject().addProperty("guestGroup", UUID.randomUUID().toString());
            }
            properties.put(e.getKey(), p);
        }
        routes.put("guest/login", this::login);
        routes.put("guest/profile", (b, c, p) -> with(ok(), "guest", user(guest(b, c, p))));
        routes.put("guest/content", this::guestContent);
        routes.put("guest/checkIn", this::checkIn);
        routes.put("guest/checkout", this::checkout);
        routes.put("guest/conversations", (b, c, p) -> with(ok(), "conversations", conversations(p, guest(b, c, p))));
        routes.put("guest/markMessageAsRead", this::markMessageAsRead);
        routes.put("guest/createConversation", this::createConversation);
        routes.put("guest/sendMessage", this::sendMessage);
        routes.put("guest/orderHistory", this::orderHistory);
        routes.put("guest/sectionEncryptedURL", this::sectionEncryptedUrl);
        routes.put("weather/forecast", this::forecast);
        routes.put("outlet/content", this::outletContent);
        routes.put("asset/pair", this::pair);
    }

    JsonObject handle(String call, JsonObject body, String subscriptionKey) {
        if (call.equals("_staff/reply")) {
            return staffReply(body);
        }
        if (subscriptionKey == null || subscriptionKey.trim().isEmpty()) {
            throw new ApiError(401, "MissingSubscriptionKey");
        }
        if (call.equals("session/initialise")) {
            return responses("initialiseSession", session(property(body)));
        }
        if (call.equals("session/initialiseByAsset")) {
            return initialiseByAsset(body);
        }
        Call route = routes.get(call);
        if (route == null) {
            throw new ApiError(404, "NotFound");
        }
        String code = sessions.get(str(body, "sessionToken"));
        if (code == null) {
            throw new ApiError(401, "SessionExpired");
        }
        return route.run(body, code, properties.get(code));
    }

    // ---- sessions

    /** The property whose app token the request carries. */
    private String property(JsonObject body) {
        String code = str(body, "propertyCode");
        JsonObject p = properties.get(code);
        if (p == null || !str(p, "appToken").equals(str(body, "interfaceToken"))) {
            throw new ApiError(401, responses("initialiseSession", StubServer.fail("InvalidInterfaceToken")));
        }
        return code;
    }

    private JsonObject session(String code) {
        String token = token();
        sessions.put(token, code);
        JsonObject s = ok();
        s.addProperty("sessionToken", token);
        s.add("content", properties.get(code).get("content"));
        return s;
    }

    private JsonObject initialiseByAsset(JsonObject body) {
        String code = property(body);
        String[] asset = assets.get(str(body, "assetKey"));
        if (asset == null || !asset[0].equals(code)) {
            JsonObject f = new JsonObject();
            f.addProperty("succeeded", false);
            f.addProperty("areaError", "Invalid asset key");
            throw new ApiError(400, responses("initialiseSessionByAsset", f));
        }
        JsonObject answer = responses("initialiseSession", session(code));
        JsonObject guest = guestInRoom(properties.get(code), asset[1]);
        JsonObject content = new JsonObject();
        content.addProperty("roomStatus", guest != null ? "RoomIsOccupied" : "RoomIsVacant");
        content.addProperty("roomNumber", asset[1]);
        if (guest != null) {
            content.add("guestProfileId", guest.get("id"));
        }
        answer.getAsJsonArray("responses").add(responses("initialiseSessionByAsset", with(ok(), "content", content))
                .getAsJsonArray("responses").get(0));
        return answer;
    }

    // ---- guests

    private JsonObject login(JsonObject body, String code, JsonObject p) {
        for (JsonElement e : p.getAsJsonArray("guests")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("checkedIn").getAsBoolean() && str(g, "lastName").equalsIgnoreCase(str(body, "lastName"))
                    && str(g, "roomNumber").equals(str(body, "roomNumber"))) {
                JsonObject answer = ok();
                answer.addProperty("identityToken", identify(code, g));
                answer.add("guestProfileId", g.get("id"));
                return answer;
            }
        }
        throw new ApiError(400, "InvalidLoginCredentials");
    }

    private JsonObject checkIn(JsonObject body, String code, JsonObject p) {
        for (JsonElement e : p.getAsJsonArray("guests")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "lastName").equalsIgnoreCase(str(body, "lastName"))
                    && str(g, "reservationNumber").equalsIgnoreCase(str(body, "reservationNumber"))) {
                g.addProperty("checkedIn", true);
                JsonObject answer = ok();
                answer.addProperty("identityToken", identify(code, g));
                return with(answer, "guest", user(g));
            }
        }
        throw new ApiError(400, "InvalidReservation");
    }

    /** Checks the guest out and ends every identity token of theirs. */
    private JsonObject checkout(JsonObject body, String code, JsonObject p) {
        String[] id = identities.get(str(body, "identityToken"));
        if (id == null || !id[0].equals(code)) {
            throw new ApiError(401, "IdentityTokenExpired");
        }
        guestById(p, id[1]).addProperty("checkedIn", false);
        identities.values().removeIf(v -> v[0].equals(code) && v[1].equals(id[1]));
        return ok();
    }

    private JsonObject guestContent(JsonObject body, String code, JsonObject p) {
        JsonObject g = guest(body, code, p);
        if (body.has("guestProfileId") && !str(body, "guestProfileId").equals(str(g, "id"))) {
            throw new ApiError(404, "GuestNotFound");
        }
        String text = str(p, "welcomeMessage").replace("{property}", str(p.getAsJsonObject("content").getAsJsonObject("property"), "name"));
        for (String field : new String[]{"title", "firstName", "lastName", "roomNumber"}) {
            text = text.replace("{" + field + "}", str(g, field));
        }
        JsonObject answer = ok();
        answer.addProperty("welcomeMessage", text);
        return answer;
    }

    private String identify(String code, JsonObject guest) {
        String token = token();
        identities.put(token, new String[]{code, str(guest, "id")});
        return token;
    }

    /** The guest named by the request's identity token, or by its asset key (the guest in that room). */
    private JsonObject guest(JsonObject body, String code, JsonObject p) {
        if (!str(body, "identityToken").isEmpty()) {
            String[] id = identities.get(str(body, "identityToken"));
            if (id == null || !id[0].equals(code)) {
                throw new ApiError(401, "IdentityTokenExpired");
            }
            return guestById(p, id[1]);
        }
        String[] asset = assets.get(str(body, "assetKey"));
        if (asset == null || !asset[0].equals(code)) {
            throw new ApiError(401, str(body, "assetKey").isEmpty() ? "IdentityTokenExpired" : "InvalidAssetKey");
        }
        JsonObject g = guestInRoom(p, asset[1]);
        if (g == null) {
            throw new ApiError(404, "GuestNotFound");
        }
        return g;
    }

    private static JsonObject guestById(JsonObject p, String id) {
        return find(p.getAsJsonArray("guests"), "id", id);
    }

    private static JsonObject guestInRoom(JsonObject p, String room) {
        for (JsonElement e : p.getAsJsonArray("guests")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("checkedIn").getAsBoolean() && str(g, "roomNumber").equals(room)) {
                return g;
            }
        }
        return null;
    }

    private static JsonObject user(JsonObject g) {
        JsonObject u = new JsonObject();
        for (String field : new String[]{"id", "title", "firstName", "lastName", "roomNumber", "reservationNumber"}) {
            u.add(field, g.get(field));
        }
        return u;
    }

    // ---- conversations

    private static JsonArray conversations(JsonObject p, JsonObject guest) {
        JsonObject all = member(p, "conversations");
        if (!all.has(str(guest, "id"))) {
            all.add(str(guest, "id"), new JsonArray());
        }
        return all.getAsJsonArray(str(guest, "id"));
    }

    private JsonObject markMessageAsRead(JsonObject body, String code, JsonObject p) {
        for (JsonElement c : conversations(p, guest(body, code, p))) {
            JsonObject m = find(c.getAsJsonObject().getAsJsonArray("messages"), "code", str(body, "messageCode"));
            if (m != null) {
                m.addProperty("read", true);
                return ok();
            }
        }
        throw new ApiError(404, "MessageNotFound");
    }

    private JsonObject createConversation(JsonObject body, String code, JsonObject p) {
        JsonArray list = conversations(p, guest(body, code, p));
        String outlet = str(body, "outletCode");
        if (find(p.getAsJsonObject("content").getAsJsonArray("outlets"), "code", outlet) == null) {
            throw new ApiError(404, "OutletNotFound");
        }
        JsonObject conversation = new JsonObject();
        conversation.addProperty("code", "C" + nextCode++);
        conversation.addProperty("outletCode", outlet);
        conversation.add("messages", new JsonArray());
        conversation.getAsJsonArray("messages").add(message(body, "messageContent", true));
        list.add(conversation);
        return with(ok(), "conversation", conversation);
    }

    private JsonObject sendMessage(JsonObject body, String code, JsonObject p) {
        JsonObject conversation = find(conversations(p, guest(body, code, p)), "code", str(body, "conversationCode"));
        if (conversation == null) {
            throw new ApiError(404, "ConversationNotFound");
        }
        conversation.getAsJsonArray("messages").add(message(body, "messageContent", true));
        return with(ok(), "conversation", conversation);
    }

    /** The hotel team answers in a conversation (optional propertyCode); the guest's messages count as read. */
    private JsonObject staffReply(JsonObject body) {
        for (Map.Entry<String, JsonObject> p : properties.entrySet()) {
            if (!str(body, "propertyCode").isEmpty() && !p.getKey().equals(str(body, "propertyCode"))) {
                continue;
            }
            for (Map.Entry<String, JsonElement> guest : member(p.getValue(), "conversations").entrySet()) {
                JsonObject conversation = find(guest.getValue().getAsJsonArray(), "code", str(body, "conversationCode"));
                if (conversation != null) {
                    JsonObject reply = message(body, "content", false);
                    for (JsonElement m : conversation.getAsJsonArray("messages")) {
                        if (m.getAsJsonObject().get("fromGuest").getAsBoolean()) {
                            m.getAsJsonObject().addProperty("read", true);
                        }
                    }
                    conversation.getAsJsonArray("messages").add(reply);
                    return with(ok(), "conversation", conversation);
                }
            }
        }
        throw new ApiError(404, "ConversationNotFound");
    }

    private JsonObject message(JsonObject body, String field, boolean fromGuest) {
        if (str(body, field).isEmpty()) {
            throw new ApiError(400, "EmptyMessage");
        }
        JsonObject m = new JsonObject();
        m.addProperty("code", "M" + nextCode++);
        m.addProperty("content", str(body, field));
        m.addProperty("fromGuest", fromGuest);
        m.addProperty("read", false);
        m.addProperty("sentAt", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        return m;
    }

    // ---- orders, sections, forecast, outlets, pairing

    /** The guest's orders, each with its total worked out from its items. */
    private JsonObject orderHistory(JsonObject body, String code, JsonObject p) {
        JsonObject all = member(p, "orders");
        String id = str(guest(body, code, p), "id");
        JsonArray orders = all.has(id) ? all.getAsJsonArray(id).deepCopy() : new JsonArray();
        for (JsonElement o : orders) {
            double total = 0;
            for (JsonElement i : o.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                total += item.get("quantity").getAsInt() * (item.get("price").getAsDouble() + optionsPrice(item.getAsJsonArray("modifiers")));
            }
            o.getAsJsonObject().addProperty("total", Math.round(total * 100) / 100.0);
        }
        return with(ok(), "orders", orders);
    }

    /** Option prices as given; an option with sub-modifiers counts its sub-options instead. */
    private static double optionsPrice(JsonArray modifiers) {
        double sum = 0;
        for (JsonElement m : modifiers == null ? new JsonArray() : modifiers) {
            JsonArray options = m.getAsJsonObject().getAsJsonArray("options");
            for (JsonElement o : options == null ? new JsonArray() : options) {
                JsonArray sub = o.getAsJsonObject().getAsJsonArray("subModifiers");
                sum += sub != null && sub.size() > 0 ? optionsPrice(sub) : o.getAsJsonObject().get("price").getAsDouble();
            }
        }
        return sum;
    }

    private JsonObject sectionEncryptedUrl(JsonObject body, String code, JsonObject p) {
        JsonObject guest = guest(body, code, p);
        String section = str(body, "sectionCode");
        JsonObject s = find(p.getAsJsonObject("content").getAsJsonArray("sections"), "code", section);
        if (s == null || !s.get("isEncryptedUrl").getAsBoolean()) {
            throw new ApiError(404, "SectionNotFound");
        }
        String token = token();
        urlTokens.put(token, new String[]{code, str(guest, "id"), section});
        JsonObject answer = ok();
        answer.addProperty("url", str(p, "encryptedUrlBase") + section.toLowerCase() + "?token=" + token);
        return answer;
    }

    /** The seeded days, dated from today. */
    private JsonObject forecast(JsonObject body, String code, JsonObject p) {
        JsonObject f = p.getAsJsonObject("forecast").deepCopy();
        int day = 0;
        for (JsonElement d : f.getAsJsonArray("days")) {
            d.getAsJsonObject().addProperty("date", LocalDate.now().plusDays(day++).toString());
        }
        return with(ok(), "forecast", f);
    }

    private JsonObject outletContent(JsonObject body, String code, JsonObject p) {
        JsonObject content = p.getAsJsonObject("content");
        JsonObject outlet = find(content.getAsJsonArray("outlets"), "code", str(body, "outletCode"));
        if (outlet == null) {
            throw new ApiError(404, "OutletNotFound");
        }
        JsonObject o = new JsonObject();
        for (String field : new String[]{"code", "name", "type", "description", "imageUrl"}) {
            o.add(field, outlet.get(field));
        }
        JsonObject more = member(p, "outletContents").getAsJsonObject(str(outlet, "code"));
        o.addProperty("openingHours", more != null ? str(more, "openingHours") : "");
        o.add("currencySymbol", content.getAsJsonObject("property").get("currencySymbol"));
        o.add("sections", more != null && more.has("sections") ? more.get("sections") : new JsonArray());
        return with(ok(), "outlet", o);
    }

    /** Pairs a device to a room with the room's PIN; a device's earlier asset key ends. */
    private JsonObject pair(JsonObject body, String code, JsonObject p) {
        String room = str(body, "roomNumber");
        String device = str(body, "deviceId");
        JsonObject r = find(p.getAsJsonArray("rooms"), "number", room);
        if (r == null || device.isEmpty()) {
            throw new ApiError(400, "InvalidRoom");
        }
        if (!str(r, "pin").equals(str(body, "pin"))) {
            throw new ApiError(400, "InvalidPin");
        }
        assets.values().removeIf(a -> a[0].equals(code) && a[2].equals(device));
        String key = token();
        assets.put(key, new String[]{code, room, device});
        JsonObject asset = new JsonObject();
        asset.addProperty("assetId", device);
        asset.addProperty("assetKey", key);
        asset.addProperty("roomNumber", room);
        JsonObject answer = with(ok(), "asset", asset);
        answer.add("guestGroup", r.get("guestGroup"));
        return answer;
    }

    // ---- JSON helpers

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static JsonObject member(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonObject()) {
            o.add(name, new JsonObject());
        }
        return o.getAsJsonObject(name);
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("succeeded", true);
        return o;
    }

    private static JsonObject with(JsonObject o, String name, JsonElement value) {
        o.add(name, value);
        return o;
    }

    private static JsonObject responses(String name, JsonObject entry) {
        JsonObject item = new JsonObject();
        item.add(name, entry);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject o = new JsonObject();
        o.add("responses", list);
        return o;
    }
}
