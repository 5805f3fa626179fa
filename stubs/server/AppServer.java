/*
 * Stand-in of the app's server, which can't be had here: a small working replacement that keeps its
 * users, categories and carts in memory, loaded from stubs/data.json, and answers the app's JSON
 * POSTs on the port that URLConstants names, on this machine. Tests and the start example run it
 * in-process; every icon URL gets the placeholder stubs/icon.png.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import salon.isdo.work.glossycity.Constants.URLConstants;

public class AppServer {
    private static HttpServer server;
    private static JSONObject data;

    /** Starts the server once, and loads its data anew at every call. */
    public static synchronized void start() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        if (server == null) {
            int port = URI.create(URLConstants.BASE_URL).getPort();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", AppServer::handle);
            server.start();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        if (path.startsWith("icon/")) {
            body = Files.readAllBytes(Paths.get("stubs/icon.png"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            String answer;
            try {
                answer = answer(path, new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).toString();
            } catch (JSONException e) {
                answer = "{\"error_code\":\"400\",\"Message\":\"Bad request\"}";
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        if (path.equals("login")) {
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (user.getString("mobile").equals(request.optString("mobile"))
                        && user.getString("password").equals(request.optString("password"))) {
                    user.put("token", UUID.randomUUID().toString());
                    return message("200", "Login successful").put("userid", user.getString("userid"))
                            .put("token", user.getString("token")).put("name", user.getString("name"))
                            .put("mobile", user.getString("mobile")).put("email", user.getString("email"));
                }
            }
            return message("401", "Invalid mobile number or password");
        }
        JSONObject user = null;
        for (int i = 0; i < users.length(); i++) {
            JSONObject candidate = users.getJSONObject(i);
            if (candidate.getString("userid").equals(request.optString("userid"))
                    && candidate.has("token") && candidate.getString("token").equals(request.optString("token"))) {
                user = candidate;
            }
        }
        if (user == null) {
            return message("401", "Session expired, please login again");
        }
        JSONArray cart = user.getJSONArray("cart");
        switch (path) {
            case "categories":
                JSONArray categories = data.getJSONArray("categories");
                JSONArray answer = new JSONArray();
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    answer.put(new JSONObject().put("id", category.getString("id")).put("label", category.getString("label"))
                            .put("icon", URLConstants.BASE_URL + category.getString("icon")));
                }
                return message("200", "Categories").put("categories", answer);
            case "cart":
                return message("200", "Cart").put("cart", cart);
            case "changepassword":
                if (!user.getString("password").equals(request.optString("oldpass"))) {
                    return message("403", "Old password is wrong");
                }
                user.put("password", request.getString("newpass"));
                return message("200", "Password changed");
            case "deletecartitem":
                for (int i = 0; i < cart.length(); i++) {
                    if (cart.getJSONObject(i).getString("sid").equals(request.optString("sid"))) {
                        cart.remove(i);
                        return message("200", "Item removed").put("count", String.valueOf(cart.length()));
                    }
                }
                return message("404", "Item not in cart");
            default:
                return message("404", "Unknown call");
        }
    }

    private static JSONObject message(String code, String text) throws JSONException {
        return new JSONObject().put("error_code", code).put("Message", text);
    }
}
