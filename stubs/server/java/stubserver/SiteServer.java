/*
 * Stand-in for the site server that the app talks to (its API under /api/2 on oauth., www. and
 * <site>. hosts of the production domain), and for the card-token call of the Stripe library.
 * It keeps accounts, sites, cover pages, images, social accounts, videos, billing, domains and
 * tracking events in memory and answers from them. Sign-in and billing are plain stand-ins: billing
 * answers unpaid, so every purchase ends declined.
 *
 * The app reaches it through the setting `coverpages.server` (see ExternalDepot): the API hosts go
 * through it as an HTTP proxy, so a request names its host and the site is the Host's first label.
 * Start: java -cp <classes and Gson> stubserver.SiteServer [port]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class SiteServer {

    static final String DOMAIN = "lorroza.com";
    private static final int TRIAL = 3, ACTIVE = 8, EXPIRED = 1, REMOVED = 5;
    private static final int COVER_PAGE = 2;
    private static final long JOB_STEP_MILLIS = 400;
    private static final String[] TLDS = {"com", "net", "org", "co", "io", "me", "info", "biz"};

    private final HttpServer http;
    private final String baseUrl;
    private final Gson gson = new Gson();

    // Billing answers unpaid. No setting, start or file changes this.
    private boolean billingPaid;

    private final Map<String, JsonObject> membersByEmail = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();          // token -> email
    private final Map<String, String> crumbs = new HashMap<>();          // token -> crumb
    private final Map<String, String> loginTokens = new HashMap<>();     // one-time login token -> email
    private final List<String> signupKeys = new ArrayList<>();
    private final Map<String, JsonObject> sites = new LinkedHashMap<>(); // identifier -> website
    private final Map<String, JsonObject> pages = new LinkedHashMap<>(); // collection id -> {id, websiteId, summary}
    private final Map<String, JsonObject> galleries = new HashMap<>();   // collection id -> {id, websiteId, items}
    private final Map<String, byte[]> assets = new HashMap<>();
    private final Map<String, JsonObject> imageJobs = new HashMap<>();
    private final Map<String, JsonObject> videoItems = new HashMap<>();
    private final List<JsonObject> socialAccounts = new ArrayList<>();
    private final Map<String, JsonObject> customers = new HashMap<>();   // website id -> billing info
    private final Map<String, JsonObject> subscriptionRequests = new HashMap<>();
    private final List<JsonObject> subscriptions = new ArrayList<>();
    private final Map<String, JsonObject> cardTokens = new HashMap<>();
    private final Map<String, JsonObject> contacts = new HashMap<>();
    private final Map<String, JsonObject> domainJobs = new HashMap<>();
    private final List<JsonObject> domains = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();

    public SiteServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
        http.createContext("/", raw -> {
            try {
                handle(new Exchange(raw));
            } catch (Exception e) {
                byte[] bytes = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
                raw.sendResponseHeaders(500, bytes.length);
                raw.getResponseBody().write(bytes);
                raw.close();
            }
        });
        http.setExecutor(Executors.newFixedThreadPool(4));
        loadAccounts(Paths.get("stubs/server/accounts.json"));
    }

    public static void main(String[] args) throws IOException {
        SiteServer server = new SiteServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("Site server on " + server.address());
    }

    public SiteServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** host:port, the value of the app's `coverpages.server` setting. */
    public String address() {
        return baseUrl.substring("http://".length());
    }

    /** The tracking events received, in order. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    private void loadAccounts(Path file) throws IOException {
        if (!Files.exists(file)) {
            return;
        }
        try (Reader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            for (JsonElement m : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("members")) {
                JsonObject src = m.getAsJsonObject();
                JsonObject member = newMember(src.get("email").getAsString(), src.get("password").getAsString(),
                        src.get("firstName").getAsString(), src.get("lastName").getAsString());
                if (src.has("twoFactorCode")) {
                    member.addProperty("twoFactorCode", src.get("twoFactorCode").getAsString());
                }
            }
        }
    }

    // ------------------------------------------------------------------ routing

    private synchronized void handle(Exchange x) throws IOException {
        String p = x.path;
        String m = x.method;
        if (p.equals("/v1/tokens") && m.equals("POST")) {
            cardToken(x);
        } else if (p.startsWith("/assets/")) {
            byte[] bytes = assets.get(p.substring("/assets/".length()));
            if (bytes == null) {
                x.send(404, "text/plain", new byte[0]);
            } else {
                x.send(200, "image/png", bytes);
            }
        } else if (p.startsWith("/auth/External")) {
            oauthPage(x);
        } else if (!p.startsWith("/api/2/")) {
            x.send(404, "text/plain", new byte[0]);
        } else {
            route(x, p.substring("/api/2".length()), m);
        }
    }

    private void route(Exchange x, String p, String m) throws IOException {
        Matcher g;
        // account calls: no site
        if (p.equals("/auth/Login")) { login(x); return; }
        if (p.equals("/auth/two-factor")) { twoFactor(x); return; }
        if (p.equals("/auth/password-reset/email")) {
            ok(x, obj("success", membersByEmail.containsKey(x.json().get("email").getAsString())));
            return;
        }
        if (p.equals("/auth/SignupKey")) {
            String key = UUID.randomUUID().toString();
            signupKeys.add(key);
            ok(x, obj("key", key));
            return;
        }
        if (p.equals("/signups/cover-page-sites") && m.equals("POST")) { signup(x); return; }
        if (p.equals("/events/RecordEvents")) {
            for (JsonElement e : new JsonParser().parse(x.bodyText()).getAsJsonArray()) {
                events.add(e.getAsJsonObject());
            }
            ok(x, obj("success", true));
            return;
        }
        if (p.equals("/events/RecordEvent")) {
            Map<String, String> f = x.form();
            events.add(obj("event", f.get("event"), "t", f.get("t"), "data", f.get("data")));
            ok(x, obj("success", true));
            return;
        }

        // everything else needs a signed-in member
        String token = x.cookies.get("secureauthtoken");
        JsonObject member = token == null ? null : member(tokens.get(token));
        if (member == null) {
            unauthorized(x);
            return;
        }
        if (p.equals("/auth/TokenLogin")) {
            String email = loginTokens.remove(x.query.get("loginToken"));
            if (email == null) {
                unauthorized(x);
            } else {
                ok(x, obj("secureauthtoken", newToken(email)));
            }
            return;
        }
        if (!m.equals("GET") && !crumbOf(token).equals(x.header("X-CSRF-Token"))) {
            ok(x, obj("crumbFail", true, "crumb", crumbOf(token)));
            return;
        }
        String crumbCookie = x.cookies.containsKey("crumb") ? null : "crumb=" + crumbOf(token) + "; Path=/";
        if (p.equals("/auth/CheckAuthentication")) {
            send(x, 200, obj("member", account(member)), crumbCookie);
            return;
        }
        if ((g = match("/member-accounts/([^/]+)/websites", p)) != null) {
            if (!g.group(1).equals(member.get("id").getAsString())) {
                unauthorized(x);
                return;
            }
            JsonArray results = new JsonArray();
            for (JsonObject site : sites.values()) {
                if (site.get("ownerEmail").getAsString().equals(member.get("email").getAsString())) {
                    results.add(websiteJson(site));
                }
            }
            send(x, 200, obj("results", results), crumbCookie);
            return;
        }
        if (p.equals("/signups/cover-page-sites/authenticated")) {
            JsonObject site = createSite(member, x.json().get("coverPageIdentifier").getAsString());
            send(x, 200, obj("website", websiteJson(site), "secureAuthToken", token), crumbCookie);
            return;
        }
        if ((g = match("/billing/available-plans/product-types/website/product-lines/([^/]+)/applicable", p)) != null) {
            send(x, 200, obj("results", arr(plan("cover-page-monthly", g.group(1), "P1M", 8),
                    plan("cover-page-annual", g.group(1), "P1Y", 72))), crumbCookie);
            return;
        }

        // site calls: the site is the Host's first label, and it must be the member's
        JsonObject site = sites.get(x.hostLabel);
        if (site == null || !site.get("ownerEmail").getAsString().equals(member.get("email").getAsString())) {
            unauthorized(x);
            return;
        }
        String siteId = site.get("id").getAsString();
        JsonObject reply = siteCall(x, p, m, member, site, siteId, token);
        if (reply != null) {
            send(x, reply.has("__status") ? reply.remove("__status").getAsInt() : 200, reply, crumbCookie);
        }
    }

    /** Answers a call on the member's site; null when it answered itself. */
    private JsonObject siteCall(Exchange x, String p, String m, JsonObject member, JsonObject site, String siteId,
                                String token) throws IOException {
        Matcher g;
        if (p.equals("/rest/websites/mine")) {
            if (m.equals("GET")) {
                return websiteJson(site);
            }
            JsonObject sent = x.json();
            if (sent.has("siteTitle")) {
                site.addProperty("siteTitle", sent.get("siteTitle").getAsString());
            }
            String identifier = sent.has("identifier") ? sent.get("identifier").getAsString() : site.get("identifier").getAsString();
            if (identifier.equals(site.get("identifier").getAsString())) {
                return obj("success", true);
            }
            if (!identifier.matches("[a-z0-9-]{5,30}") || sites.containsKey(identifier)) {
                return obj("success", false);
            }
            sites.remove(site.get("identifier").getAsString());
            site.addProperty("identifier", identifier);
            sites.put(identifier, site);
            String loginToken = UUID.randomUUID().toString();
            loginTokens.put(loginToken, member.get("email").getAsString());
            return obj("success", true, "redirectUrl", "http://" + identifier + "." + DOMAIN + "/?loginToken=" + loginToken);
        }
        if (p.equals("/billing/RemoveAccount")) {
            site.addProperty("status", REMOVED);
            return obj("success", true);
        }
        if (p.equals("/content-collections") && "8".equals(x.query.get("type"))) {
            JsonArray results = new JsonArray();
            for (JsonObject page : pages.values()) {
                if (page.get("websiteId").getAsString().equals(siteId)) {
                    results.add(obj("id", page.get("id").getAsString(), "websiteId", siteId, "type", 8));
                }
            }
            return obj("results", results);
        }
        if ((g = match("/content-collections/([^/]+)/slide-summary", p)) != null) {
            JsonObject page = pages.get(g.group(1));
            if (page == null) {
                return notFound();
            }
            if (m.equals("PUT")) {
                putSummary(page, x.json());
            }
            return summaryReply(page);
        }
        if ((g = match("/content-collections/([^/]+)/content-items", p)) != null) {
            JsonObject gallery = galleries.get(g.group(1));
            return gallery == null ? notFound() : obj("results", gallery.getAsJsonArray("items"));
        }
        if ((g = match("/content-collections/([^/]+)/temporary-url", p)) != null) {
            return pages.containsKey(g.group(1))
                    ? obj("temporaryUrl", "/?previewToken=" + UUID.randomUUID()) : notFound();
        }
        if (p.equals("/commondata/SaveCollection")) {
            JsonObject gallery = newGallery(siteId, x.query.get("title"));
            return obj("id", gallery.get("id").getAsString(), "urlId", x.query.get("urlId"), "title", x.query.get("title"),
                    "typeName", x.query.get("typeName"), "type", 2, "websiteId", siteId);
        }
        if ((g = match("/galleries/([^/]+)/images", p)) != null) {
            return uploadImage(x, galleries.get(g.group(1)));
        }
        if (p.equals("/rest/jobs")) {
            JsonObject job = imageJobs.get(x.query.get("id"));
            if (job == null) {
                return notFound();
            }
            int status = job.get("decodable").getAsBoolean() ? progress(job, 3) : Math.min(progress(job, 4), 4);
            JsonArray reply = arr(obj("id", job.get("id").getAsString(), "status", status));
            x.send(200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            return null;
        }
        if (p.equals("/oembed/get")) {
            JsonObject oembed = oembed(x.query.get("url"));
            return oembed == null ? status(404, obj("error", "No embed for this URL")) : oembed;
        }
        if (p.equals("/content-items") && m.equals("POST")) {
            JsonObject item = x.json();
            String id = UUID.randomUUID().toString();
            item.addProperty("id", id);
            videoItems.put(id, item);
            return obj("id", id);
        }
        if (p.equals("/rest/social-accounts")) {
            JsonArray results = new JsonArray();
            for (JsonObject account : socialAccounts) {
                if (account.get("websiteId").getAsString().equals(siteId)) {
                    results.add(account);
                }
            }
            return obj("results", results);
        }
        if ((g = match("/rest/social-accounts/([^/]+)", p)) != null && m.equals("DELETE")) {
            String accountId = g.group(1);
            return obj("success", socialAccounts.removeIf(a -> a.get("id").getAsString().equals(accountId)));
        }
        if (p.equals("/config/CreateNonOAuthAccount")) {
            if (!crumbOf(token).equals(x.query.get("crumb"))) {
                return obj("error", true);
            }
            Map<String, String> f = x.form();
            String username = f.get("username");
            if (username == null || username.trim().isEmpty()) {
                return obj("error", true);
            }
            addSocialAccount(siteId, Integer.parseInt(f.get("service")), username,
                    f.containsKey("profileUrl") ? f.get("profileUrl") : "mailto:" + username);
            return obj("success", true);
        }
        if (p.equals("/billing/tax-status/preview")) {
            return taxStatus(x.query.get("userProvidedCountryCode"), x.query.get("vatNumber"), x.query.get("businessName"));
        }
        if (p.equals("/billing/customer")) {
            if (m.equals("PUT")) {
                JsonObject customer = maskCard(x.json());
                customer.add("taxStatus", taxStatus(customer.has("country") ? customer.get("country").getAsString() : null, null, null));
                customers.put(siteId, customer);
                return obj("success", true);
            }
            JsonObject customer = customers.get(siteId);
            return customer == null ? notFound() : customer;
        }
        if (p.equals("/billing/subscription-requests/website")) {
            return startPurchase(x.json(), site);
        }
        if ((g = match("/billing/subscription-requests/([^/]+)", p)) != null) {
            JsonObject request = subscriptionRequests.get(g.group(1));
            return request == null ? notFound() : pollPurchase(request, site);
        }
        if ((g = match("/billing/subscriptions/([^/]+)/cancellation-preview", p)) != null) {
            JsonObject sub = find(subscriptions, "stripeId", g.group(1));
            return sub == null ? notFound() : obj("refundAmount", money(refund(sub)));
        }
        if ((g = match("/billing/subscriptions/([^/]+)", p)) != null && m.equals("DELETE")) {
            JsonObject sub = find(subscriptions, "stripeId", g.group(1));
            if (sub == null) {
                return notFound();
            }
            subscriptions.remove(sub);
            if ("website".equals(sub.get("type").getAsString())) {
                site.addProperty("status", EXPIRED);
            }
            return obj("success", true);
        }
        if (p.equals("/billing/subscriptions")) {
            JsonArray results = new JsonArray();
            for (JsonObject sub : subscriptions) {
                if (sub.get("websiteId").getAsString().equals(siteId)
                        && (x.query.get("type") == null || x.query.get("type").equals(sub.get("type").getAsString()))) {
                    results.add(sub);
                }
            }
            return obj("results", results);
        }
        if (p.equals("/domain-listings")) {
            return domainListings(x.query.get("name"), intParam(x, "limit", 20), intParam(x, "offset", 0));
        }
        if (p.equals("/billing/available-plans/product-types/domain/current")) {
            return obj("results", arr(obj("id", "domain-basic", "featureLevel", "basic", "basePrice", money(20)),
                    obj("id", "domain-premium", "featureLevel", "premium_i", "basePrice", money(70))));
        }
        if (p.equals("/domain-discount-status")) {
            return obj("isAvailable", discountAvailable(site));
        }
        if (p.equals("/domain-contacts") && m.equals("POST")) {
            return domainContact(x.json(), siteId);
        }
        if (p.equals("/domain-batch-workers") && m.equals("POST")) {
            return startDomainJob(x.json(), site);
        }
        if ((g = match("/domain-batch-workers/([^/]+)", p)) != null) {
            JsonObject job = domainJobs.get(g.group(1));
            return job == null ? notFound() : pollDomainJob(job);
        }
        if (p.equals("/rest/domains")) {
            JsonArray results = new JsonArray();
            results.add(obj("id", "builtin-" + siteId, "websiteId", siteId, "name", site.get("identifier").getAsString() + "." + DOMAIN,
                    "type", 1, "autoRenew", false, "createdOn", site.get("createdOn").getAsLong(), "dnsActive", true,
                    "revokable", false, "isVerified", true, "subscriptionState", "ACTIVE"));
            for (JsonObject domain : domains) {
                if (domain.get("websiteId").getAsString().equals(siteId)) {
                    results.add(domain);
                }
            }
            return obj("results", results);
        }
        if ((g = match("/rest/domains/([^/]+)/email-verification-status", p)) != null) {
            JsonObject domain = find(domains, "id", g.group(1));
            return domain == null ? notFound() : obj("daysToSuspend", 15,
                    "verificationDeadline", domain.get("createdOn").getAsLong() + 15L * 24 * 3600 * 1000,
                    "status", 2, "sentToEmail", member.get("email").getAsString());
        }
        if ((g = match("/rest/domains/([^/]+)", p)) != null) {
            JsonObject domain = find(domains, "id", g.group(1));
            if (domain == null) {
                return notFound();
            }
            if (m.equals("DELETE")) {
                domains.remove(domain);
                subscriptions.removeIf(sub -> domain.get("name").equals(sub.get("domainName")));
            } else if (m.equals("PUT")) {
                domain.addProperty("autoRenew", x.json().get("autoRenew").getAsBoolean());
            }
            return obj("success", true);
        }
        return notFound();
    }

    // ------------------------------------------------------------------ accounts and sign-in

    private JsonObject newMember(String email, String password, String firstName, String lastName) {
        JsonObject member = obj("id", UUID.randomUUID().toString(), "email", email, "password", password,
                "firstName", firstName, "lastName", lastName, "displayName", firstName + " " + lastName,
                "createdOn", System.currentTimeMillis());
        membersByEmail.put(email, member);
        return member;
    }

    private JsonObject member(String email) {
        return email == null ? null : membersByEmail.get(email);
    }

    private JsonObject account(JsonObject member) {
        return obj("id", member.get("id").getAsString(), "email", member.get("email").getAsString(),
                "displayName", member.get("displayName").getAsString(), "firstName", member.get("firstName").getAsString(),
                "lastName", member.get("lastName").getAsString(), "createdOn", member.get("createdOn").getAsLong(),
                "lastLoginOn", System.currentTimeMillis(), "emailVerified", true, "activatedAccount", true,
                "twoFactorAuthEnabled", member.has("twoFactorCode"));
    }

    private String newToken(String email) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, email);
        return token;
    }

    private String crumbOf(String token) {
        return crumbs.computeIfAbsent(token, t -> UUID.randomUUID().toString().replace("-", "").substring(0, 16));
    }

    private void login(Exchange x) throws IOException {
        Map<String, String> f = x.form();
        JsonObject member = member(f.get("email"));
        if (member == null || !member.get("password").getAsString().equals(f.get("password"))) {
            unauthorized(x);
            return;
        }
        if (member.has("twoFactorCode") && !member.has("twoFactorPassed")) {
            member.addProperty("twoFactorPending", true);
            send(x, 401, obj("twoFactorAuthException", true, "exceptionCode", 1));
            return;
        }
        member.remove("twoFactorPassed");
        String token = newToken(member.get("email").getAsString());
        send(x, 200, obj("secureauthtoken", token, "account", account(member)), "crumb=" + crumbOf(token) + "; Path=/");
    }

    private void twoFactor(Exchange x) throws IOException {
        JsonObject body = x.json();
        JsonObject member = member(body.get("email").getAsString());
        if (member == null || !member.has("twoFactorPending")) {
            send(x, 401, obj("twoFactorAuthException", true, "exceptionCode", 2));
        } else if (!member.get("twoFactorCode").getAsString().equals(body.get("code").getAsString())) {
            send(x, 401, obj("twoFactorAuthException", true, "exceptionCode", 3));
        } else {
            member.remove("twoFactorPending");
            member.addProperty("twoFactorPassed", true);
            ok(x, obj("exceptionCode", 0));
        }
    }

    private void signup(Exchange x) throws IOException {
        if (!signupKeys.remove(x.header("X-Key"))) {
            send(x, 403, obj("error", "Invalid signup key"));
            return;
        }
        JsonObject body = x.json();
        String email = body.get("email").getAsString();
        if (membersByEmail.containsKey(email)) {
            send(x, 400, obj("error", "The email " + email + " is already in use"));
            return;
        }
        JsonObject member = newMember(email, body.get("password").getAsString(),
                body.get("firstName").getAsString(), body.get("lastName").getAsString());
        JsonObject site = createSite(member, body.get("coverPageIdentifier").getAsString());
        String token = newToken(email);
        send(x, 200, obj("secureAuthToken", token, "account", account(member), "website", websiteJson(site)),
                "crumb=" + crumbOf(token) + "; Path=/");
    }

    // ------------------------------------------------------------------ sites and cover pages

    private JsonObject createSite(JsonObject member, String layoutIdentifier) {
        String base = (member.get("firstName").getAsString() + member.get("lastName").getAsString())
                .toLowerCase().replaceAll("[^a-z0-9]", "");
        String identifier;
        int n = 0;
        do {
            identifier = (base + "-page" + (n == 0 ? "" : "-" + n));
            n++;
        } while (sites.containsKey(identifier));
        String siteId = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        JsonObject site = obj("id", siteId, "identifier", identifier, "siteTitle", member.get("displayName").getAsString(),
                "websiteType", COVER_PAGE, "status", TRIAL, "createdOn", now,
                "ownerEmail", member.get("email").getAsString());
        sites.put(identifier, site);

        JsonObject gallery = newGallery(siteId, "Gallery");
        String pageId = UUID.randomUUID().toString();
        String slideId = UUID.randomUUID().toString();
        JsonArray slices = new JsonArray();
        slices.add(demoSlice(slideId, siteId, 14, obj("_type", "Logo", "currentType", 1, "acceptedTypes", arr(1, 4),
                "currentContent", obj("_type", "Heading", "text", member.get("displayName").getAsString(), "contentItemId", ""))));
        slices.add(demoSlice(slideId, siteId, 1, obj("_type", "Heading", "text", "Welcome")));
        slices.add(demoSlice(slideId, siteId, 3, obj("_type", "Body", "body", obj("html", "<p>Tell people about it.</p>", "raw", false))));
        slices.add(demoSlice(slideId, siteId, 15, obj("_type", "Action", "acceptedTypes", arr(8, 9), "currentType", 8,
                "currentContent", obj("_type", "Buttons", "limit", 2, "links", new JsonArray()))));
        slices.add(demoSlice(slideId, siteId, 5, obj("_type", "Gallery", "contentCollectionId", gallery.get("id").getAsString(),
                "disableImages", false, "hasVideo", false)));
        slices.add(demoSlice(slideId, siteId, 7, obj("_type", "SocialIcons", "display", true, "socialAccounts", new JsonArray())));
        if (layoutIdentifier.startsWith("video-")) {
            slices.add(demoSlice(slideId, siteId, 6, obj("_type", "Video", "contentItemId", "", "url", "")));
        }
        JsonObject tweakValues = new JsonObject();
        for (String key : new String[]{"branding-color", "navigation-color", "button-color", "body-color", "heading-color",
                "social-icons-custom-color", "track-color", "video-play-button-color"}) {
            tweakValues.addProperty(key, "rgba(255,255,255,1)");
        }
        tweakValues.addProperty("button-text-color", "rgba(34,34,34,1)");
        tweakValues.addProperty("overlay-color", "rgba(0,0,0,0.2)");
        tweakValues.addProperty("auto-overlay", "false");
        tweakValues.addProperty("button-shape", "Pill");
        tweakValues.addProperty("button-style", "Solid");
        tweakValues.addProperty("social-icons-shape", "Circle");
        tweakValues.addProperty("social-icons-style", "Regular");
        JsonObject summary = obj(
                "slide", obj("id", slideId, "createdOn", now, "updatedOn", now, "websiteId", siteId, "collectionId", pageId,
                        "layoutIdentifier", layoutIdentifier, "type", 1),
                "slices", slices,
                "tweaks", obj("tweakValues", tweakValues, "slideId", slideId, "webFonts", new JsonArray(), "typekitFonts", new JsonArray()));
        pages.put(pageId, obj("id", pageId, "websiteId", siteId, "summary", summary));
        return site;
    }

    private static JsonObject demoSlice(String slideId, String siteId, int type, JsonObject content) {
        long now = System.currentTimeMillis();
        return obj("id", UUID.randomUUID().toString(), "type", type, "isDemo", true, "slideId", slideId, "websiteId", siteId,
                "createdOn", now, "updatedOn", now, "isCompoundType", type == 14 || type == 15 || type == 16, "content", content);
    }

    private JsonObject websiteJson(JsonObject site) {
        String title = site.get("siteTitle").getAsString();
        JsonObject json = obj("id", site.get("id").getAsString(), "identifier", site.get("identifier").getAsString(),
                "siteTitle", title, "title", title, "websiteType", site.get("websiteType").getAsInt(),
                "siteStatus", obj("value", site.get("status").getAsInt()), "createdOn", site.get("createdOn").getAsLong());
        if (site.has("primaryDomain")) {
            json.addProperty("primaryDomain", site.get("primaryDomain").getAsString());
        }
        return json;
    }

    /** Pushed slices replace the page's slices of their type; the server gives new ones ids. */
    private void putSummary(JsonObject page, JsonObject sent) {
        JsonObject summary = page.getAsJsonObject("summary");
        String slideId = summary.getAsJsonObject("slide").get("id").getAsString();
        long now = System.currentTimeMillis();
        JsonArray pushed = sent.getAsJsonArray("slices");
        List<Integer> pushedTypes = new ArrayList<>();
        JsonArray slices = new JsonArray();
        for (JsonElement e : pushed) {
            JsonObject slice = e.getAsJsonObject();
            pushedTypes.add(slice.get("type").getAsInt());
            if (!slice.has("id") || slice.get("id").getAsString().isEmpty()) {
                slice.addProperty("id", UUID.randomUUID().toString());
                slice.addProperty("createdOn", now);
            }
            slice.addProperty("slideId", slideId);
            slice.addProperty("websiteId", page.get("websiteId").getAsString());
            slice.addProperty("updatedOn", now);
            slices.add(slice);
        }
        for (JsonElement e : summary.getAsJsonArray("slices")) {
            if (!pushedTypes.contains(e.getAsJsonObject().get("type").getAsInt())) {
                slices.add(e);
            }
        }
        summary.add("slices", slices);
        if (sent.has("tweaks")) {
            JsonObject tweaks = sent.getAsJsonObject("tweaks");
            tweaks.addProperty("slideId", slideId);
            summary.add("tweaks", tweaks);
        }
        if (sent.has("slide")) {
            JsonObject slide = sent.getAsJsonObject("slide");
            JsonObject stored = summary.getAsJsonObject("slide");
            stored.addProperty("layoutIdentifier", slide.get("layoutIdentifier").getAsString());
            stored.addProperty("updatedOn", now);
        }
    }

    private JsonObject summaryReply(JsonObject page) {
        JsonObject summary = page.getAsJsonObject("summary");
        JsonObject reply = obj("slide", summary.get("slide"), "slices", summary.get("slices"), "tweaks", summary.get("tweaks"));
        JsonObject references = new JsonObject();
        for (JsonElement e : summary.getAsJsonArray("slices")) {
            JsonObject slice = e.getAsJsonObject();
            JsonObject content = slice.getAsJsonObject("content");
            if (slice.get("type").getAsInt() == 6 && content != null && content.has("contentItemId")) {
                JsonObject item = videoItems.get(content.get("contentItemId").getAsString());
                if (item != null) {
                    JsonObject oembed = item.getAsJsonObject("structuredContent").getAsJsonObject("oembed");
                    references.add(item.get("id").getAsString(), obj("oembed", oembed.toString()));
                }
            }
        }
        reply.add("sliceContentReferences", references);
        return reply;
    }

    // ------------------------------------------------------------------ images and videos

    private JsonObject newGallery(String siteId, String title) {
        String id = UUID.randomUUID().toString();
        JsonObject gallery = obj("id", id, "websiteId", siteId, "title", title, "items", new JsonArray());
        galleries.put(id, gallery);
        return gallery;
    }

    private JsonObject uploadImage(Exchange x, JsonObject gallery) throws IOException {
        if (gallery == null) {
            return notFound();
        }
        Map<String, Exchange.Part> parts = x.multipart();
        Exchange.Part file = parts.get("Filedata");
        if (file == null) {
            return status(400, obj("error", "No file"));
        }
        String id = UUID.randomUUID().toString();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.data));
        assets.put(id, file.data);
        JsonObject item = obj("id", id, "assetUrl", baseUrl + "/assets/" + id, "filename", file.fileName,
                "colorData", image == null ? colorData(0x808080, 0x808080, 0x808080, 0x808080, 0x808080) : colorData(image));
        JsonArray items = new JsonArray();
        items.add(item);
        items.addAll(gallery.getAsJsonArray("items"));
        gallery.add("items", items);
        String jobId = UUID.randomUUID().toString();
        imageJobs.put(jobId, obj("id", jobId, "decodable", image != null || isWebp(file.data),
                "started", System.currentTimeMillis()));
        return obj("media", arr(obj("id", id, "assetUrl", item.get("assetUrl").getAsString())), "job", obj("id", jobId));
    }

    private static boolean isWebp(byte[] data) {
        return data.length > 12 && new String(data, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")
                && new String(data, 8, 4, StandardCharsets.ISO_8859_1).equals("WEBP");
    }

    private static JsonObject colorData(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        return colorData(average(image, 0, 0, w / 2, h / 2), average(image, w / 2, 0, w, h / 2),
                average(image, 0, h / 2, w / 2, h), average(image, w / 2, h / 2, w, h),
                average(image, w / 4, h / 4, Math.max(w / 4 + 1, 3 * w / 4), Math.max(h / 4 + 1, 3 * h / 4)));
    }

    private static int average(BufferedImage image, int x0, int y0, int x1, int y1) {
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = y0; y < Math.max(y1, y0 + 1) && y < image.getHeight(); y++) {
            for (int x = x0; x < Math.max(x1, x0 + 1) && x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
                n++;
            }
        }
        n = Math.max(n, 1);
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    private static JsonObject colorData(int topLeft, int topRight, int bottomLeft, int bottomRight, int center) {
        return obj("topLeftAverage", hex(topLeft), "topRightAverage", hex(topRight), "bottomLeftAverage", hex(bottomLeft),
                "bottomRightAverage", hex(bottomRight), "centerAverage", hex(center), "suggestedBgColor", hex(center));
    }

    private static String hex(int rgb) {
        return String.format("%06x", rgb & 0xffffff);
    }

    /** oEmbed of a YouTube, Vimeo, Wistia or Animoto URL, worked out from the URL; null otherwise. */
    private JsonObject oembed(String url) throws IOException {
        if (url == null) {
            return null;
        }
        String[][] providers = {
                {"YouTube", "https://www.youtube.com/", "(?:youtube\\.com/watch\\?(?:.*&)?v=|youtu\\.be/)([\\w-]+)"},
                {"Vimeo", "https://vimeo.com/", "vimeo\\.com/(?:video/)?(\\d+)"},
                {"Wistia", "https://wistia.com/", "wistia\\.(?:com|net)/(?:medias|embed/iframe)/(\\w+)"},
                {"Animoto", "https://animoto.com/", "animoto\\.com/play/(\\w+)"}};
        for (String[] provider : providers) {
            Matcher matcher = Pattern.compile(provider[2]).matcher(url);
            if (matcher.find()) {
                String videoId = matcher.group(1);
                String thumbnailId = "thumb-" + provider[0].toLowerCase() + "-" + videoId;
                if (!assets.containsKey(thumbnailId)) {
                    assets.put(thumbnailId, thumbnail(videoId.hashCode()));
                }
                return obj("type", "video", "version", "1.0", "url", url,
                        "title", provider[0] + " video " + videoId, "author_name", provider[0] + " user",
                        "author_url", provider[1], "provider_name", provider[0], "provider_url", provider[1],
                        "html", "<iframe src=\"" + url + "\" width=\"640\" height=\"360\"></iframe>",
                        "width", 640, "height", 360, "thumbnail_url", baseUrl + "/assets/" + thumbnailId,
                        "thumbnail_width", 320, "thumbnail_height", 180);
            }
        }
        return null;
    }

    private static byte[] thumbnail(int seed) throws IOException {
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 18; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, seed & 0x7f7f7f);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ social accounts

    private void addSocialAccount(String siteId, int serviceId, String screenname, String profileUrl) {
        socialAccounts.add(obj("id", UUID.randomUUID().toString(), "websiteId", siteId, "serviceId", serviceId,
                "screenname", screenname, "iconUrl", "", "profileUrl", profileUrl, "iconEnabled", true, "pushEnabled", true));
    }

    /** The page the app's web view opens to connect a service: allowing it records the account. */
    private void oauthPage(Exchange x) throws IOException {
        String provider = x.query.get("serviceProvider");
        String html;
        if (x.path.equals("/auth/ExternalAuthenticationInitiate")) {
            html = "<html><body><p>Connect this site to service " + provider + "?</p>"
                    + "<a href=\"/auth/ExternalAuthenticationAllow?serviceProvider=" + provider + "\">Allow</a></body></html>";
        } else if (x.path.equals("/auth/ExternalAuthenticationAllow")) {
            String email = tokens.get(x.cookies.get("secureauthtoken"));
            JsonObject site = sites.get(x.hostLabel);
            if (email == null || site == null || !site.get("ownerEmail").getAsString().equals(email)) {
                x.send(401, "text/html", "<html><body>Not signed in</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            addSocialAccount(site.get("id").getAsString(), Integer.parseInt(provider), member(email).get("displayName").getAsString(),
                    "https://example.com/" + site.get("identifier").getAsString());
            String done = "/auth/ExternalAuthenticationComplete?serviceProvider=" + provider;
            html = "<html><body><script>location.href='" + done + "';</script><a href=\"" + done + "\">Done</a></body></html>";
        } else {
            html = "<html><body><p>Connected.</p></body></html>";
        }
        x.send(200, "text/html", html.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ billing

    private JsonObject plan(String id, String productLine, String period, int monthlyDollars) {
        boolean annual = period.equals("P1Y");
        return obj("id", id, "featureLevel", "cover_page", "productLine", productLine,
                "planDisplayName", "Cover Page", "periodDisplayName", annual ? "Annual" : "Monthly",
                "billingPeriod", period, "price", money(monthlyDollars), "basePrice", money(annual ? 96 : monthlyDollars));
    }

    private static JsonObject money(float dollars) {
        return obj("currencyCode", "USD", "value", Math.round(dollars * 100), "decimalValue", dollars, "fractionalDigits", 2);
    }

    private static final Map<String, Integer> VAT_RATES = new HashMap<>();

    static {
        String[] rates = {"AT:20", "BE:21", "DE:19", "DK:25", "ES:21", "FI:24", "FR:20", "GB:20", "IE:23", "IT:22",
                "NL:21", "PL:23", "PT:23", "SE:25"};
        for (String rate : rates) {
            VAT_RATES.put(rate.substring(0, 2), Integer.parseInt(rate.substring(3)));
        }
    }

    private static JsonObject taxStatus(String country, String vatNumber, String businessName) {
        Integer rate = country == null ? null : VAT_RATES.get(country.toUpperCase());
        boolean syntaxValid = vatNumber != null && vatNumber.replace(" ", "").toUpperCase().matches("[A-Z]{2}[0-9A-Z]{8,12}");
        boolean exempt = rate != null && syntaxValid && businessName != null && !businessName.trim().isEmpty();
        float raw = rate == null ? 0 : rate / 100f;
        return obj("taxableCountry", country == null ? "US" : country.toUpperCase(), "rawTaxPercent", raw,
                "effectiveTaxPercent", exempt ? 0f : raw, "isTaxCollected", rate != null && !exempt,
                "isExempt", exempt, "isVatNumberSyntacticallyValid", syntaxValid);
    }

    private void cardToken(Exchange x) throws IOException {
        Map<String, String> f = x.form();
        // Only the number is checked here: a missing expiry month or year becomes 0, whereas
        // Stripe requires both and refuses to make a token without a valid expiry.
        String number = f.getOrDefault("card[number]", "").replaceAll("\\D", "");
        if (!luhn(number)) {
            send(x, 402, obj("error", obj("type", "card_error", "code", "incorrect_number",
                    "message", "Your card number is incorrect.", "param", "number")));
            return;
        }
        String id = "tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        // Any number starting with 3 is called American Express here, whereas Stripe reports
        // numbers starting with 30, 36 or 38 as Diners Club and 35 as JCB.
        String brand = number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard"
                : number.startsWith("3") ? "American Express" : "Unknown";
        // The card's country is always US here, whereas Stripe reports the issuing country of the
        // card.
        JsonObject card = obj("id", "card_" + id.substring(4), "object", "card", "last4", number.substring(number.length() - 4),
                "brand", brand, "type", brand, "exp_month", Integer.parseInt(f.getOrDefault("card[exp_month]", "0")),
                "exp_year", Integer.parseInt(f.getOrDefault("card[exp_year]", "0")), "country", "US");
        JsonObject token = obj("id", id, "object", "token", "livemode", false, "created", System.currentTimeMillis() / 1000,
                "used", false, "type", "card", "card", card);
        cardTokens.put(id, token);
        ok(x, token);
    }

    private static boolean luhn(String number) {
        if (number.length() < 12) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static JsonObject maskCard(JsonObject info) {
        if (info.has("cardNumber")) {
            String number = info.get("cardNumber").getAsString();
            info.addProperty("cardNumber", "XXXX-XXXX-XXXX-" + number.substring(Math.max(0, number.length() - 4)));
        }
        info.remove("cvv");
        return info;
    }

    private JsonObject startPurchase(JsonObject body, JsonObject site) {
        // A token here can be used for any number of purchases and its used flag stays false,
        // unlike Stripe, where a token can be used only once.
        JsonObject token = body.has("token") ? cardTokens.get(body.getAsJsonObject("token").get("id").getAsString()) : null;
        String id = UUID.randomUUID().toString();
        JsonObject request = obj("id", id, "state", "pending", "planId", body.get("planId").getAsString(),
                "started", System.currentTimeMillis(), "valid", token != null);
        if (token != null) {
            JsonObject card = token.getAsJsonObject("card");
            String country = body.has("userProvidedCountryCode") ? body.get("userProvidedCountryCode").getAsString() : "US";
            JsonObject tax = taxStatus(country, body.has("vatNumber") ? body.get("vatNumber").getAsString() : null,
                    body.has("businessName") ? body.get("businessName").getAsString() : null);
            customers.put(site.get("id").getAsString(), obj("id", UUID.randomUUID().toString(),
                    "name", "", "cardNumber", "XXXX-XXXX-XXXX-" + card.get("last4").getAsString(),
                    "zip", body.has("postalCode") ? body.get("postalCode").getAsString() : "", "country", country,
                    "expirationMonth", card.get("exp_month").getAsInt(), "expirationYear", card.get("exp_year").getAsInt(),
                    "exempt", tax.get("isExempt").getAsBoolean(), "cardType", card.get("brand").getAsString(), "taxStatus", tax));
        }
        subscriptionRequests.put(id, request);
        return obj("id", id, "state", "pending");
    }

    /** pending, then processing, then successful when paid, or failed with a declined card (1). */
    private JsonObject pollPurchase(JsonObject request, JsonObject site) {
        int step = progress(request, 3);
        JsonObject reply = obj("id", request.get("id").getAsString());
        if (step < 2) {
            reply.addProperty("state", "pending");
        } else if (step < 3) {
            reply.addProperty("state", "processing");
        } else if (billingPaid && request.get("valid").getAsBoolean()) {
            reply.addProperty("state", "successful");
            if (!request.has("done")) {
                request.addProperty("done", true);
                site.addProperty("status", ACTIVE);
                boolean annual = request.get("planId").getAsString().contains("annual");
                long now = System.currentTimeMillis();
                long renewal = now + (annual ? 365L : 30L) * 24 * 3600 * 1000;
                subscriptions.add(obj("stripeId", "sub_" + UUID.randomUUID().toString().substring(0, 12),
                        "websiteId", site.get("id").getAsString(), "type", "website", "autorenewEnabled", true,
                        "renewalDate", renewal, "billingCycleEndDate", renewal, "quantity", 1, "usedMarketingCoupon", false,
                        "nextChargeAmount", money(annual ? 72 : 8), "createdOn", now,
                        "plan", plan(request.get("planId").getAsString(), "cover_page", annual ? "P1Y" : "P1M", 8)));
            }
        } else {
            reply.addProperty("state", "failed");
            reply.addProperty("errorCode", 1);
            reply.addProperty("errorMessage", "The card was declined");
        }
        return reply;
    }

    /** The item whose field holds the value, or null. */
    private static JsonObject find(List<JsonObject> items, String field, String value) {
        for (JsonObject item : items) {
            if (item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** The unused part of the period paid for. */
    private static float refund(JsonObject sub) {
        long end = sub.get("billingCycleEndDate").getAsLong();
        long start = sub.get("createdOn").getAsLong();
        float paid = sub.getAsJsonObject("nextChargeAmount").get("decimalValue").getAsFloat();
        long now = System.currentTimeMillis();
        return end <= start ? 0 : Math.max(0, paid * (end - now) / (end - start));
    }

    // ------------------------------------------------------------------ domains

    private JsonObject domainListings(String query, int limit, int offset) {
        String name = query == null ? "" : query.trim().toLowerCase().replaceAll("\\.[a-z]+$", "").replaceAll("[^a-z0-9-]", "");
        JsonArray results = new JsonArray();
        for (int i = offset; i < Math.min(TLDS.length, offset + limit) && !name.isEmpty(); i++) {
            String full = name + "." + TLDS[i];
            boolean taken = domainByName(full) != null;
            results.add(obj("name", full, "tld", TLDS[i], "availability", taken ? 2 : 1, "level", i < 2 ? "basic" : "premium_i"));
        }
        int total = name.isEmpty() ? 0 : TLDS.length;
        return obj("hasNextPage", offset + limit < total, "hasPreviousPage", offset > 0, "totalCount", total, "results", results);
    }

    private boolean discountAvailable(JsonObject site) {
        if (site.get("status").getAsInt() != ACTIVE) {
            return false;
        }
        for (JsonObject domain : domains) {
            if (domain.get("websiteId").getAsString().equals(site.get("id").getAsString())) {
                return false;
            }
        }
        return true;
    }

    private JsonObject domainContact(JsonObject contact, String siteId) {
        JsonObject errors = new JsonObject();
        String[] required = {"firstName", "lastName", "email", "organizationName", "address1", "city", "state", "postalCode",
                "country", "phone"};
        for (String field : required) {
            if (!contact.has(field) || contact.get(field).isJsonNull() || contact.get(field).getAsString().trim().isEmpty()) {
                errors.addProperty(field, "Required");
            }
        }
        // A registrar's phone number has 7 to 15 digits.
        if (!errors.has("phone") && !contact.get("phone").getAsString().replaceAll("[^0-9]", "").matches("[0-9]{7,15}")) {
            errors.addProperty("phone", "Invalid phone number");
        }
        if (!errors.has("email") && !contact.get("email").getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.addProperty("email", "Invalid email");
        }
        if (errors.size() > 0) {
            return status(400, obj("errors", errors));
        }
        String id = UUID.randomUUID().toString();
        contact.addProperty("id", id);
        contact.addProperty("websiteId", siteId);
        contacts.put(id, contact);
        return contact;
    }

    private JsonObject startDomainJob(JsonObject body, JsonObject site) {
        JsonObject task = body.getAsJsonArray("domainTasks").get(0).getAsJsonObject();
        JsonObject domain = task.getAsJsonObject("domain");
        String id = UUID.randomUUID().toString();
        String name = domain.get("name").getAsString();
        boolean free = domain.has("isPurchasedFree") && domain.get("isPurchasedFree").getAsBoolean() && discountAvailable(site);
        int code;
        if (!contacts.containsKey(task.get("ownerContactId").getAsString())) {
            code = 4;
        } else if (!name.matches("[a-z0-9-]+\\.[a-z]+")) {
            code = 8;
        } else if (domainByName(name) != null) {
            code = 7;
        } else if (!free && !billingPaid) {
            code = 3;
        } else {
            code = 1;
        }
        domainJobs.put(id, obj("id", id, "name", name, "code", code, "free", free,
                "websiteId", site.get("id").getAsString(), "started", System.currentTimeMillis()));
        return obj("jobId", id);
    }

    private JsonObject pollDomainJob(JsonObject job) {
        int status = progress(job, 3);
        JsonObject reply = obj("status", status);
        if (status == 3) {
            int code = job.get("code").getAsInt();
            JsonObject domain = domainByName(job.get("name").getAsString());
            if (code == 1 && domain == null) {
                long now = System.currentTimeMillis();
                domain = obj("id", UUID.randomUUID().toString(), "websiteId", job.get("websiteId").getAsString(),
                        "name", job.get("name").getAsString(), "type", 3, "autoRenew", true, "createdOn", now,
                        "dnsActive", false, "locked", true, "whoisPrivacy", true, "revokable", true, "isVerified", false,
                        "renewsOn", now + 365L * 24 * 3600 * 1000, "subscriptionState", "ACTIVE",
                        "price", job.get("free").getAsBoolean() ? "0" : "20", "planLevel", "basic",
                        "managedDomainExpiration", now + 365L * 24 * 3600 * 1000);
                domains.add(domain);
                subscriptions.add(obj("stripeId", "sub_" + UUID.randomUUID().toString().substring(0, 12),
                        "websiteId", job.get("websiteId").getAsString(), "type", "domain", "domainName", domain.get("name").getAsString(),
                        "autorenewEnabled", true, "renewalDate", domain.get("renewsOn").getAsLong(),
                        "billingCycleEndDate", domain.get("renewsOn").getAsLong(), "quantity", 1,
                        "usedMarketingCoupon", job.get("free").getAsBoolean(), "nextChargeAmount", money(20), "createdOn", now));
            }
            JsonObject taskDomain = domain != null ? domain : obj("name", job.get("name").getAsString());
            reply.add("domainTasks", arr(obj("responseCode", code, "domain", taskDomain)));
        }
        return reply;
    }

    private JsonObject domainByName(String name) {
        for (JsonObject domain : domains) {
            if (domain.get("name").getAsString().equalsIgnoreCase(name)) {
                return domain;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    /** A job's state by the time since it started: 1, 2, then last. */
    private static int progress(JsonObject job, int last) {
        long age = System.currentTimeMillis() - job.get("started").getAsLong();
        return (int) Math.min(last, 1 + age / JOB_STEP_MILLIS);
    }

    private static int intParam(Exchange x, String name, int fallback) {
        try {
            return Integer.parseInt(x.query.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher matcher = Pattern.compile(regex).matcher(path);
        return matcher.matches() ? matcher : null;
    }

    private static JsonObject status(int code, JsonObject body) {
        body.addProperty("__status", code);
        return body;
    }

    private static JsonObject notFound() {
        return status(404, obj("error", "Not found"));
    }

    private void unauthorized(Exchange x) throws IOException {
        send(x, 401, obj("error", "Not authorized"));
    }

    private void ok(Exchange x, JsonObject body) throws IOException {
        send(x, 200, body);
    }

    private void send(Exchange x, int status, JsonObject body, String... cookies) throws IOException {
        x.send(status, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8), cookies);
    }

    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], element(pairs[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            a.add(element(v));
        }
        return a;
    }

    private static JsonElement element(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        return new Gson().toJsonTree(v);
    }
}
