package salon.isdo.work.glossycity.Constants;

/**
 * The app's server. It listens on this machine, where the stand-in of stubs/ runs.
 */
public class URLConstants {
    public static final String BASE_URL = "http://localhost:8089/";
    public static final String UserLogin = BASE_URL + "login";
    public static final String Category = BASE_URL + "categories";
    public static final String CartList = BASE_URL + "cart";
    public static final String ChangePass = BASE_URL + "changepassword";
    public static final String DeleteCartitem = BASE_URL + "deletecartitem";
}
