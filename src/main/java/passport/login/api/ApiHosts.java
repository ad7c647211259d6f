/*
 * Holds the base addresses the passport client uses, as public static fields that anyone can
 * reassign. PassportConfig reads them on every call, so a value changed through a setter shows on
 * the next lookup.
 */
package passport.login.api;

public class ApiHosts {

    public static String HOST_RELEASE_CN = "https://auth-cn.example";
    public static String HOST_RELEASE_GLOBAL = "https://auth-global.example";
    public static String HOST_QA = "http://auth-qa.example";
    public static String HOST_PRE_RELEASE_CN = "https://auth-pre-cn.example";
    public static String HOST_PRE_RELEASE_GLOBAL = "https://auth-pre-global.example";
    public static String BANK_AUTH_URL = "https://pages.example/general/pages/auth-bank-realname/index.html";
    public static String BANK_AUTH_TEST_URL = "http://pages-test.example/pages/auth-bank-realname/index.html";

    /**
     * Sets the host returned for DEBUG builds. The value is stored without any check, so null or a
     * malformed string is handed out as it is.
     */
    public static void setQaHost(String url){
        HOST_QA = url;
    }

    public static void setPreReleaseHostCn(String url){
        HOST_PRE_RELEASE_CN = url;
    }

    public static void setReleaseHostCn(String url){
        HOST_RELEASE_CN = url;
    }

}
