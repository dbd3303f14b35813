// Part of the stand-in of the app's server (account part): answers the login, registration and
// token refresh APIs from the users in server/account_users.json. Sessions are issued as
// sid/refreshToken pairs that name the user ("rt.<userId>.<n>"); a refresh token that does not
// name a known user is refused as an expired session (FAIL_SYS_SESSION_EXPIRED), as the gateway does.
// The My Account page (mtop.f1.gop.server.render.myaccount) is the file's "myaccount" floors in the
// ultron form the template container reads; their texts written as "@<parser key>{'arg'}" are the
// expressions the account templates evaluate with the app's AccountDataParser (user name, country...).
// Its request carries the token only when there is one (checkLogin false), so guests get the floors too.
package server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

import server.ApiError;
import server.ApiFamily;
import server.ApiRequest;
import server.ServerData;
import server.ServerStandIn;

public class AccountAnswers implements ApiFamily {

    private static final AtomicLong SESSIONS = new AtomicLong();
    private JSONArray users;
    private JSONArray accountFloors;

    @Override
    public void register(ServerStandIn.Registry registry) {
        JSONObject file = JSON.parseObject(ServerData.read("server/account_users.json"));
        users = file.getJSONArray("users");
        accountFloors = file.getJSONObject("myaccount").getJSONArray("floors");
        registry.on("mtop.fx.user.login.loginByPwd", (request, data) -> loginByPwd(request))
                .on("mtop.fx.user.register.registerByEmailCode", (request, data) -> register(request))
                .on("mtop.fx.user.login.autoLogin", (request, data) -> autoLogin(request))
                .on("mtop.fx.user.login.loginByOauthCode", (request, data) -> oauthLogin(request.param("oauthType", "AE"), request.param("oauthCode")))
                .on("mtop.fx.user.login.loginByAccessToken", (request, data) -> oauthLogin(request.param("oauthType"), request.param("accessToken")))
                .on("mtop.f1.gop.server.render.myaccount", (request, data) -> myAccountRender(request))
                .guests("mtop.f1.gop.server.render.myaccount");
    }

    private synchronized JSONObject loginByPwd(ApiRequest request) {
        String loginName = request.param("loginName", "").trim();
        String password = request.param("password", "");
        if (loginName.isEmpty() || password.isEmpty()) {
            throw new ApiError("PARAM_MISSING", "Please enter your email and password.");
        }
        JSONObject user = findUser("email", loginName);
        if (user == null || !password.equals(user.getString("password"))) {
            throw new ApiError("PASSWORD_ERROR", "Your email or password is incorrect.");
        }
        return loginResult(user);
    }

    private synchronized JSONObject register(ApiRequest request) {
        String email = request.param("email", "").trim();
        String password = request.param("password", "");
        String name = request.param("name", "").trim();
        if (email.isEmpty() || password.isEmpty() || name.isEmpty()) {
            throw new ApiError("PARAM_MISSING", "Please enter your name, email and password.");
        }
        if (!email.contains("@")) {
            throw new ApiError("EMAIL_INVALID", "Please enter a valid email address.");
        }
        if (password.length() < 6) {
            throw new ApiError("PASSWORD_TOO_SHORT", "Your password needs at least 6 characters.");
        }
        if (findUser("email", email) != null) {
            throw new ApiError("EMAIL_REGISTERED", "This email is already registered.");
        }
        JSONObject user = new JSONObject();
        user.put("userId", 1001L + users.size());
        user.put("email", email);
        user.put("password", password);
        user.put("userName", name);
        users.add(user);
        return loginResult(user);
    }

    private synchronized JSONObject autoLogin(ApiRequest request) {
        String token = request.param("refreshToken", "");
        String[] parts = token.split("\\.");
        JSONObject user = parts.length == 3 && "rt".equals(parts[0]) ? findUser("userId", parts[1]) : null;
        if (user == null) {
            throw new ApiError("FAIL_SYS_SESSION_EXPIRED", "refreshToken invalid");
        }
        return loginResult(user);
    }

    private synchronized JSONObject oauthLogin(String type, String token) {
        if (type == null || token == null || token.isEmpty()) {
            throw new ApiError("PARAM_MISSING", "Missing authorization.");
        }
        for (Object o : users) {
            JSONObject user = (JSONObject) o;
            JSONObject oauth = user.getJSONObject("oauth");
            if (oauth != null && token.equals(oauth.getString(type.toUpperCase()))) {
                return loginResult(user);
            }
        }
        throw new ApiError("OAUTH_FAILED", "This account can't be used to sign in.");
    }

    /** The account floors in order under one root: {success, data: {container, data, hierarchy}}. */
    private JSONObject myAccountRender(ApiRequest request) {
        if (!"F1_MobileAPP_MyAccount".equals(request.param("sceneId"))) {
            throw new ApiError("SCENE_INVALID", "unknown scene");
        }
        JSONObject components = new JSONObject();
        JSONArray containers = new JSONArray();
        JSONArray order = new JSONArray();
        for (Object o : accountFloors) {
            JSONObject floor = (JSONObject) o;
            String name = floor.getString("name");
            String type = "pelrito$" + name;
            JSONObject container = new JSONObject();
            container.put("containerType", "pelrito");
            container.put("id", floor.getString("id"));
            container.put("name", name);
            JSONArray types = new JSONArray();
            types.add(type);
            container.put("type", types);
            container.put("url", ServerStandIn.get().url("/templates/" + name + ".zip"));
            container.put("version", "1");
            containers.add(container);
            JSONObject expoFields = new JSONObject();
            expoFields.put("spm", "a2g34.myaccount." + floor.getString("spm"));
            JSONObject exposure = new JSONObject();
            exposure.put("fields", expoFields);
            exposure.put("type", "ut_exposure");
            JSONArray onAppear = new JSONArray();
            onAppear.add(exposure);
            JSONObject events = new JSONObject();
            events.put("onAppear", onAppear);
            JSONObject component = new JSONObject();
            component.put("events", events);
            component.put("fields", JSON.parseObject(floor.getJSONObject("fields").toJSONString()));
            component.put("id", floor.getString("id"));
            component.put("type", type);
            components.put(type + "_" + floor.getString("id"), component);
            order.add(type + "_" + floor.getString("id"));
        }
        JSONObject structure = new JSONObject();
        structure.put("root_myaccount", order);
        JSONObject hierarchy = new JSONObject();
        hierarchy.put("root", "root_myaccount");
        hierarchy.put("structure", structure);
        JSONObject containerData = new JSONObject();
        containerData.put("data", containers);
        JSONObject inner = new JSONObject();
        inner.put("container", containerData);
        inner.put("data", components);
        inner.put("hierarchy", hierarchy);
        JSONObject out = new JSONObject();
        out.put("data", inner);
        out.put("success", true);
        out.put("source", "myaccount");
        return out;
    }

    private JSONObject findUser(String field, String value) {
        for (Object o : users) {
            JSONObject user = (JSONObject) o;
            if (value.equalsIgnoreCase(String.valueOf(user.get(field)))) {
                return user;
            }
        }
        return null;
    }

    /** The LoginResult shape: loginUserDTO plus loginSession. */
    private static JSONObject loginResult(JSONObject user) {
        long userId = user.getLongValue("userId");
        long n = SESSIONS.incrementAndGet();
        JSONObject dto = new JSONObject();
        dto.put("userId", userId);
        dto.put("email", user.getString("email"));
        dto.put("phone", user.getString("phone"));
        dto.put("userName", user.getString("userName"));
        JSONObject cookie = new JSONObject();
        cookie.put("name", "xman_us_t");
        cookie.put("value", "sid=" + userId + "." + n);
        cookie.put("domain", ".storefront.example");
        cookie.put("path", "/");
        JSONArray cookies = new JSONArray();
        cookies.add(cookie);
        JSONObject session = new JSONObject();
        session.put("userId", userId);
        session.put("sid", "sid." + userId + "." + n);
        session.put("refreshToken", "rt." + userId + "." + n);
        session.put("sessionExpiredTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        session.put("cookieList", cookies);
        JSONObject result = new JSONObject();
        result.put("loginUserDTO", dto);
        result.put("loginSession", session);
        return result;
    }
}
